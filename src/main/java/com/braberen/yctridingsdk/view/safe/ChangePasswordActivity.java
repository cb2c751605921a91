/*
 * The caller passes the SMS code and the mode through the Intent. onCreate reads the mode once to
 * pick the title, and sure() reads the code only when the button is pressed. sure() checks both
 * fields locally, builds a ChangePayPawReq and sends it through HttpHelper, keeping one subscriber
 * in mChangePswSubscriber. The success callback finishes the screen, which returns control to the
 * caller's onActivityResult under RequestCode.CODE_SAFE_CHANGE_PWS.
 */
package com.braberen.yctridingsdk.view.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.AppConstant;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.safe.ChangePayPawReq;
import com.braberen.yctridingsdk.util.EncryptionPswByMd5Util;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;

/**
 * Sets (mode 1) or changes (mode 2) the pay password with the SMS code of the screen before. The
 * six digits travel MD5-hashed and RSA-encrypted with the server's public key. RESULT_OK on
 * success.
 */
public class ChangePasswordActivity extends BaseActivity {
    public static final String TAG = "ChangePasswordActivity";

    /**
     * Needs a BaseActivity caller to receive the result; mode 1 means set, and any other value is
     * treated as change.
     */
    public static void startForResult(BaseActivity activity, String smsCode, int mode) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        intent.putExtra("smsCode", smsCode);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, RequestCode.CODE_SAFE_CHANGE_PWS);
    }

    private View mBackBtn;
    private View mSureBtn;
    private EditText mPswEdit;
    private EditText mPswAgainEdit;
    private int mMode;
    private BaseSubscriber<BaseResponseEntity> mChangePswSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymanage_activity_change_password);
        // Defaults to 1 when the extra is missing, so a bare Intent opens the set variant; any
        // other value selects the change title, request type and toast.
        mMode = getIntent().getIntExtra("mode", 1);
        ((TextView) findViewById(R.id.title)).setText(mMode == 1 ? "设置支付密码" : "修改支付密码");
        mBackBtn = findViewById(R.id.back_layout);
        mSureBtn = findViewById(R.id.sure_btn);
        mPswEdit = findViewById(R.id.pay_psw_edit);
        mPswAgainEdit = findViewById(R.id.pay_psw_again_edit);
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mSureBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void sure() {
        String psw = mPswEdit.getText().toString();
        // Whole-string match: "123456" passes, while "12345", "1234567" and "12a456" fail; only
        // the first field is validated, and the second merely has to equal it.
        if (!psw.matches("\\d{6}")) {
            Toast.makeText(this, "请输入6位数字密码", Toast.LENGTH_SHORT).show();
        } else if (!psw.equals(mPswAgainEdit.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            ChangePayPawReq req = new ChangePayPawReq(this);
            req.setType(mMode == 1 ? AppConstant.AboutPsw.InitPSw : AppConstant.AboutPsw.ResetPSw);
            // Read from the Intent at press time; getStringExtra gives null if the caller put no
            // code.
            req.setVerifyCode(getIntent().getStringExtra("smsCode"));
            req.setNPayPass(new EncryptionPswByMd5Util().onEncryption(psw));
            // The previous subscriber (null on the first press) goes to HttpHelper.unsubscriber
            // before the field is replaced, so this field tracks only the newest request.
            HttpHelper.unsubscriber(mChangePswSubscriber);
            mChangePswSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).changePayPsw(req),
                    new BaseSubscriber<BaseResponseEntity>(this, true) {
                        @Override
                        public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                            Toast.makeText(ChangePasswordActivity.this, TextUtils.isEmpty(errMsg) ? "请重试" : errMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(BaseResponseEntity response) {
                            Toast.makeText(ChangePasswordActivity.this, mMode == 1 ? "支付密码设置成功" : "支付密码修改成功", Toast.LENGTH_SHORT).show();
                            // The result carries no extras; the caller can rely only on RESULT_OK.
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
            // Also held by the base composite, so onDestroy clears it even if the screen closes
            // while the request is in flight.
            addRetrofitSubscriber(mChangePswSubscriber);
        }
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
     * Built when the object is constructed, so it already exists when onCreate attaches it; it
     * dispatches by view identity against fields that onCreate fills before any click can arrive.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mSureBtn) {
                sure();
            }
        }
    };
}
