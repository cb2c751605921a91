/*
 * Runs one screen in one of two modes, picked by the "type" extra: topping up the balance through
 * WeChat or Alipay, or refunding it either back along the original route or to an Alipay account.
 * All amounts are kept as integer fen (hundredths of a yuan), while the amount field works in
 * yuan, so values are multiplied by 100 and rounded before they are compared or sent. onCreate
 * reads the extras, and then initView and initEvent set up the views for the mode. Each edit in
 * the amount field reruns updateRefundTips, which decides which hint rows show and whether the
 * confirm button is enabled. Confirm leads either to an order request and a payment SDK call, or
 * to a password dialog and a refund request. Each successful path sets RESULT_OK, opens the result
 * screen and finishes.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.yctb.YCTAcctDepositOrderReq;
import com.braberen.yctridingsdk.bean.yctb.YCTAcctDepositOrderResp;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundReq;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundResp;
import com.braberen.yctridingsdk.util.DebugLog;
import com.braberen.yctridingsdk.util.EncryptionPswByMd5Util;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.util.http.constants.HttpErrorCode;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.pay.alipay.Alipay;
import com.braberen.yctridingsdk.util.pay.alipay.AlipayCallback;
import com.braberen.yctridingsdk.util.pay.weixinpay.WeiXinPay;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.safe.SafeActivity;
import com.braberen.yctridingsdk.widget.QuantityEditView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class YctbInOutActivity extends BaseActivity {

    /**
     * Returned by getStatisticTag, so the base class receives this string as the screen's tag.
     */
    public static final String TAG = "YctbInOutActivity";

    // 类型
    private int mType;

    /**
     * Mode value for top-up. onCreate also falls back to it when the intent carries no "type"
     * extra.
     */
    public static final int RECHARGE = 1;
    /**
     * Mode value for refund. It is also passed to the result screen so that screen knows which
     * flow finished.
     */
    public static final int REFUND = 2;

    private FrameLayout mBackBtn;
    private LinearLayout mPayMethodLayout;
    private View mPayMethodIcon;
    private TextView mRefundTips;
    private TextView mPayMethodNameTextView;
    private TextView mPayMethodInfoTextView;
    private TextView mBalanceTypeTips;
    private QuantityEditView mBalanceEdit;
    private TextView mUnderBalanceTips;
    private TextView mOverBalanceTips;
    private TextView mSureBtn;


    private TextView mBalanceTextView;

    private LinearLayout mBalanceLayout;
    private LinearLayout mAdditionalLayout;

    private TextView mAdditionalCostsTotalTips;
    private TextView mAdditionalCostsTips;

    /**
     * Total balance in fen, taken from the "balance" extra. It caps the refund amount in
     * updateRefundTips and fills the amount field when the balance row is tapped.
     */
    private int mBalance;

    private TextView mTitleTextView;

    private TextView mRefundRuleTextView;
    private View mPayMethodArrow;


    // 当前选择的支付方式
    private String mPayChannel = "WXIN";

    private Dialog mSelPayChannelDialog;
    /**
     * Refund back along the original payment route. handleRefund allows it only up to
     * mCanOldwayBalance.
     */
    public static final int REFUND_WAY_OLD = 1;
    /**
     * Refund to an Alipay account. This way carries the service fee shown in updateRefundTips and
     * is handed off to RefundAlipayActivity.
     */
    public static final int REFUND_WAY_ALIPAY = 2;
    /**
     * The selected refund way. setRefundWay and initView write it, and updateRefundTips,
     * handleRefund and the method picker read it.
     */
    private int mRefundWay = REFUND_WAY_OLD;
    private Dialog mSelRefundMethodDialog;

    /**
     * Part of the balance, in fen, that may go back along the original route. When it is 0,
     * initView locks the refund way to Alipay.
     */
    private int mCanOldwayBalance;


    private LayoutInflater mLayoutInflater;

    /**
     * Starts this screen under RequestCode.CODE_YCTBINOUT. The extra keys must match the ones
     * onCreate reads. balance and canOldwayBalance are fen, so 12345 means 123.45 yuan.
     */
    public static void startForResult(Activity activity, int type, int balance, int canOldwayBalance) {
        Intent intent = new Intent(activity, YctbInOutActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("balance", balance);
        intent.putExtra("canOldwayBalance", canOldwayBalance);
        activity.startActivityForResult(intent, RequestCode.CODE_YCTBINOUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the light status bar flag on the decor view before the base class onCreate and the
        // layout run.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctb_in_out);
        mLayoutInflater = LayoutInflater.from(this);
        // Extras are read before initView, because initView branches on mType and formats mBalance
        // and mCanOldwayBalance.
        mType = getIntent().getIntExtra("type", RECHARGE);
        mBalance = getIntent().getIntExtra("balance", 0);
        mCanOldwayBalance = getIntent().getIntExtra("canOldwayBalance", 0);
        initView();
        initEvent();
    }

    private void initView() {
        mBackBtn = (FrameLayout) findViewById(R.id.back_layout);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mRefundRuleTextView = (TextView) findViewById(R.id.refund_rule);
        mPayMethodLayout = (LinearLayout) findViewById(R.id.pay_method_layout);
        mPayMethodIcon = findViewById(R.id.pay_method_icon);
        mRefundTips = (TextView) findViewById(R.id.out_tips);
        mPayMethodNameTextView = (TextView) findViewById(R.id.pay_method_name);
        mPayMethodInfoTextView = (TextView) findViewById(R.id.pay_method_info);
        mPayMethodArrow = findViewById(R.id.pay_method_arrow);
        mBalanceTypeTips = (TextView) findViewById(R.id.balance_type_tips);
        mBalanceEdit = (QuantityEditView) findViewById(R.id.balance_edit);
        mBalanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        mBalanceTextView = (TextView) findViewById(R.id.balance_text);
        mOverBalanceTips = (TextView) findViewById(R.id.over_balance_tips);
        mUnderBalanceTips = (TextView) findViewById(R.id.under_balance_tips);
        mAdditionalLayout = (LinearLayout) findViewById(R.id.additional_costs_layout);
        mAdditionalCostsTotalTips = (TextView) findViewById(R.id.additional_costs_total_text);
        mAdditionalCostsTips = (TextView) findViewById(R.id.additional_costs_tips);

        mSureBtn = (TextView) findViewById(R.id.sure_btn);
        // Top-up mode shows the payment channel icon and arrow and hides the refund tip, the
        // balance row and the refund rule link. The channel name stays as the layout sets it until
        // a channel is picked.
        if (mType == RECHARGE) {
            mTitleTextView.setText("充值羊城通宝");
            mPayMethodIcon.setVisibility(View.VISIBLE);
            mRefundTips.setVisibility(View.GONE);
            mPayMethodArrow.setVisibility(View.VISIBLE);
            mBalanceTypeTips.setText("充值金额");
            mSureBtn.setText("充值");
            mPayMethodInfoTextView.setText("该支付本次最多可充值1000.00元");
            mBalanceLayout.setVisibility(View.GONE);
            mRefundRuleTextView.setVisibility(View.GONE);
        } else {
            // With nothing refundable along the original route, Alipay is the only refund way. The
            // arrow is hidden and the row is disabled so the refund method picker cannot be
            // opened.
            if (mCanOldwayBalance == 0) {
                mRefundWay = REFUND_WAY_ALIPAY;
                mPayMethodArrow.setVisibility(View.GONE);
                mPayMethodLayout.setEnabled(false);
            } else {
                mRefundWay = REFUND_WAY_OLD;
                mPayMethodArrow.setVisibility(View.VISIBLE);
                mPayMethodLayout.setEnabled(true);
            }
            mTitleTextView.setText("申请退款");
            mPayMethodIcon.setVisibility(View.GONE);
            mRefundTips.setVisibility(View.VISIBLE);
            mBalanceTypeTips.setText("退款金额");
            mSureBtn.setText("退款");

            // Called after mRefundWay is chosen so the method name, info text and hint rows match
            // it. It also runs updateRefundTips once before any amount is typed.
            setRefundWay(mRefundWay);
            mBalanceLayout.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");


            // Converts fen to yuan for display. For example, 12345 fen becomes 123.45 and "0.00"
            // formats it as "123.45".
            float target = (float) (mBalance * 0.01);
            float mTarget = (float) (mCanOldwayBalance * 0.01);
            mBalanceTextView.setText("余额：¥" + df.format(target) + "(其中¥" + df.format(mTarget) + "可原路退回)，");
            // Only the fixed prefix of the fee row. The fee figure itself goes into
            // mAdditionalCostsTips in updateRefundTips.
            mAdditionalCostsTotalTips.setText("余额：¥" + df.format(target) + ",额外扣除￥");
            mRefundRuleTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores the chosen refund way, shows its name and info text, and reruns the validation. The
     * fee and the low-amount limit depend on the way, so the hints must be recomputed.
     */
    private void setRefundWay(int refundWay) {
        mRefundWay = refundWay;
        if (mRefundWay == REFUND_WAY_ALIPAY) {
            mPayMethodNameTextView.setText("支付宝账户");
            mPayMethodInfoTextView.setText("额外扣除0.6%服务费");
        } else {
            mPayMethodNameTextView.setText("原路返回至充值账户");
            mPayMethodInfoTextView.setText("2小时内到账");
        }
        updateRefundTips();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mPayMethodLayout.setOnClickListener(mOnSingleClickListener);
        mSureBtn.setOnClickListener(mOnSingleClickListener);
        mBalanceLayout.setOnClickListener(mOnSingleClickListener);
        mRefundRuleTextView.setOnClickListener(mOnSingleClickListener);
        // Only afterTextChanged does work. Every change, including setText from the balance row
        // tap, reruns updateRefundTips.
        mBalanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRefundTips();
            }
        });
    }

    /**
     * Keeps the confirm button and the four hint rows in step with the amount field. An empty
     * field disables confirm. In refund mode the rules are checked in this order: over the
     * balance, then under the Alipay minimum, then valid. A non-empty amount in top-up mode is
     * always accepted here, and startRecharge rejects zero.
     */
    private void updateRefundTips() {
        if (TextUtils.isEmpty(mBalanceEdit.getNumStr())) {
            mSureBtn.setEnabled(false);
            if (mType == REFUND) {
                mOverBalanceTips.setVisibility(View.GONE);
                mUnderBalanceTips.setVisibility(View.GONE);
                // In refund mode the balance row stays visible while the field is empty, so
                // tapping it can fill in the full balance.
                mBalanceLayout.setVisibility(View.VISIBLE);
                mAdditionalLayout.setVisibility(View.GONE);
            } else {
                mOverBalanceTips.setVisibility(View.GONE);
                mUnderBalanceTips.setVisibility(View.GONE);
                mBalanceLayout.setVisibility(View.GONE);
                mAdditionalLayout.setVisibility(View.GONE);
            }
        } else {
            if (mType == REFUND) {
                // The yuan input is rounded to fen before it is compared with the balance. For
                // example, 12.35 yuan gives 1235, which is above a balance of 1234, so the
                // over-balance hint shows and confirm is disabled.
                if (Math.round(mBalanceEdit.getNum() * 100) > mBalance) {
                    mSureBtn.setEnabled(false);
                    mOverBalanceTips.setVisibility(View.VISIBLE);
                    mUnderBalanceTips.setVisibility(View.GONE);
                    mBalanceLayout.setVisibility(View.GONE);
                    mAdditionalLayout.setVisibility(View.GONE);
                } else if (mRefundWay == REFUND_WAY_ALIPAY && mBalanceEdit.getNum() * 100 < 10) {
                    mSureBtn.setEnabled(false);
                    mOverBalanceTips.setVisibility(View.GONE);
                    mUnderBalanceTips.setVisibility(View.VISIBLE);
                    mBalanceLayout.setVisibility(View.GONE);
                    mAdditionalLayout.setVisibility(View.GONE);
                } else {
                    // A valid Alipay refund swaps the balance row for the fee row. A valid
                    // original-route refund shows the balance row and clears the fee text.
                    if (mRefundWay == REFUND_WAY_ALIPAY) {
                        mBalanceLayout.setVisibility(View.GONE);
                        mAdditionalLayout.setVisibility(View.VISIBLE);
                        DecimalFormat df = new DecimalFormat("0.00");
                        // 服务费按0.6%计（单位：分），最低10分
                        float additional = 10;
                        // 16.67 yuan is the point where 0.6% reaches the 10 fen minimum, since
                        // 1667 × 0.006 ≈ 10.0. Below it the fee stays at 10 fen. Above it, 50.00
                        // yuan gives 5000 × 0.006 = 30 fen.
                        if (mBalanceEdit.getNum() > 16.67) {
                            additional = mBalanceEdit.getNum() * 100 * 0.006F;
                        }
                        // Converts the fee from fen to yuan. For example, 30 fen becomes "0.30"
                        // and the 10 fen minimum becomes "0.10".
                        String target = df.format(additional * 0.01);
                        mAdditionalCostsTips.setText("" + target);
                    } else {
                        mBalanceLayout.setVisibility(View.VISIBLE);
                        mAdditionalLayout.setVisibility(View.GONE);
                        mAdditionalCostsTips.setText("");
                    }

                    mSureBtn.setEnabled(true);
                    mOverBalanceTips.setVisibility(View.GONE);
                    mUnderBalanceTips.setVisibility(View.GONE);
                }
            } else {
                mSureBtn.setEnabled(true);
                mOverBalanceTips.setVisibility(View.GONE);
                mUnderBalanceTips.setVisibility(View.GONE);
                mBalanceLayout.setVisibility(View.GONE);
                mAdditionalLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Amount in fen from the latest top-up or refund attempt. The success handler and the refund
     * callback pass it to the result screen, so it must be set before the request goes out.
     */
    private int mPayFee;

    /**
     * One listener serves every clickable view and dispatches by comparing the clicked view with
     * each field. The same views can mean different actions depending on mType.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mPayMethodLayout) {
                if (mType == RECHARGE) {
                    showSelPayChannelDialog();
                } else {
                    showSelRefundMethodDialog();
                }
            } else if (v == mSureBtn) {
                if (mType == RECHARGE) {
                    startRecharge();
                } else if (mType == REFUND) {
                    handleRefund();
                }
            } else if (v == mBalanceLayout) {
                // Fills the field with the whole balance in yuan, for example 1250 fen gives
                // "12.5", and puts the cursor at the end. setText triggers updateRefundTips first,
                // and then confirm is enabled explicitly.
                if (mBalance > 0) {
                    mBalanceEdit.setText("" + mBalance / 100.0);
                    mBalanceEdit.setSelection(("" + mBalance / 100.0).length());
                    mSureBtn.setEnabled(true);
                }
            } else if (v == mRefundRuleTextView) {
                showRefundRuleDialog();
            }
        }
    };

    private BaseSubscriber<YCTAcctDepositOrderResp> mCreateRechargeOrderSubscriber;

    /**
     * Turns the amount into fen and creates a deposit order for the chosen channel. The response's
     * pay_info is then handed to that channel's SDK. An amount that rounds to 0 fen stops with a
     * toast.
     */
    private void startRecharge() {
        mPayFee = Math.round(mBalanceEdit.getNum() * 100);
        if (mPayFee <= 0) {
            YToast.show(this, "请输入金额", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
        } else {
            // Releases the previous order request before a new one is made, so only one
            // create-order call is held in the field.
            HttpHelper.unsubscriber(mCreateRechargeOrderSubscriber);

            YCTAcctDepositOrderReq req = new YCTAcctDepositOrderReq(this);
            req.setPay_channel(mPayChannel);
            req.setPay_fee(mPayFee);

            mCreateRechargeOrderSubscriber = HttpHelper.subscriber(HttpHelper.getInstance()
                    .getApi(RidingApi.class)
                    .createRechargeOrder(req), new BaseSubscriber<YCTAcctDepositOrderResp>(this, true) {

                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    // Any of the three "no payment password" error codes sends the user to
                    // SafeActivity. Every other failure just shows the server message.
                    if (errCode == HttpErrorCode.NOT_SET_PAYPASSWORD || errCode == HttpErrorCode.NO_PAY_PASSWORD || errCode == HttpErrorCode.NO_PAY_PASSWORD2) {
                        YToast.show(YctbInOutActivity.this, "未设置支付密码", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                        SafeActivity.start(YctbInOutActivity.this);
                    } else {
                        YToast.show(YctbInOutActivity.this, "" + errMsg, null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                    }
                }

                @Override
                public void onSuccess(YCTAcctDepositOrderResp response) {
                    // The channel chosen in the picker decides which SDK receives pay_info. A
                    // channel value other than these two does nothing.
                    if ("WXIN".equals(mPayChannel)) {
                        onWXPay(response.getPay_info());
                    } else if ("APAY".equals(mPayChannel)) {
                        onAliPay(response.getPay_info());
                    }
                }

                @Override
                public void onCancle() {

                }
            });

            // Registers the subscriber with the base class, which keeps track of it along with the
            // screen's other requests.
            addRetrofitSubscriber(mCreateRechargeOrderSubscriber);
        }

    }


    private Dialog mRefundRuleDialog;
    private Dialog mRefundWayTipsDialog;

    private BaseSubscriber<YctbRefundResp> mYctbRefundSubscriber;

    /**
     * Routes a refund by its way. Alipay refunds go to a separate screen with the amount in fen.
     * Original-route refunds above mCanOldwayBalance show the switch-to-Alipay prompt. For
     * example, 6.00 yuan against 500 fen is 600 > 500. Anything else asks for the password.
     */
    private void handleRefund() {
        if (mRefundWay == REFUND_WAY_ALIPAY) {
            RefundAlipayActivity.startForResult(this, Math.round(mBalanceEdit.getNum() * 100));
        } else if (mRefundWay == REFUND_WAY_OLD && Math.round(mBalanceEdit.getNum() * 100) > mCanOldwayBalance) {
            showRefundWayTipsDialog();
        } else {
            startRefund(REFUND_WAY_OLD);
        }
    }

    /**
     * Shows the password dialog with the amount in yuan. The refund request is sent only from the
     * dialog's getPsw callback, so refund never runs without a password entry.
     */
    private void startRefund(final int refundType) {
        showTctPasswordDialog("退款金额", "" + mBalanceEdit.getNum(), new YctPayPswInputDialog.IYctPayPswInput() {
            @Override
            public void getPsw(String psw) {
                refund(psw, refundType);
            }
        });

    }

    private void refund(String psw, int refundType) {
        // Recomputes the fee in fen at the moment the password is submitted, because the field may
        // have changed since the dialog opened.
        mPayFee = Math.round(mBalanceEdit.getNum() * 100);
        if (mPayFee <= 0) {
            YToast.show(this, "请输入金额", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
        } else {
            HttpHelper.unsubscriber(mYctbRefundSubscriber);

            YctbRefundReq req = new YctbRefundReq(this);
            req.setRefundType(refundType);
            // Only the MD5 util's encrypted form of the password goes into the request.
            req.setPayPass(new EncryptionPswByMd5Util().onEncryption(psw));
            req.setRefundAmount(mPayFee);

            mYctbRefundSubscriber = HttpHelper.subscriber(HttpHelper.getInstance()
                    .getApi(RidingApi.class)
                    .yctbRefund(req), new BaseSubscriber<YctbRefundResp>(this, true) {

                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    YToast.show(YctbInOutActivity.this, "" + errMsg, null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                }

                @Override
                public void onSuccess(YctbRefundResp response) {
                    // Statuses 1 and 2 both count as success; any other status shows a retry
                    // toast. With 1 the result screen shows the requested amount, and with 2 it
                    // shows the response's hasRefundAmount.
                    if (response.getRefundStatus() == 1 || response.getRefundStatus() == 2) {

                        if (response.getRefundStatus() == 1) {
                            YctbInOutResultActivity.start(YctbInOutActivity.this, YctbInOutActivity.REFUND, mPayFee);
                        } else {
                            YctbInOutResultActivity.start(YctbInOutActivity.this, YctbInOutActivity.REFUND, response.getHasRefundAmount());
                        }
                        Intent intent = new Intent();
                        // RESULT_OK tells the caller from startForResult that the balance changed.
                        // The zero-duration transition makes the result screen replace this one
                        // without animation.
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        YToast.show(YctbInOutActivity.this, "退款失败,请重试或联系客服", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                    }
                }

                @Override
                public void onCancle() {

                }
            });

            addRetrofitSubscriber(mYctbRefundSubscriber);
        }
    }

    private YctPayPswInputDialog mYctPayPswInputDialog;

    /**
     * Closes any earlier password dialog first, so only one is held at a time. The callback
     * receives the plain password.
     */
    public void showTctPasswordDialog(String titleStr, String totalFee, YctPayPswInputDialog.IYctPayPswInput iYctPayPswInput) {
        dismissYctPayPswInputDialog();

        mYctPayPswInputDialog = new YctPayPswInputDialog(this, titleStr, totalFee, iYctPayPswInput);
        mYctPayPswInputDialog.show();
    }

    /**
     * Shared teardown used before a new dialog is shown and in onDestroy. The reference is cleared
     * so a later call skips the block.
     */
    private void dismissYctPayPswInputDialog() {
        if (mYctPayPswInputDialog != null) {
            mYctPayPswInputDialog.cancel();
            mYctPayPswInputDialog.dismiss();
            mYctPayPswInputDialog = null;
        }
    }

    /**
     * Builds a new channel picker on every open. The top bar, its divider and the third option are
     * hidden, so only WeChat and Alipay can be picked. A pick updates mPayChannel, the label and
     * the icon.
     */
    private void showSelPayChannelDialog() {
        dismissSelPayChannelDialog();

        mSelPayChannelDialog = new Dialog(this, R.style.select_refund_reason_dialog_style);

        View view = mLayoutInflater.inflate(R.layout.dialog_sel_pay_channel, null);
        view.findViewById(R.id.top_layout).setVisibility(View.GONE);
        view.findViewById(R.id.top_layout_devider).setVisibility(View.GONE);
        view.findViewById(R.id.yctpay).setVisibility(View.GONE);
        view.findViewById(R.id.wxpay).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mPayChannel = "WXIN";
                mPayMethodNameTextView.setText("微信");
                mPayMethodIcon.setBackgroundResource(R.mipmap.weixin_icon);
                dismissSelPayChannelDialog();
            }
        });
        view.findViewById(R.id.alipay).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mPayChannel = "APAY";
                mPayMethodNameTextView.setText("支付宝");
                mPayMethodIcon.setBackgroundResource(R.mipmap.alipay_icon);
                dismissSelPayChannelDialog();
            }
        });

        mSelPayChannelDialog.setContentView(view);
        Window win = mSelPayChannelDialog.getWindow();
        // Gravity, full width and wrapped height make the picker a panel along the bottom edge.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        mSelPayChannelDialog.setCanceledOnTouchOutside(true);
        mSelPayChannelDialog.show();
    }

    private void dismissSelPayChannelDialog() {
        if (mSelPayChannelDialog != null) {
            mSelPayChannelDialog.cancel();
            mSelPayChannelDialog.dismiss();
            mSelPayChannelDialog = null;
        }
    }


    /**
     * Single funnel for top-up success. Both the Alipay callback and the WeChat RxBus path send
     * message 0, which opens the result screen with mPayFee, sets RESULT_OK and finishes. It runs
     * on the looper of the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    YctbInOutResultActivity.start(YctbInOutActivity.this, YctbInOutActivity.RECHARGE, mPayFee);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void onAliPay(String payInfo) {
        try {
            // pay_info arrives URL-encoded, so it is decoded as UTF-8 before it goes to
            // Alipay.payV2. An encoding exception is only printed and no payment starts.
            String pay_info = URLDecoder.decode(payInfo, "utf-8");
            Alipay.payV2(this, pay_info, new AlipayCallback() {
                @Override
                public void onReturn(Map<String, String> result) {

                    DebugLog.log("支付宝支付-成功回调1", result.toString());
                    try {
                        JSONObject jo = new JSONObject();
                        // Copies the result map into a JSONObject. getString then throws
                        // JSONException if "resultStatus" is absent, and the catch only prints it,
                        // so no success is reported.
                        for (Iterator iter = result.keySet().iterator(); iter.hasNext(); ) {
                            String key = (String) iter.next();
                            String value = (String) result.get(key);

                            System.out.println(key + " " + value);
                            jo.put(key, value);
                        }
                        DebugLog.log("支付宝支付-成功回调2", jo.toString());
                        String resultStatus = jo.getString("resultStatus");

                        // Only the exact string "9000" triggers the success message. Any other
                        // status leaves the screen open and silent.
                        if ("9000".equals(resultStatus)) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信支付
     */
    private void onWXPay(String payInfo) {
        // Starts WeChat Pay with the order's pay_info. The outcome does not come back here; it
        // arrives later as a WXPayEvent in registerRxBus.
        new WeiXinPay(this, new WeiXinPay.IWeiXinPay() {
            @Override
            public void onInitFalse(String errText) {
            }
        }, "yctb").onWeiXinPay(payInfo);
    }

    /**
     * Reads the WeChat result that AccountManger holds and sends the success message only when it
     * is true.
     */
    public void onGetWxPayResult() {
        boolean reuslt = AccountManger.newInstance(getApplicationContext()).getWXPayResult();
        DebugLog.log("test", "resutl is " + reuslt);
        if (reuslt) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void registerRxBus() {
        super.registerRxBus();
        // The WeChat result reaches this screen as an RxBus event. Only a non-null event reporting
        // success leads to onGetWxPayResult.
        registerEvent(RxEvents.WXPayEvent.class, new Action1<RxEvents.WXPayEvent>() {
            @Override
            public void call(RxEvents.WXPayEvent wxPayEvent) {
                if (wxPayEvent != null && wxPayEvent.isWXPayOk()) {
                    onGetWxPayResult();
                }
            }
        });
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
     * Closes all five dialogs this screen can open, so none outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSelPayChannelDialog();
        dismissYctPayPswInputDialog();
        dismissRefundRuleDialog();
        dismissSelRefundMethodDialog();
        dismissRefundWayTipsDialog();
    }

    /**
     * Builds the refund method picker and marks the current mRefundWay. Picking a row calls
     * setRefundWay, which updates the labels and revalidates the amount, and then closes the
     * picker. Cancel closes it without a change.
     */
    private void showSelRefundMethodDialog() {
        dismissSelRefundMethodDialog();

        mSelRefundMethodDialog = new Dialog(this, R.style.select_refund_reason_dialog_style);

        View view = mLayoutInflater.inflate(R.layout.dialog_sel_refund_method, null);

        final LinearLayout oldwayLayout = (LinearLayout) view.findViewById(R.id.old_way_layout);
        final View oldwayState = view.findViewById(R.id.oldway_select_state);
        LinearLayout alipayLayoutLayout = (LinearLayout) view.findViewById(R.id.alipay_layout);
        final View alipayState = view.findViewById(R.id.alipay_select_state);

        TextView cancle = (TextView) view.findViewById(R.id.cancel_tv);

        // The check marks mirror mRefundWay, so the dialog opens showing the current choice.
        if (mRefundWay == REFUND_WAY_ALIPAY) {
            oldwayState.setVisibility(View.GONE);
            alipayState.setVisibility(View.VISIBLE);
        } else {
            oldwayState.setVisibility(View.VISIBLE);
            alipayState.setVisibility(View.GONE);
        }

        alipayLayoutLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setRefundWay(REFUND_WAY_ALIPAY);
                oldwayState.setVisibility(View.GONE);
                alipayState.setVisibility(View.VISIBLE);
                dismissSelRefundMethodDialog();
            }
        });
        oldwayLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setRefundWay(REFUND_WAY_OLD);
                oldwayState.setVisibility(View.VISIBLE);
                alipayState.setVisibility(View.GONE);
                dismissSelRefundMethodDialog();
            }
        });
        cancle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissSelRefundMethodDialog();
            }
        });
        mSelRefundMethodDialog.setContentView(view);
        Window win = mSelRefundMethodDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        mSelRefundMethodDialog.setCanceledOnTouchOutside(true);
        mSelRefundMethodDialog.show();
    }

    private void dismissSelRefundMethodDialog() {
        if (mSelRefundMethodDialog != null) {
            mSelRefundMethodDialog.cancel();
            mSelRefundMethodDialog.dismiss();
            mSelRefundMethodDialog = null;
        }
    }

    /**
     * Opens the refund rule dialog centered on screen. Its close button and an outside tap both
     * dismiss it.
     */
    private void showRefundRuleDialog() {
        dismissRefundRuleDialog();

        mRefundRuleDialog = new Dialog(this, R.style.refund_rule_dialog_style);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_rule, null);
        view.findViewById(R.id.close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissRefundRuleDialog();
            }
        });

        mRefundRuleDialog.setContentView(view);
        Window win = mRefundRuleDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        mRefundRuleDialog.setCanceledOnTouchOutside(true);
        mRefundRuleDialog.show();
    }

    /**
     * The dialog is dismissed and its reference cleared only while it is showing.
     */
    private void dismissRefundRuleDialog() {
        if (mRefundRuleDialog != null && mRefundRuleDialog.isShowing()) {
            mRefundRuleDialog.dismiss();
            mRefundRuleDialog = null;
        }
    }

    /**
     * Shown when an original-route refund exceeds mCanOldwayBalance. Confirm only switches the way
     * to Alipay and revalidates, so the user must press the refund button again to go on. Cancel
     * leaves the way unchanged.
     */
    private void showRefundWayTipsDialog() {
        dismissRefundWayTipsDialog();

        mRefundWayTipsDialog = new Dialog(this, R.style.refund_rule_dialog_style);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_way_tips, null);
        TextView tipsText = (TextView) view.findViewById(R.id.tips_text);
        view.findViewById(R.id.cancle_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissRefundWayTipsDialog();
            }
        });
        view.findViewById(R.id.sure_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissRefundWayTipsDialog();
                setRefundWay(REFUND_WAY_ALIPAY);
            }
        });

        // Same fee rule as updateRefundTips: 0.6% of the fen amount, at least 10 fen. For example,
        // 10.00 yuan is under 16.67 and gives "0.10", while 50.00 yuan gives "0.30".
        DecimalFormat df = new DecimalFormat("0.00");
        float additional = 10;

        if (mBalanceEdit.getNum() > 16.67) {
            additional = mBalanceEdit.getNum() * 100 * 0.006F;
        }
        String target = df.format(additional * 0.01);

        tipsText.setText("您输入的退款金额包括一年前的充值金额，" +
                "仅支持支付宝渠道退款，并额外扣除" + target + "元服务费。是否选择支付宝退款？");

        mRefundWayTipsDialog.setContentView(view);
        Window win = mRefundWayTipsDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(winParams);
        mRefundWayTipsDialog.setCanceledOnTouchOutside(true);
        mRefundWayTipsDialog.show();
    }

    private void dismissRefundWayTipsDialog() {
        if (mRefundWayTipsDialog != null && mRefundWayTipsDialog.isShowing()) {
            mRefundWayTipsDialog.dismiss();
            mRefundWayTipsDialog = null;
        }
    }

    /**
     * When the Alipay refund screen returns OK under CODE_REFUND_ALIPAY, this screen passes
     * RESULT_OK on to its caller and closes. Any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == RequestCode.CODE_REFUND_ALIPAY) && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
