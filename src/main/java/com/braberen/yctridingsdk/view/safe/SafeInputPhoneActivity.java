/*
 * Asks for the new phone number during a phone change and shows the current account number with
 * its middle digits masked. The confirm button is enabled only when the entered number is exactly
 * 11 characters. On tap the number is validated, an SMS code of the passed type is requested for
 * it, and on success the code screen opens in new-number mode. When that screen returns RESULT_OK,
 * the result is relayed up and this screen closes.
 */
package com.braberen.yctridingsdk.view.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.PostSmsCodeReq;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.widget.PhoneEditView;

public class SafeInputPhoneActivity extends BaseActivity {
    public static final String TAG = "SafeInputPhoneActivity";

    /**
     * Started by the code screen after the old number's code is verified; codeType is forwarded
     * both to the SMS request and to the next code screen.
     */
    public static void startForResult(BaseActivity activity,int codeType){
        Intent intent= new Intent(activity, SafeInputPhoneActivity.class);
        intent.putExtra("codeType",codeType);
        activity.startActivityForResult(intent,RequestCode.CODE_SAFE_INPUT_PHONE);
    }

    private FrameLayout mBackBtn;
    private TextView mPhoneText;
    private View mSureBtn;
    private PhoneEditView mPhoneEditView;
    private FrameLayout mClearBtn;

    private int mCodeType;

    private BaseSubscriber<BaseResponseEntity> mSmsCodesubscriber;
    private BaseSubscriber<BaseResponseEntity> mChangePhoneNumSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_input_phone);
        mCodeType = getIntent().getIntExtra("codeType",0);
        initView();
        initEvent();
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }

    private void initView(){
        mBackBtn = (FrameLayout)findViewById(R.id.back_layout);
        mPhoneText = (TextView)findViewById(R.id.phone_num_text);
        mSureBtn = findViewById(R.id.sure_btn);
        mPhoneEditView = (PhoneEditView)findViewById(R.id.phone_edittext);
        mClearBtn = (FrameLayout)findViewById(R.id.clear_phone_btn);
        String phone = AccountManger.newInstance(this).getPhone();
        // Masks numbers longer than 10 characters, e.g. 12345678901 becomes 123****8901; shorter
        // values are shown unmasked, and a null phone is concatenated as the text "null".
        if(null!=phone&&phone.length()>10) {
            phone = phone.substring(0,3)+"****"+phone.substring(7);
        }
        mPhoneText.setText("您的帐号目前绑定的手机号是+86"+phone+"，请输入新的未绑定羊城通的手机号");
    }

    private void initEvent(){
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mSureBtn.setOnClickListener(mOnSingleClickListener);
        mClearBtn.setOnClickListener(mOnSingleClickListener);
        mPhoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm only when getNumStr has exactly 11 characters; an empty or
                // partial value disables it.
                if (TextUtils.isEmpty(mPhoneEditView.getNumStr()) || mPhoneEditView.getNumStr().length()!=11) {
                    mSureBtn.setEnabled(false);
                }else {
                    mSureBtn.setEnabled(true);
                }
            }
        });

    }

    private void sure(){
        // checkNum decides validity; a number that fails gets a format-error toast and no request
        // is sent.
        if(mPhoneEditView.checkNum()){
            getVerificationCode(mPhoneEditView.getNumStr());
        }else {
           Toast.makeText(this,"手机号格式错误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * phoneStr is final so the success callback can pass it to the code screen, where it becomes
     * the new number.
     */
    private void getVerificationCode(final String phoneStr){
        PostSmsCodeReq req = new PostSmsCodeReq(this);
        req.setPhone(phoneStr);
        req.setType(mCodeType);
        // Drops a pending send, so overlapping taps can't each open a code screen from their own
        // response.
        HttpHelper.unsubscriber(mSmsCodesubscriber);
        mSmsCodesubscriber =  HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).postForSmsCode(req),
                new BaseSubscriber<BaseResponseEntity>(this,true) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        // The server message is not shown; every failure gets the same retry
                        // toast.
                        Toast.makeText(SafeInputPhoneActivity.this,"验证码发送失败，请重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        SafeInputCodeActivity.startForResult(SafeInputPhoneActivity.this,mCodeType,phoneStr,true);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
        addRetrofitSubscriber(mSmsCodesubscriber);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from the code screen (the number was changed) closes this screen with
        // RESULT_OK. That ends the flow in the screen before.
        if(requestCode==RequestCode.CODE_SAFE_INPUT_CODE&&resultCode==Activity.RESULT_OK){
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == mBackBtn){
                finish();
            }else if (v == mSureBtn){
                sure();
            }else if (v == mClearBtn){
                mPhoneEditView.setText("");
            }
        }
    };
}
