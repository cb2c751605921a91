/*
 * Shows the balance of the first account returned by queryYctbBalance and links to recharge,
 * refund and the bill list. The balance is loaded in onCreate with a loading indicator and on
 * pull-to-refresh without one. It is loaded again whenever a launched screen returns RESULT_OK, so
 * a finished recharge or refund redraws the amount. When recharge or refund is tapped, the cached
 * balance and refundable balance are passed to YctbInOutActivity. A failure with any of three
 * pay-password error codes shows a toast and opens SafeActivity.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctBalResp;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.util.http.constants.HttpErrorCode;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.BaseFragment;
import com.braberen.yctridingsdk.view.safe.SafeActivity;

import java.text.DecimalFormat;

public class YctbAcctActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "YctbAcctActivity";
    private FrameLayout mBackBtn;
    private BaseSubscriber<YctbAcctBalResp> mYctbAcctBalSubscriber;
    private TextView mOrderBtn;
    private TextView mBalanceTextView;
    private TextView mRechargeBtn;
    private TextView mRefundBtn;
    /**
     * Balance and refundable balance in hundredths, taken from the first account of the last
     * successful query; both are 0 until a query succeeds.
     */
    private int mBalance;
    private int mMayRefundBalance;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mRechargeBtn) {
                // Recharge and refund open the same screen with a different mode and the cached
                // amounts; a RESULT_OK from it reloads the balance here.
                YctbInOutActivity.startForResult(YctbAcctActivity.this, YctbInOutActivity.RECHARGE, mBalance, mMayRefundBalance);
            } else if (v == mRefundBtn) {
                YctbInOutActivity.startForResult(YctbAcctActivity.this, YctbInOutActivity.REFUND, mBalance, mMayRefundBalance);
            } else if (v == mOrderBtn) {
                YctbBillListActivity.start(YctbAcctActivity.this);
            }
        }
    };

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, YctbAcctActivity.class);
        activity.startActivityForResult(intent, RequestCode.CODE_YCTBACCT);
    }

    /**
     * In this variant the fragment starts the activity, so the result is delivered to the fragment
     * under the same request code.
     */
    public static void startForResult(BaseFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), YctbAcctActivity.class);
        fragment.startActivityForResult(intent, RequestCode.CODE_YCTBACCT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctb_acct);
        initView();
        initEvent();
        initData(true);
    }

    private void initView() {
        mBackBtn = (FrameLayout) findViewById(R.id.back_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner scales in and moves from 0 to 100 pixels from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mOrderBtn = (TextView) findViewById(R.id.order);
        mBalanceTextView = (TextView) findViewById(R.id.balance);
        mRechargeBtn = (TextView) findViewById(R.id.recharge);
        mRefundBtn = (TextView) findViewById(R.id.refund);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mOrderBtn.setOnClickListener(mOnSingleClickListener);
        mRechargeBtn.setOnClickListener(mOnSingleClickListener);
        mRefundBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initData(boolean showLoading) {
        // Any earlier subscriber is passed to HttpHelper.unsubscriber before a new query replaces
        // it, so the initial load, refreshes and result reloads all share one field.
        HttpHelper.unsubscriber(mYctbAcctBalSubscriber);
        mYctbAcctBalSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).queryYctbBalance(new BasePostEntity(this)), new BaseSubscriber<YctbAcctBalResp>(this, showLoading) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                // The refresh spinner is stopped on both failure and success, so a failed
                // pull-to-refresh does not leave it running.
                mSwipeRefreshLayout.setRefreshing(false);
                // Only these three codes lead to SafeActivity; other failures just stop the
                // spinner.
                if (errCode == HttpErrorCode.NOT_SET_PAYPASSWORD || errCode == HttpErrorCode.NO_PAY_PASSWORD || errCode == HttpErrorCode.NO_PAY_PASSWORD2) {
                    YToast.show(YctbAcctActivity.this, "未设置支付密码", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
                    SafeActivity.start(YctbAcctActivity.this);
                }
            }

            @Override
            public void onSuccess(YctbAcctBalResp response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // With an empty account list nothing changes: the balance text, the cached values
                // and the button states all stay as before.
                if (response.getAccts().size() > 0) {
                    mRechargeBtn.setEnabled(true);
                    mRefundBtn.setEnabled(true);
                    // Only the first account is read; any later entries are ignored.
                    mBalance = response.getAccts().get(0).getBalance();
                    mMayRefundBalance = response.getAccts().get(0).getMay_refund_balance();
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // Example: a balance of 12345 becomes 123.45 and is shown as ¥123.45.
                    float feeFloat = (float) (mBalance * 0.01);
                    mBalanceTextView.setText("¥" + decimalFormat.format(feeFloat));
                }
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mYctbAcctBalSubscriber);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any launched screen that returns RESULT_OK triggers a
        // reload with the loading indicator.
        if (resultCode == Activity.RESULT_OK) {
            initData(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading indicator and relies on the swipe spinner
        // instead.
        initData(false);
    }
}
