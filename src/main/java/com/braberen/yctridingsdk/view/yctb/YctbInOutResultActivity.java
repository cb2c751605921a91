/*
 * Shows the result of a recharge or a refund, chosen by the type extra, with the amount taken from
 * the payFee extra. start writes both extras. onCreate reads them through getIntentData before
 * initView, because initView uses them to pick the section to show and the amount to print. The
 * recharge section also adds an OneAdvFragment to the fragment_content container. The back button
 * and both finish buttons close the screen through one shared listener.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.OneAdvFragment;

import java.text.DecimalFormat;

public class YctbInOutResultActivity extends BaseActivity {
    public static final String TAG = "YctbInOutResultActivity";

    private FrameLayout mBackBtn;
    private LinearLayout mRefundLayout;
    private TextView mRefundBalanceTextView;
    private TextView mRefundTimeTextView;
    private LinearLayout mRechargeLayout;
    private TextView mRechargeBalanceTextView;
    private TextView mRefundFinishBtn;
    private TextView mRechargeFinishBtn;


    private int mType;
    private int mPayFee;


    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == mBackBtn || view == mRefundFinishBtn || view == mRechargeFinishBtn) {
                finish();
            }
        }
    };

    public static void start(Activity activity, int type, int payFee) {
        Intent intent = new Intent(activity, YctbInOutResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("payFee", payFee);
        activity.startActivity(intent);
    }

    private void getIntentData(){
        // A missing type falls back to YctbInOutActivity.RECHARGE, and a missing fee falls back to
        // 0, which prints as "0.00".
        mType = getIntent().getIntExtra("type", YctbInOutActivity.RECHARGE);
        mPayFee = getIntent().getIntExtra("payFee", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctb_in_out_result);

        getIntentData();
        initView();
        initEvent();
    }

    private void initView() {
        mBackBtn = findViewById(R.id.back_layout);
        mRefundFinishBtn = findViewById(R.id.refund_finish);
        mRefundLayout = findViewById(R.id.refund_layout);
        mRefundBalanceTextView = findViewById(R.id.refund_balance);
        mRefundTimeTextView = findViewById(R.id.refund_time);
        mRechargeLayout = findViewById(R.id.recharge_layout);
        mRechargeBalanceTextView = findViewById(R.id.recharge_balance);
        mRechargeFinishBtn = findViewById(R.id.recharge_finish);

        // type 1 is a recharge result, anything else a refund result
        if (mType == YctbInOutActivity.RECHARGE) {
            // The recharge case hides the refund finish button and the refund section and shows
            // the recharge section.
            mRefundFinishBtn.setVisibility(View.GONE);
            mRefundLayout.setVisibility(View.GONE);
            mRechargeLayout.setVisibility(View.VISIBLE);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // payFee is in hundredths: 2500 times 0.01 gives 25.0, shown as "¥25.00".
            float moneyFloat = (float)(mPayFee*0.01);
            mRechargeBalanceTextView.setText("¥" + decimalFormat.format(moneyFloat));

            OneAdvFragment oneAdvFragment = OneAdvFragment.newInstance("1409", 2.14f);
            // Adds the fragment to the fragment_content container; commit runs the transaction
            // asynchronously, after onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, oneAdvFragment).show(oneAdvFragment).commit();
        } else {
            mRefundFinishBtn.setVisibility(View.VISIBLE);
            mRefundLayout.setVisibility(View.VISIBLE);
            mRechargeLayout.setVisibility(View.GONE);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            float moneyFloat = (float)(mPayFee*0.01);
            // The refund amount uses the same hundredths formatting, e.g. 2500 shows as 25.00
            // after the amount label, and the time line shows a fixed notice instead of a time.
            mRefundBalanceTextView.setText("金额 ¥" + decimalFormat.format(moneyFloat));
            mRefundTimeTextView.setText("请留意原充值账户资金到账情况");
        }
    }

    /**
     * All three buttons share one listener, which finishes the activity for any of them.
     */
    private void initEvent(){
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mRefundFinishBtn.setOnClickListener(mOnSingleClickListener);
        mRechargeFinishBtn.setOnClickListener(mOnSingleClickListener);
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
