/*
 * Collects an account name and an account number for a refund of an amount passed in by the
 * caller. It asks for the pay password in a YctPayPswInputDialog, then sends a refund request with
 * refund type 2. The confirm button first checks both fields; startRefund then shows the formatted
 * amount in the dialog, and the entered password flows through the dialog's callback into refund.
 * On refund status 1 or 2 the activity opens the result screen, returns RESULT_OK and finishes.
 * Any other status only shows a toast, and the screen stays open.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundReq;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundResp;
import com.braberen.yctridingsdk.util.EncryptionPswByMd5Util;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.text.DecimalFormat;

public class RefundAlipayActivity extends BaseActivity {
    public static final String TAG = "RefundAlipayActivity";
    /**
     * Refund type sent in the request from this screen.
     */
    public static final int REFUND_WAY_ALIPAY = 2;
    private FrameLayout mBackBtn;
    private TextView mSureBtn;
    private EditText mNameEdit;
    private EditText mAccountEdit;
    private LayoutInflater mLayoutInflater;
    private BaseSubscriber<YctbRefundResp> mYctbRefundSubscriber;
    /**
     * Refund amount in hundredths of the displayed unit, read from the launching intent; it is 0
     * if the extra is absent.
     */
    private int mRefundFee;
    private YctPayPswInputDialog mYctPayPswInputDialog;

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mSureBtn) {
                handleSure();
            }
        }
    };

    /**
     * Starts this screen for a result under RequestCode.CODE_REFUND_ALIPAY; the fee goes in the
     * "refundFee" extra that onCreate reads.
     */
    public static void startForResult(Activity activity, int refundFee) {
        Intent intent = new Intent(activity, RefundAlipayActivity.class);
        intent.putExtra("refundFee", refundFee);
        activity.startActivityForResult(intent, RequestCode.CODE_REFUND_ALIPAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_alipay);
        mLayoutInflater = LayoutInflater.from(this);
        mRefundFee = getIntent().getIntExtra("refundFee", 0);
        initView();
        initEvent();
    }

    private void initView() {
        mBackBtn = (FrameLayout) findViewById(R.id.back_layout);
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mSureBtn = (TextView) findViewById(R.id.sure_btn);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mSureBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void handleSure() {
        // A field counts as empty when its text is null, empty or only whitespace. The name is
        // checked before the account, so at most one toast shows per tap.
        if (mNameEdit.getText() == null || TextUtils.isEmpty(mNameEdit.getText().toString()) || TextUtils.isEmpty(mNameEdit.getText().toString().trim())) {
            YToast.show(RefundAlipayActivity.this, "请填写账户名", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
            return;
        }
        if (mAccountEdit.getText() == null || TextUtils.isEmpty(mAccountEdit.getText().toString()) || TextUtils.isEmpty(mAccountEdit.getText().toString().trim())) {
            YToast.show(RefundAlipayActivity.this, "请填写支付宝账号", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
            return;
        }
        startRefund();
    }

    /**
     * 开始退款
     */
    private void startRefund() {
        // Example: an mRefundFee of 1234 becomes 12.34 and is shown as "12.34"; 5 is shown as
        // "0.05".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float feeFloat = (float) (mRefundFee * 0.01);
        showTctPasswordDialog("退款金额", "" + decimalFormat.format(feeFloat), new YctPayPswInputDialog.IYctPayPswInput() {
            @Override
            public void getPsw(String psw) {
                refund(psw);
            }
        });
    }

    /**
     * 退款请求
     */
    private void refund(String psw) {
        // The previous subscriber, which is null on the first call, is handed to
        // HttpHelper.unsubscriber before the field is replaced.
        HttpHelper.unsubscriber(mYctbRefundSubscriber);
        YctbRefundReq req = new YctbRefundReq(this);
        req.setRefundType(REFUND_WAY_ALIPAY);
        // The entered password is put through onEncryption before it goes into the request.
        req.setPayPass(new EncryptionPswByMd5Util().onEncryption(psw));
        req.setRefundAmount(mRefundFee);
        // Both fields are trimmed here, matching the whitespace-only check in handleSure.
        req.setAccountName(mNameEdit.getText().toString().trim());
        req.setZfbAccount(mAccountEdit.getText().toString().trim());
        // The procedure amount is a flat 10 up to 1667; above that it is 0.6% of the amount plus
        // 1, truncated by the int cast. Example: 2000 gives 12 + 1 = 13, and 1668 gives 11.008,
        // which is sent as 11.
        float fee = 10f;
        if (mRefundFee > 1667) {
            fee = mRefundFee * 0.006f + 1f;
        }
        req.setRefund_procedure_amount((int) fee);
        mYctbRefundSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).yctbRefund(req), new BaseSubscriber<YctbRefundResp>(this, true) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                YToast.show(RefundAlipayActivity.this, "" + errMsg, null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
            }

            @Override
            public void onSuccess(YctbRefundResp response) {
                // Status 1 shows the requested amount on the result screen and status 2 shows the
                // amount from getHasRefundAmount; both return RESULT_OK to the caller.
                if ((response.getRefundStatus() == 1 || response.getRefundStatus() == 2)) {
                    if (response.getRefundStatus() == 1) {
                        YctbInOutResultActivity.start(RefundAlipayActivity.this, YctbInOutActivity.REFUND, mRefundFee);
                    } else {
                        YctbInOutResultActivity.start(RefundAlipayActivity.this, YctbInOutActivity.REFUND, response.getHasRefundAmount());
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    // Called after finish with zeros, so this screen closes without an exit
                    // animation.
                    overridePendingTransition(0, 0);
                } else {
                    YToast.show(RefundAlipayActivity.this, "退款失败,请重试或联系客服", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                }
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mYctbRefundSubscriber);
    }

    /**
     * 输入虚拟账户密码
     */
    public void showTctPasswordDialog(String titleStr, String totalFee, YctPayPswInputDialog.IYctPayPswInput iYctPayPswInput) {
        // Any dialog still on screen is closed first, so only one password dialog exists at a
        // time.
        dismissYctPayPswInputDialog();
        mYctPayPswInputDialog = new YctPayPswInputDialog(this, titleStr, totalFee, iYctPayPswInput);
        mYctPayPswInputDialog.show();
    }

    /**
     * 销毁
     */
    private void dismissYctPayPswInputDialog() {
        // Calls cancel and then dismiss, then clears the field, so repeated calls, such as the one
        // in onDestroy, do nothing.
        if (mYctPayPswInputDialog != null) {
            mYctPayPswInputDialog.cancel();
            mYctPayPswInputDialog.dismiss();
            mYctPayPswInputDialog = null;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a password dialog that is still open when the screen is destroyed.
        dismissYctPayPswInputDialog();
    }
}
