/*
 * Shows the result of a QR payment: the amount paid and the amount deducted, with an advert
 * fragment below them. Both amounts are passed as integer fees in hundredths of the displayed
 * unit. Either start overload puts totalFee and payFee in the Intent, onCreate reads them before
 * initView formats the texts, and the finish button closes the screen.
 */
package com.braberen.yctridingsdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;

import java.text.DecimalFormat;

public class QRPaySucceedActivity extends BaseActivity {

    public static final String TAG = "QRPaySucceedActivity";

    private TextView mFinishBtn;
    private TextView mPayMoneyTextView;
    private TextView mDeductionMoneyTextView;
    private int mTotalFee;
    private int mPayFee;

    /**
     * Both overloads build the same Intent and differ only in which component starts it.
     */
    public static void start(BaseFragment fragment,int totalFee,int payFee){
        Intent intent = new Intent(fragment.getContext(),QRPaySucceedActivity.class);
        intent.putExtra("totalFee",totalFee);
        intent.putExtra("payFee",payFee);
        fragment.startActivity(intent);
    }
    public static void start(BaseActivity activity,int totalFee,int payFee){
        Intent intent = new Intent(activity,QRPaySucceedActivity.class);
        intent.putExtra("totalFee",totalFee);
        intent.putExtra("payFee",payFee);
        activity.startActivity(intent);
    }
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == mFinishBtn){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_pay_succeed);
        // Missing extras default to 0, which shows 0.00 for both amounts.
        mTotalFee = getIntent().getIntExtra("totalFee",0);
        mPayFee = getIntent().getIntExtra("payFee",0);
        initView();
        initEvent();

    }

    private void initEvent() {
        mFinishBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initView() {
        mFinishBtn = (TextView) findViewById(R.id.finish_btn);
        mPayMoneyTextView = (TextView) findViewById(R.id.pay_money);
        mDeductionMoneyTextView = (TextView) findViewById(R.id.deduction_money);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The deduction is the part of the total that was not paid; for example, totalFee 500 and
        // payFee 200 give (500 - 200) * 0.01 = 3.00 deducted and 200 * 0.01 = 2.00 paid.
        float deductionFeeFloat = (float) ((mTotalFee - mPayFee) * 0.01);
        float payFeeFloat = (float) (mPayFee * 0.01);
        String deductionFeeString = decimalFormat.format(deductionFeeFloat);
        String payFeeString = decimalFormat.format(payFeeFloat);
        mPayMoneyTextView.setText("\uFFE5" + payFeeString);
        mDeductionMoneyTextView.setText("抵扣 ￥" + deductionFeeString);
        // Embeds an advert frame for column "1413" with a width-to-height ratio of 2.14 in the
        // fragment_content container.
        OneAdvFragment fragment = OneAdvFragment.newInstance("1413", 2.14F);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,fragment).show(fragment).commit();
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
