/*
 * Shows one account-flow record on a detail screen; the record is passed in by start as an Intent
 * extra. onCreate reads the record, initView looks up the views, initEvent wires the back button
 * to finish, and setContent fills the views. setContent writes to fields that initView assigns, so
 * it must run after it. Transaction type 25 shows the refund section and hides the other-bill
 * header. Every other type shows the other-bill header with a signed amount, and type 1 also shows
 * the recharge method and in-account rows.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctFlowInfo;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.text.DecimalFormat;

public class YctbBillDetailActivity extends BaseActivity {
    public static final String TAG = "YctbInOutActivity";

    private FrameLayout mBackBtn;
    private LinearLayout mOtherBillLayout;
    private TextView mOtherBillFeeTextView;
    private TextView mOtherBillNameTextView;
    private LinearLayout mRefundLayout;
    private TextView mRefundStartTimeTextView;
    private TextView mRefundEndTimeTextView;
    private TextView mBillNameTextView;
    private TextView mBillFeeTextView;
    private LinearLayout mBillInAccountLayout;
    private TextView mBillInAccountTextView;
    private LinearLayout mRechargeMethodLayout;
    private TextView mRechargeMethodTextView;
    private TextView mBillStartTimeTextView;
    private TextView mBillEndTimeTextView;
    private LinearLayout mBillOrderIdLayout;
    private TextView mBillOrderIdTextView;

    private YctbAcctFlowInfo mFlowInfo;

    /**
     * One listener serves every clickable view and compares the clicked view by identity;
     * initEvent registers only the back button with it.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == mBackBtn) {
                finish();
            }
        }
    };

    /**
     * The record is stored under the key "flowInfo", the same key onCreate reads, so the two must
     * change together.
     */
    public static void start(Activity activity, YctbAcctFlowInfo flowInfo){
        Intent intent = new Intent(activity, YctbBillDetailActivity.class);
        intent.putExtra("flowInfo", flowInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests dark status-bar icons; setSystemUiVisibility replaces the whole flag set, so
        // any system UI flags set earlier on the decor view are cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctb_bill_detail);

        // When the extra is missing this is null, and setContent then leaves every view as the
        // layout defines it.
        mFlowInfo = getIntent().getParcelableExtra("flowInfo");

        initView();
        initEvent();
        setContent();
    }


    private void initView() {
        mBackBtn = findViewById(R.id.back_layout);
        mOtherBillLayout = findViewById(R.id.other_bill_title_layout);
        mOtherBillFeeTextView = findViewById(R.id.other_bill_fee);
        mOtherBillNameTextView = findViewById(R.id.other_bill_name);
        mRefundLayout = findViewById(R.id.refund_layout);
        mRefundStartTimeTextView = findViewById(R.id.refund_start_time);
        mRefundEndTimeTextView = findViewById(R.id.refund_end_time);
        mBillNameTextView = findViewById(R.id.bill_name);
        mBillFeeTextView = findViewById(R.id.bill_fee);
        mBillInAccountLayout = findViewById(R.id.bill_in_account_layout);
        mBillInAccountTextView = findViewById(R.id.bill_in_account);
        mRechargeMethodLayout = findViewById(R.id.recharge_method_layout);
        mRechargeMethodTextView = findViewById(R.id.recharge_method_name);
        mBillStartTimeTextView = findViewById(R.id.bill_start_time);
        mBillEndTimeTextView = findViewById(R.id.bill_end_time);
        mBillOrderIdLayout = findViewById(R.id.order_id_layout);
        mBillOrderIdTextView = findViewById(R.id.order_id);
    }

    /**
     * Fills the text views from mFlowInfo and decides which optional sections and rows are
     * visible.
     */
    private void setContent() {
        if (mFlowInfo != null) {
            // The fee is held in hundredths: 1234 times 0.01 is 12.34, which the "0.00" pattern
            // prints as "12.34"; 5 prints as "0.05".
            float tranFee = (float)(mFlowInfo.getTran_fee()*0.01);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String tranFeeStr = decimalFormat.format(tranFee);

            mBillNameTextView.setText(mFlowInfo.getTran_type_name());
            // The main fee line never carries a sign; only the other-bill header below adds + or
            // -.
            mBillFeeTextView.setText("¥ " + tranFeeStr);
            // The start and end time rows both show the same transaction time.
            mBillStartTimeTextView.setText(mFlowInfo.getTran_time());
            mBillEndTimeTextView.setText(mFlowInfo.getTran_time());

            // The order id row is hidden for a null or empty id and shown otherwise.
            if (TextUtils.isEmpty(mFlowInfo.getOrder_id())) {
                mBillOrderIdLayout.setVisibility(View.GONE);
            } else {
                mBillOrderIdLayout.setVisibility(View.VISIBLE);
                mBillOrderIdTextView.setText("" + mFlowInfo.getOrder_id());
            }

            // Type 25 takes the refund layout: the refund times are shown, the recharge method row
            // is hidden and the in-account row is shown.
            if (mFlowInfo.getTran_type() == 25) {
                mOtherBillLayout.setVisibility(View.GONE);
                mRefundLayout.setVisibility(View.VISIBLE);

                mRefundStartTimeTextView.setText(mFlowInfo.getTran_time());
                mRefundEndTimeTextView.setText(mFlowInfo.getTran_time());

                mRechargeMethodLayout.setVisibility(View.GONE);
                mBillInAccountLayout.setVisibility(View.VISIBLE);

                // With no refund direction, the in-account text keeps whatever the layout sets,
                // while the row itself stays visible.
                if (!TextUtils.isEmpty(mFlowInfo.getRefund_direction())) {
                    mBillInAccountTextView.setText(mFlowInfo.getRefund_direction());
                }
            } else {
                mOtherBillLayout.setVisibility(View.VISIBLE);

                // Flag 1 prefixes + and flag 2 prefixes -; any other flag leaves the amount
                // unsigned, e.g. flag 1 with 1234 gives "+12.34".
                if (mFlowInfo.getFlag() == 1) {
                    tranFeeStr = "+" + tranFeeStr;
                } else if (mFlowInfo.getFlag() == 2) {
                    tranFeeStr = "-" + tranFeeStr;
                }

                mOtherBillFeeTextView.setText(tranFeeStr);
                mOtherBillNameTextView.setText(mFlowInfo.getTran_type_name());

                // Only type 1 shows the recharge method and in-account rows. The method label is
                // one text when the pay channel code equals "WXIN" and the other text for any
                // other value, including null. The in-account text is fixed.
                if (mFlowInfo.getTran_type() == 1) {
                    mRechargeMethodLayout.setVisibility(View.VISIBLE);
                    mRechargeMethodTextView.setText("" + ("WXIN".equals(mFlowInfo.getPay_channel_code()) ? "微信支付" : "支付宝"));
                    mBillInAccountLayout.setVisibility(View.VISIBLE);
                    mBillInAccountTextView.setText("羊城通宝");
                } else {
                    // Every type other than 1 and 25 hides both rows, so only the header, fee,
                    // times and order id remain.
                    mRechargeMethodLayout.setVisibility(View.GONE);
                    mBillInAccountLayout.setVisibility(View.GONE);
                }

                mRefundLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }
}
