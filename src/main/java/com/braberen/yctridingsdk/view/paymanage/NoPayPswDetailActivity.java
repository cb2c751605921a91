/*
 * Shows one password-free withholding payment channel (its icon, name, open state and signing
 * time) and lets the user open or close it. The channel comes from the intent extra. On every
 * resume and every swipe it is refreshed by re-querying all channels and taking the one with the
 * same code. The bottom button sends an operation request. When that succeeds, closing updates the
 * status locally and may reset the account's channel code, while opening hands the server's
 * third-party data to a per-channel proxy whose callback updates the status. Every successful
 * operation posts a ChangeNoPswPayEvent, and finish always returns the held channel to the caller.
 */
package com.braberen.yctridingsdk.view.paymanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannel;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelReq;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelResp;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelOperationReq;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelOperationResp;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.BaseFragment;
import com.braberen.yctridingsdk.view.paymanage.thirdfreepay.AliFreePay;
import com.braberen.yctridingsdk.view.paymanage.thirdfreepay.IResultCallBack;
import com.braberen.yctridingsdk.view.paymanage.thirdfreepay.JDFreePay;
import com.braberen.yctridingsdk.view.paymanage.thirdfreepay.ThirdFreePayProxy;
import com.braberen.yctridingsdk.view.paymanage.thirdfreepay.WXFreePay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 免密支付详情页面
 */

public class NoPayPswDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG="NoPayPswDetailActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mBackBtn;
    private ImageView mImageview;
    private TextView mNameTextView;
    private TextView mStatusTextView;
    private LinearLayout mTimeLayout;
    private TextView mTimeTextView;
    private TextView mBusinessTextView;
    private TextView mSureBtn;

    /**
     * Each of the two subscriptions is cancelled before a new request of its kind, so at most one
     * operation and one query are pending at a time.
     */
    private BaseSubscriber<WithholdChannelOperationResp> mSubscriber;
    private BaseSubscriber<PayWithHoldChannelResp> mPayWithHoldChannelQuerysubscriber;
    /**
     * The channel being shown. When the page was started without one it stays null, the button
     * ignores taps and the content is not filled.
     */
    private PayWithHoldChannel mPayWithHoldChannel;


    public static void startForResult(BaseFragment fragment) {
        Intent intent=new Intent(fragment.getContext(),NoPayPswDetailActivity.class);
        fragment.startActivityForResult(intent,RequestCode.CODE_NO_PSW_PAY_DETAIL);
    }

    /**
     * The channel is parcelled under "payWithHoldChannel", the key that onCreate reads back.
     */
    public static void startForResult(BaseActivity activity,PayWithHoldChannel payWithHoldChannel) {
        Intent intent=new Intent(activity,NoPayPswDetailActivity.class);
        intent.putExtra("payWithHoldChannel",payWithHoldChannel);
        activity.startActivityForResult(intent,RequestCode.CODE_NO_PSW_PAY_DETAIL);
    }


    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                finish();
            } else if (v == mSureBtn && mPayWithHoldChannel != null) {
                operation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay_psw_detail);
        mPayWithHoldChannel = getIntent().getParcelableExtra("payWithHoldChannel");
        initView();
        initEvent();
        // The content is filled only when a channel was passed in the intent.
        if (mPayWithHoldChannel != null) {
            setContent();
        }

    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mSureBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mBackBtn = findViewById(R.id.back_layout);
        mTimeLayout = findViewById(R.id.time_layout);
        mImageview = findViewById(R.id.image);
        mNameTextView = findViewById(R.id.name_textview);
        mStatusTextView = findViewById(R.id.status_text);
        mBusinessTextView = findViewById(R.id.business_text);
        mTimeTextView = findViewById(R.id.time_text);
        mSureBtn = findViewById(R.id.sure_btn);
    }

    private void setContent() {
        // Only the codes "JPAY" and "WXIN" have an icon; any other code, including null, clears
        // the image.
        if ("JPAY".equals(mPayWithHoldChannel.getPayChannelCode())) {
            mImageview.setImageResource(R.mipmap.jdicon);
        } else if ("WXIN".equals(mPayWithHoldChannel.getPayChannelCode())) {
            mImageview.setImageResource(R.mipmap.weixin_icon);
        } else {
            mImageview.setImageBitmap(null);
        }
        mNameTextView.setText(mPayWithHoldChannel.getName());
        mStatusTextView.setText(mPayWithHoldChannel.hasOpen() ? "已开通" : "未开通");
        mTimeTextView.setText(mPayWithHoldChannel.getSignTime());
        // The signing-time row and the button label follow the open state. An open channel shows
        // its time and offers to close, and a closed one hides the time and offers to open.
        if (mPayWithHoldChannel.hasOpen()) {
            mTimeLayout.setVisibility(View.VISIBLE);
            mTimeTextView.setText(mPayWithHoldChannel.getSignTime());
            mSureBtn.setText("关闭服务");
        } else {
            mTimeLayout.setVisibility(View.GONE);
            mSureBtn.setText("开通免密支付");
        }
    }

    private void operation() {
        HttpHelper.unsubscriber(mSubscriber);
        WithholdChannelOperationReq req = new WithholdChannelOperationReq(this);
        // The operation type follows the current state: "3" when the channel is open, which closes
        // it, and "2" otherwise, which opens it. The business type and attach values are fixed.
        req.setOperation_type(mPayWithHoldChannel.hasOpen() ? "3" : "2");
        req.setBusiness_type("5");
        req.setPay_channel_code(mPayWithHoldChannel.getPayChannelCode());
        req.setAttach("android");
        mSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).operationPayChannel(req), new BaseSubscriber<WithholdChannelOperationResp>(this, true) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {

            }

            @Override
            public void onSuccess(WithholdChannelOperationResp response) {
                boolean showChange=false;//用来判断当前签约支付是不是已开通状态的签约支付，是的话退出签约之后，就展示默认支付
                // This branch reads the status from before the request, so it tells whether the
                // request was a close or an open.
                if (mPayWithHoldChannel.hasOpen()) {
                    onUnbind();//关闭了当前的支付方式
                    //关闭的时候，要判断当前账户管理类中是否有签约支付的记录，如果有那么要改，并且退出的是账户签约支付,那么就要显示更改支付方式
                    if(mPayWithHoldChannel.getPayChannelCode().equals(AccountManger.newInstance(NoPayPswDetailActivity.this).getWHChannelCode())){
                        AccountManger.newInstance(NoPayPswDetailActivity.this).setWHChannelCode("YCTB");
                        showChange=true;
                    }
                } else {
                    // Opening is not complete here. The server's third_info is handed to the
                    // channel's SDK, and the status changes only in that SDK's success callback.
                    onBind(mPayWithHoldChannel.getPayChannelCode(), response.getThird_info());//开通的某个签约支付
                }
                //直接发送一个rxbus通知
                RxBus.getInstance().post(new RxEvents.ChangeNoPswPayEvent(showChange));
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mSubscriber);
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
     * Each supported code wraps its payment implementation in a ThirdFreePayProxy, binds this
     * activity and the application context, and passes thirdInfo under that implementation's key
     * ("JDThirdInfo", "url" or "ali_url"). It then calls onReady before onBind. An unknown code
     * does nothing.
     */
    private void onBind(String payChannelCode, String thirdInfo) {

        if (payChannelCode.equals("JPAY")) {
            ThirdFreePayProxy p = new ThirdFreePayProxy(new JDFreePay(), newCallBack());
            p.bindActivity(this);
            p.bindContext(getApplication());
            Map<String, String> param = new HashMap<>();
            param.put("JDThirdInfo", thirdInfo);
            p.onReady(param);
            p.onBind();

        } else if (payChannelCode.equals("WXIN")) {

            ThirdFreePayProxy p = new ThirdFreePayProxy(new WXFreePay(), newCallBack());
            p.bindActivity(this);
            p.bindContext(getApplication());
            Map<String, String> param = new HashMap<>();
            param.put("url", thirdInfo);
            p.onReady(param);
            p.onBind();
        } else if (payChannelCode.equals("APAY")) {
            ThirdFreePayProxy p = new ThirdFreePayProxy(new AliFreePay(), newCallBack());
            p.bindActivity(this);
            p.bindContext(getApplication());
            Map<String, String> param = new HashMap<>();
            param.put("ali_url", thirdInfo);
            p.onReady(param);
            p.onBind();
        }
    }

    /**
     * Called only after a successful close, while the channel is still marked open, so it writes
     * status "3" and redraws the page.
     */
    private void onUnbind() {
        mPayWithHoldChannel.setStatus(mPayWithHoldChannel.hasOpen() ? "3" : "1");
        setContent();
        mHasChanged = true;
    }

    /**
     * onSuccess rewrites the status by the same rule as onUnbind and redraws the page; onFalse
     * leaves the page unchanged.
     */
    private IResultCallBack newCallBack() {
        return new IResultCallBack() {
            @Override
            public void onSuccess(String describe) {
                mPayWithHoldChannel.setStatus(mPayWithHoldChannel.hasOpen() ? "3" : "1");
                setContent();
                mHasChanged = true;

            }

            @Override
            public void onFalse(int code, String describe) {

            }
        };
    }

    /**
     * Set after a successful close or a successful third-party callback.
     */
    private boolean mHasChanged=false;
    @Override
    public void finish() {
        // The result is set on every exit, even when nothing changed or no channel is held, so the
        // caller always receives RESULT_OK and the current channel object.
        Intent intent=new Intent();
        intent.putExtra("mPayWithHoldChannel",mPayWithHoldChannel);
        setResult(RESULT_OK,intent);
        super.finish();
    }
    /**
     * Re-reads all channels from the server and replaces the held channel with the first one whose
     * code matches. When none matches, the old object and its status are kept.
     */
    private void refresh(boolean shoaloading) {
        HttpHelper.unsubscriber(mPayWithHoldChannelQuerysubscriber);
        PayWithHoldChannelReq req = new PayWithHoldChannelReq(this);
        mPayWithHoldChannelQuerysubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).postForPayWithHoldChannelQuery(req), new BaseSubscriber<PayWithHoldChannelResp>(this, shoaloading) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                // Failure and cancel only stop the swipe spinner, and the page keeps its previous
                // content.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(PayWithHoldChannelResp response) {
                mSwipeRefreshLayout.setRefreshing(false);
                ArrayList<PayWithHoldChannel> orders = response.getChannels();
                for (int i = 0; i < orders.size(); i++) {
                    // A match needs a non-empty code on the held channel, so a page opened without
                    // a channel stays empty.
                    if (mPayWithHoldChannel != null && !TextUtils.isEmpty(mPayWithHoldChannel.getPayChannelCode()) && mPayWithHoldChannel.getPayChannelCode().equals(orders.get(i).getPayChannelCode())) {
                        mPayWithHoldChannel = orders.get(i);
                        break;
                    }
                }
                if (mPayWithHoldChannel != null) {
                    setContent();
                }
            }

            @Override
            public void onCancle() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        addRetrofitSubscriber(mPayWithHoldChannelQuerysubscriber);

    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen or app, so the status shown
        // is re-read from the server each time.
        refresh(true);
    }
}
