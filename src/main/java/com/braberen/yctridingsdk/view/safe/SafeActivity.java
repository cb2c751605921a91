/*
 * Each of three rows calls sendSmsCode with its own code type, and a successful send opens
 * SafeInputCodeActivity for a result with that same type. The phone number used for sending and
 * for the label is read from AccountManger each time. One send is tracked at a time in
 * mSmsCodesubscriber, which is also added to the base composite so onDestroy clears it.
 */
package com.braberen.yctridingsdk.view.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.PostSmsCodeReq;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;

/**
 * 账户安全: change the bound phone (code type 3), set the pay password (code type 2) or change a
 * forgotten one (code type 5). Each first sends an SMS code to the bound phone, then opens the
 * code screen.
 */
public class SafeActivity extends BaseActivity {
    public static final String TAG = "SafeActivity";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SafeActivity.class));
    }

    private View mBackBtn;
    private View mChangePhoneBtn;
    private View mSetPayPswBtn;
    private View mForgetPayPswBtn;
    private TextView mPhoneText;
    private BaseSubscriber<BaseResponseEntity> mSmsCodesubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymanage_activity_safe);
        mBackBtn = findViewById(R.id.back_layout);
        mPhoneText = findViewById(R.id.phone_num_text);
        mChangePhoneBtn = findViewById(R.id.change_phone_layout);
        mSetPayPswBtn = findViewById(R.id.set_pay_psw_layout);
        mForgetPayPswBtn = findViewById(R.id.forget_pay_psw_layout);
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mChangePhoneBtn.setOnClickListener(mOnSingleClickListener);
        mSetPayPswBtn.setOnClickListener(mOnSingleClickListener);
        mForgetPayPswBtn.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so the label follows a phone change made while
        // this screen was covered.
        mPhoneText.setText(AccountManger.newInstance(this).getPhone());
    }

    /**
     * codeType is final because the anonymous subscriber reads it in onSuccess, so the code screen
     * opens with the type that was actually sent.
     */
    private void sendSmsCode(final int codeType) {
        PostSmsCodeReq req = new PostSmsCodeReq(this);
        // Taken fresh from AccountManger on every send, not from the label.
        req.setPhone(AccountManger.newInstance(this).getPhone());
        req.setType(codeType);
        // A new tap passes the earlier subscriber to HttpHelper.unsubscriber before replacing it,
        // so taps on different rows in quick succession leave only the latest type tracked here.
        HttpHelper.unsubscriber(mSmsCodesubscriber);
        mSmsCodesubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).postForSmsCode(req),
                new BaseSubscriber<BaseResponseEntity>(this, true) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        // Uses the server message when there is one, otherwise a generic retry
                        // prompt; the user stays on this screen.
                        Toast.makeText(SafeActivity.this, TextUtils.isEmpty(errMsg) ? "验证码发送失败，请重试" : errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // Opened only after the server accepts the send.
                        SafeInputCodeActivity.startForResult(SafeActivity.this, codeType);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
        addRetrofitSubscriber(mSmsCodesubscriber);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }

    /**
     * Rows map to code types phone 3, set 2 and forgot 5; for example, tapping the forgot row
     * sends type 5 and, on success, opens the code screen with 5.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mChangePhoneBtn) {
                sendSmsCode(3);
            } else if (v == mSetPayPswBtn) {
                sendSmsCode(2);
            } else if (v == mForgetPayPswBtn) {
                sendSmsCode(5);
            }
        }
    };
}
