/*
 * Collects an SMS verification code and acts on it according to the code type in the launch
 * intent. Type 3 either verifies the current account phone and then opens the new-phone screen,
 * or, in new-number mode, submits the phone change. Types 2 and 5 hand the code to the password
 * screen with mode 1 or 2. The phone comes from the intent extra in new-number mode and from the
 * stored account otherwise. A 60 second countdown gates the resend link, and a successful outcome
 * travels back to the callers as RESULT_OK, closing each screen in turn.
 */
package com.braberen.yctridingsdk.view.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.CheckSmsCodeReq;
import com.braberen.yctridingsdk.bean.PostSmsCodeReq;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.safe.PhoneNumChangeReq;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.widget.VerificationCodeInput;

public class SafeInputCodeActivity extends BaseActivity {
    public static final String TAG = "SafeInputCodeActivity";
    /**
     * Opens the screen in current-phone mode, so onCreate reads the phone from the account; the
     * caller's onActivityResult sees CODE_SAFE_INPUT_CODE.
     */
    public static void startForResult(BaseActivity activity, int codeType){
        Intent intent= new Intent(activity, SafeInputCodeActivity.class);
        intent.putExtra("codeType",codeType);
        activity.startActivityForResult(intent,RequestCode.CODE_SAFE_INPUT_CODE);
    }

    /**
     * New-number mode: phoneStr is the number being verified, and with isSetPhone true a completed
     * code triggers the phone change instead of a code check.
     */
    public static void startForResult(BaseActivity activity, int codeType,String phoneStr,boolean isSetPhone){
        Intent intent= new Intent(activity, SafeInputCodeActivity.class);
        intent.putExtra("codeType",codeType);
        intent.putExtra("newPhone",phoneStr);
        intent.putExtra("isSetNewPhone",isSetPhone);
        activity.startActivityForResult(intent,RequestCode.CODE_SAFE_INPUT_CODE);
    }

    private FrameLayout mBackBtn;
    private TextView mPhoneNumText;
    private VerificationCodeInput mVerificationCodeInput;
    private TextView mTimerText;
    private TextView mResendText;
    private LinearLayout mContentLayout;
    private LinearLayout mSucceedLayout;
    private TextView mSucceedText;
    private TextView mSucceedBtn;

    private String mPhoneStr;
    /**
     * Non-null only while a countdown runs; onFinish and stopTimeCountDown both reset it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Selects the action in onComplete and is also sent as the SMS request type; it defaults to 0
     * when the extra is missing, which matches none of the handled types.
     */
    private int mCodeType;
    private boolean mIsSetNewPhone;

    /**
     * Each request keeps its subscription in its own field so a repeat attempt can unsubscribe the
     * pending one before starting a new one.
     */
    private BaseSubscriber<BaseResponseEntity> mSmsCodesubscriber;
    private BaseSubscriber<BaseResponseEntity> mCheckSmsCodesubscriber;
    private BaseSubscriber<BaseResponseEntity> mChangePhoneNumSubscriber;

    /**
     * Resend lockout in milliseconds: 60 × 1000 = 60,000, counted down in one-second ticks.
     */
    public static final int SEND_CAPTCHA_INTERVAL = 60*1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_input_code);
        // The extras must be read before initView, which uses mIsSetNewPhone and mPhoneStr to
        // build the header text.
        mCodeType = getIntent().getIntExtra("codeType",0);
        mIsSetNewPhone = getIntent().getBooleanExtra("isSetNewPhone",false);
        if(mIsSetNewPhone){
            mPhoneStr = getIntent().getStringExtra("newPhone");
        }else {
            mPhoneStr = AccountManger.newInstance(this).getPhone();
        }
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

    private void initEvent(){
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mResendText.setOnClickListener(mOnSingleClickListener);
        mSucceedBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initView(){
        mBackBtn = (FrameLayout)findViewById(R.id.back_layout);
        mPhoneNumText = (TextView)findViewById(R.id.phone_num_text);
        mVerificationCodeInput = (VerificationCodeInput)findViewById(R.id.verifycode_input);
        mTimerText = (TextView)findViewById(R.id.timer_text);
        mResendText = (TextView)findViewById(R.id.resend_text);
        mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
        mSucceedLayout  = (LinearLayout)findViewById(R.id.succeed_layout);
        mSucceedText = (TextView)findViewById(R.id.succeed_text);
        mSucceedBtn = (TextView)findViewById(R.id.succeed_btn);

        // An empty new number in new-number mode gets a generic message instead of a "+86 " prefix
        // with nothing after it.
        if(mIsSetNewPhone&&TextUtils.isEmpty(mPhoneStr)){
            mPhoneNumText.setText("验证码已发送到新手机号");
        }else {
            mPhoneNumText.setText("验证码已发送至+86 "+mPhoneStr);
        }

        // Runs once the widget holds a full code; code types other than 2, 3 and 5 fall through
        // every branch and nothing happens.
        mVerificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if(mCodeType==3){
                    if(mIsSetNewPhone){
                        changePhone(content);
                    }else {
                        checkSmsCode(content);
                    }
                }else if(mCodeType==2){
                    ChangePasswordActivity.startForResult(SafeInputCodeActivity.this,content,1);
                }else if(mCodeType==5){
                    ChangePasswordActivity.startForResult(SafeInputCodeActivity.this,content,2);
                }
            }
        });
        // Starting the timer on open keeps the resend link hidden for the first 60 seconds.
        startTimeCountDown(SEND_CAPTCHA_INTERVAL);
    }

    /**
     * Clears the entered digits and requests a new code for the same phone and type. The countdown
     * restarts only on success; on failure the header shows a retry message and the resend link
     * stays visible, because the timer was not restarted.
     */
    private void resend(){
        mVerificationCodeInput.clear();
        PostSmsCodeReq req = new PostSmsCodeReq(this);
        req.setPhone(mPhoneStr);
        req.setType(mCodeType);
        // Cancels any send still in flight so only the latest response updates the screen.
        HttpHelper.unsubscriber(mSmsCodesubscriber);
        mSmsCodesubscriber =  HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).postForSmsCode(req),
                new BaseSubscriber<BaseResponseEntity>(this,true) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        mPhoneNumText.setText("发送失败，请重试");
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        mPhoneNumText.setText("验证码已发送至+86 "+mPhoneStr);
                        startTimeCountDown(SEND_CAPTCHA_INTERVAL);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
        addRetrofitSubscriber(mSmsCodesubscriber);
    }

    /**
     * Verifies the code against the current phone; the type goes out as a string here, while
     * resend sends it as an int. On success the new-phone screen opens with the same type;
     * onFailed adds no handling of its own.
     */
    private void checkSmsCode(String content){
        CheckSmsCodeReq req = new CheckSmsCodeReq(this);
        req.setPhone(mPhoneStr);
        req.setType(""+mCodeType);
        req.setSmsCode(content);
        HttpHelper.unsubscriber(mCheckSmsCodesubscriber);
        mCheckSmsCodesubscriber =  HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).checkSmsCode(req),
                new BaseSubscriber<BaseResponseEntity>(this,true) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {

                    }

                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // That screen's RESULT_OK comes back under CODE_SAFE_INPUT_PHONE and is
                        // handled in onActivityResult.
                        SafeInputPhoneActivity.startForResult(SafeInputCodeActivity.this,mCodeType);

                    }

                    @Override
                    public void onCancle() {

                    }
                });
        addRetrofitSubscriber(mCheckSmsCodesubscriber);
    }

    /**
     * Submits the new phone together with the code. On success it swaps the input panel for the
     * success panel, stores the number in the account and broadcasts ChangePhoneEvent for other
     * listeners.
     */
    private void changePhone(String content){
        PhoneNumChangeReq req = new PhoneNumChangeReq(this);
        req.setPhone(mPhoneStr);
        req.setVerifyCode(content);
        HttpHelper.unsubscriber(mChangePhoneNumSubscriber);
        mChangePhoneNumSubscriber =  HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).changePhoneNum(req),
                new BaseSubscriber<BaseResponseEntity>(this,true) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        // Falls back to a generic retry text when the server returns no message.
                        Toast.makeText(SafeInputCodeActivity.this,TextUtils.isEmpty(errMsg)?"请重试":errMsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        mContentLayout.setVisibility(View.GONE);
                        mSucceedLayout.setVisibility(View.VISIBLE);
                        mSucceedText.setText("新手机号是："+mPhoneStr);
                        AccountManger.newInstance(SafeInputCodeActivity.this).setPhone(mPhoneStr);
                        RxBus.getInstance().post(new RxEvents.ChangePhoneEvent());
                        // The flow is complete however this screen is left from here.
                        setResult(Activity.RESULT_OK, new Intent());
                    }

                    @Override
                    public void onCancle() {

                    }
                });
        addRetrofitSubscriber(mChangePhoneNumSubscriber);
    }

    /**
     * Replaces any running timer, then ticks every second. Each tick hides resend and shows the
     * remaining whole seconds, for example 59,500 ms left displays 59.
     */
    private void startTimeCountDown(long interval){
        stopTimeCountDown();
        mCountDownTimer = new CountDownTimer(interval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimerText.setVisibility(View.VISIBLE);
                mResendText.setVisibility(View.GONE);
                mTimerText.setText(millisUntilFinished/1000+"秒后可重新获取");
            }
            @Override
            public void onFinish() {
                mTimerText.setVisibility(View.GONE);
                mResendText.setVisibility(View.VISIBLE);
                // Resetting the field lets a later stopTimeCountDown skip cancelling a timer that
                // has already finished.
                mCountDownTimer = null;
            }

        };
        mCountDownTimer.start();

    }

    private void stopTimeCountDown(){
        if (null != mCountDownTimer){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Hides the timer text even when no timer was running; the resend link's visibility is
        // left unchanged.
        mTimerText.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks stop updating views after the screen is destroyed.
        stopTimeCountDown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the new-phone screen or the password screen means the whole operation
        // finished, so it is passed up and this screen closes. Any other result leaves the user
        // here to retry.
        if((requestCode==RequestCode.CODE_SAFE_INPUT_PHONE||requestCode==RequestCode.CODE_SAFE_CHANGE_PWS)
                &&resultCode==Activity.RESULT_OK){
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
            }else if (v == mResendText){
                resend();
            }else if (v == mSucceedBtn){
                // The success button closes with RESULT_OK, which the new-phone screen relays to
                // its own caller.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };
}
