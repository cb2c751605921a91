/*
 * Shows the user's withholding pay channels, fetched from the server, in a single-column list
 * split into signed and unsigned groups, and lets the user open a channel's detail page. onCreate
 * builds the views and fires the first query. Pull-to-refresh and a return from the detail page
 * fire it again, each time unsubscribing the query still held in the field. Each non-empty result
 * is copied into mDatas and then into the adapter's own list, so the two are separate ArrayLists
 * holding the same entries. mDatas is also what the activity hands back to its caller when it
 * finishes.
 */
package com.braberen.yctridingsdk.view.paymanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannel;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelReq;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelResp;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.BaseFragment;

import java.util.ArrayList;

/**
 * 免密码支付管理页面
 */
public class NoPayPswListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    public static final String TAG = "NoPayPswListActivity";

    private FrameLayout mBackBtn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    private MylistAdapter mAdapter;
    /**
     * Holds the running channel query so the next initData call can unsubscribe it before starting
     * another; the same subscriber is also passed to addRetrofitSubscriber.
     */
    private BaseSubscriber<PayWithHoldChannelResp> mPayWithHoldChannelQuerysubscriber;

    /**
     * 防重复点击的点击事件
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == mBackBtn){
                finish();
            }
        }
    };

    /**
     * Source for both the adapter and the result intent; it is replaced only when a query returns
     * at least one channel, and onActivityResult patches it in place.
     */
    private ArrayList<PayWithHoldChannel> mDatas = new ArrayList<>();

    /**
     * Fragment调用startActivityForResult
     *
     */
    public static void startForResult(BaseFragment fragment) {
        Intent starter = new Intent(fragment.getContext(), NoPayPswListActivity.class);
        fragment.startActivityForResult(starter, RequestCode.CODE_OPEN_NOPAYPASSWORD);
    }


    /**
     * Activity调用startActivity
     *
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, NoPayPswListActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏使用深色图标
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay_psw_list);
        mLayoutInflater = LayoutInflater.from(this);
        initView();
        initEvent();
        // The first load passes true as BaseSubscriber's second argument; refreshes and returns
        // from the detail page pass false.
        initData(true);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initView() {
        mBackBtn = findViewById(R.id.back_layout);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The progress circle scales in and travels from 0 to 100 pixels below the top.
        mSwipeRefreshLayout.setProgressViewOffset(true,0,100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.rv_list);
        // One span in vertical orientation gives a plain single-column list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MylistAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData(boolean shoaloading) {
        // Unsubscribes any earlier query before a new one starts, so the field tracks at most one
        // query.
        HttpHelper.unsubscriber(mPayWithHoldChannelQuerysubscriber);
        PayWithHoldChannelReq req = new PayWithHoldChannelReq(this);
        mPayWithHoldChannelQuerysubscriber = HttpHelper.subscriber(
                HttpHelper.getInstance().getApi(RidingApi.class).postForPayWithHoldChannelQuery(
                        req), new BaseSubscriber<PayWithHoldChannelResp>(this,shoaloading) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        // Every outcome stops the swipe spinner; a failure leaves the list as it
                        // was.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(PayWithHoldChannelResp response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ArrayList<PayWithHoldChannel> orders = response.getChannels();
                        // An empty result keeps the previous entries, and the adapter's setData
                        // also ignores empty input, so a refresh that returns no channels leaves
                        // the rows on screen.
                        if(orders.size()>0){
                            mDatas.clear();
                            mDatas.addAll(orders);
                        }
                        // Called even when mDatas was not replaced, so the adapter still redraws.
                        mAdapter.setData(mDatas);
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
        initData(false);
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
    public void finish() {
        //返回渠道列表
        Intent intent = new Intent();
        // Every exit, including the back button, reports the current
        // channel list under "channels".
        intent.putParcelableArrayListExtra("channels", mDatas);
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail page is handled; it carries the updated channel
        // under mPayWithHoldChannel.
        if(resultCode == Activity.RESULT_OK && requestCode== RequestCode.CODE_NO_PSW_PAY_DETAIL){
            if(data!=null){
                PayWithHoldChannel backData = null;
                int size = 0;
                backData = data.getParcelableExtra("mPayWithHoldChannel");
                if(mDatas == null){
                    size = 0;
                }else{
                    size = mDatas.size();
                }
                // Replaces each entry whose channel code equals the returned one. For example, a
                // returned WXIN channel overwrites the WXIN entry at its index, so the row shows
                // the new state before the server replies. A returned channel with an empty code
                // matches nothing.
                for(int i=0;i<size;i++){
                    PayWithHoldChannel payWithHoldChannel = mDatas.get(i);
                    if(backData!=null&&!TextUtils.isEmpty(backData.getPayChannelCode())&&backData.getPayChannelCode().equals(payWithHoldChannel.getPayChannelCode())){
                        mDatas.set(i,backData);
                        if(mAdapter!=null){
                            mAdapter.setData(mDatas);
                        }
                    }
                }
                // Re-queries afterwards, so a non-empty server list then replaces the local patch.
                initData(false);
            }
        }
    }

    /**
     * Keeps its own list; setData copies the entries rather than holding the caller's ArrayList.
     */
    public class MylistAdapter extends RecyclerView.Adapter<MylistAdapter.ListHolder> {

        ArrayList<PayWithHoldChannel> list = new ArrayList<>();

        public void setData(ArrayList<PayWithHoldChannel> poiInfos) {
            // Null or empty input keeps the current rows but still triggers a redraw.
            if (poiInfos != null && poiInfos.size() > 0) {
                list.clear();
                list.addAll(poiInfos);
            }
            notifyDataSetChanged();
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_no_pay_psw, null);
            ListHolder holder = new ListHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return  list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            View itemLayout;
            ImageView imageview;
            TextView typeTV;
            TextView titleTV;
            TextView infoTV;
            View divider;

            ListHolder(View itemView) {
                super(itemView);
                itemLayout = itemView;
                imageview = itemView.findViewById(R.id.imageview);
                typeTV = itemView.findViewById(R.id.type_text);
                titleTV = itemView.findViewById(R.id.title_text);
                infoTV = itemView.findViewById(R.id.info_text);
                divider = itemView.findViewById(R.id.divider);
            }

            public void setData(int position) {
                // The tag records the bound position on the row view.
                itemView.setTag(position);
                final PayWithHoldChannel itemInfo = list.get(position);
                // JPAY and WXIN get their own icons, and any other code clears the image. Clearing
                // matters because a recycled row would otherwise keep the previous row's icon.
                if("JPAY".equals(itemInfo.getPayChannelCode())){
                    imageview.setImageResource(R.mipmap.jdicon);
                }else if("WXIN".equals(itemInfo.getPayChannelCode())){
                    imageview.setImageResource(R.mipmap.weixin_icon);
                }else{
                    imageview.setImageBitmap(null);
                }
                // The string concatenation turns a null name into the text "null" instead of
                // throwing.
                titleTV.setText(""+itemInfo.getName());

                // A group header shows on the first row and wherever hasOpen differs from the row
                // above. For example, for open, open, closed the header shows on rows 0 and 2 and
                // is hidden on row 1. The first header reads 已签约的服务 or 未签约的服务 depending on
                // hasOpen; a later one always reads 未签约的服务.
                if(position == 0){
                    typeTV.setVisibility(View.VISIBLE);
                    typeTV.setText(itemInfo.hasOpen()?"已签约的服务":"未签约的服务");
                }else{
                    if(itemInfo.hasOpen() == list.get(position-1).hasOpen()){
                        typeTV.setVisibility(View.GONE);
                    }else{
                        typeTV.setVisibility(View.VISIBLE);
                        typeTV.setText("未签约的服务");
                    }
                }

                // The divider shows only between rows of the same group, never directly under a
                // header.
                if(typeTV.getVisibility() == View.VISIBLE){
                    divider.setVisibility(View.GONE);
                }else{
                    divider.setVisibility(View.VISIBLE);
                }

                itemLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Opens the detail page for this row's channel; the list's
                        // onActivityResult handles a return that carries CODE_NO_PSW_PAY_DETAIL.
                        NoPayPswDetailActivity.startForResult(NoPayPswListActivity.this,itemInfo);
                    }
                });
            }
        }
    }


}
