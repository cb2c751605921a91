/*
 * Shows a paged list of account-flow records fetched through RidingApi.queryYctbOrderList, with
 * pull-to-refresh and pull-to-load-more handled by a SpringView. onCreate builds the views and
 * requests page 1, and the SpringView callbacks onRefresh and onLoadmore call initData again with
 * REFRESH or LOADMORE. initData computes the page and disables the SpringView while the request
 * runs; each result callback re-enables it. On success the rows are merged into mDatas and then
 * copied into the adapter. Tapping a row opens YctbBillDetailActivity with that row's record.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctFlowInfo;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctTransQueryReq;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctTransQueryResp;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.widget.springview.container.DefaultFooter;
import com.braberen.yctridingsdk.widget.springview.container.DefaultHeader;
import com.braberen.yctridingsdk.widget.springview.widget.SpringView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class YctbBillListActivity extends BaseActivity implements SpringView.OnFreshListener {
    public static final String TAG = "YctbBillListActivity";

    /**
     * Load types passed to initData. REFRESH resets to page 1 and replaces the rows; LOADMORE
     * computes the next page from how many rows are held and appends to them.
     */
    private final static int REFRESH = 1;
    private final static int LOADMORE = 2;

    private FrameLayout mBackBtn;

    private SpringView mSpringView;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;

    /**
     * Holds the subscriber of the latest request; initData passes the old one to
     * HttpHelper.unsubscriber before replacing it.
     */
    private BaseSubscriber<YctbAcctTransQueryResp> mQueryYctbOrderListSubscriber;
    private int mPageIndex = 1;
    private final int PAGE_SIZE = 20;
    /**
     * Every row loaded so far across pages; the adapter keeps its own copy, which is refreshed in
     * onSuccess.
     */
    private ArrayList<YctbAcctFlowInfo> mDatas = new ArrayList<>();

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == mBackBtn) {
                finish();
            }
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YctbBillListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctb_bill_list);

        initView();
        initEvent();

        // The first load passes true as the BaseSubscriber flag, while the refresh and load-more
        // gestures pass false.
        initData(true, REFRESH);
    }

    private void initView(){
        mBackBtn = findViewById(R.id.back_layout);
        mSpringView = (SpringView) findViewById(R.id.springview);
        mSpringView.setHeader(new DefaultHeader(this));
        mSpringView.setFooter(new DefaultFooter(this));
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setListener(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_list);
        // A staggered grid with one span in vertical orientation lays the rows out as a single
        // column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent(){
        mBackBtn.setOnClickListener(mOnSingleClickListener);
    }

    /**
     * shoaloading is only passed on to the BaseSubscriber constructor. loadType selects the page
     * and how the response is merged; any other value leaves mPageIndex unchanged and the rows
     * untouched.
     */
    private void initData(boolean shoaloading, final int loadType){
        if (loadType == REFRESH) {
            mPageIndex = 1;
        } else if(loadType == LOADMORE) {
            // When the row count is a multiple of PAGE_SIZE, the next page is one past the pages
            // held, e.g. 40 rows gives 40/20 + 1 = page 3; otherwise the quotient plus two is
            // requested.
            mPageIndex = mDatas.size()%PAGE_SIZE == 0 ? mDatas.size()/PAGE_SIZE + 1 : mDatas.size()/PAGE_SIZE + 2;
        }

        // The SpringView is disabled so no second gesture starts while this request runs.
        // onFailed, onSuccess and onCancle each re-enable it and end the refresh or load
        // animation.
        mSpringView.setEnable(false);
        HttpHelper.unsubscriber(mQueryYctbOrderListSubscriber);

        // The request carries the page computed above and the fixed page size of 20.
        YctbAcctTransQueryReq req = new YctbAcctTransQueryReq(this);
        req.setPage(mPageIndex);
        req.setPagesize(PAGE_SIZE);
        mQueryYctbOrderListSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).queryYctbOrderList(req),
                new BaseSubscriber<YctbAcctTransQueryResp>(this, shoaloading) {
                    @Override
                    public void onFailed(int err_code, String err_msg, boolean hasShowToast) {
                        mSpringView.setEnable(true);
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onSuccess(YctbAcctTransQueryResp response) {
                        mSpringView.setEnable(true);
                        mSpringView.onFinishFreshAndLoad();

                        ArrayList<YctbAcctFlowInfo> flowInfoArrayList = response.getFlows();
                        if (loadType == REFRESH) {
                            // An empty first page leaves the old rows in place instead of clearing
                            // them.
                            if (flowInfoArrayList.size() > 0) {
                                mDatas.clear();
                                mDatas.addAll(flowInfoArrayList);
                            }
                        } else if(loadType == LOADMORE) {
                            if (flowInfoArrayList.size() > 0) {
                                // Records where the new rows begin, so the list scrolls to the
                                // first appended row.
                                int selectPos = mDatas.size();
                                mDatas.addAll(flowInfoArrayList);
                                mRecyclerView.smoothScrollToPosition(selectPos);
                            }
                        }
                        // This runs even when nothing was added, so the adapter is notified after
                        // every successful response.
                        mAdapter.setData(mDatas);
                    }

                    @Override
                    public void onCancle() {
                        mSpringView.setEnable(true);
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
        // The new subscriber is also registered with BaseActivity through addRetrofitSubscriber.
        addRetrofitSubscriber(mQueryYctbOrderListSubscriber);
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
     * Pull-down and pull-up both reuse initData without the flag that the first load sets,
     * differing only in load type.
     */
    @Override
    public void onRefresh() {
        initData(false, REFRESH);
    }

    @Override
    public void onLoadmore() {
        initData(false, LOADMORE);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ListHolder>{
        private ArrayList<YctbAcctFlowInfo> list = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's own list. A null or empty argument keeps the
         * current rows, but notifyDataSetChanged still runs.
         */
        public void setData(ArrayList<YctbAcctFlowInfo> datas) {
            if (datas != null && datas.size() > 0) {
                list.clear();
                list.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.ListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The item is inflated with no parent, so layout_* attributes on its root view are not
            // applied.
            View view = View.inflate(viewGroup.getContext(), R.layout.item_yacb_bill, null);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder listHolder, int i) {
            listHolder.setData(i);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ListHolder extends RecyclerView.ViewHolder {
            View itemLayout;
            View divider;
            TextView billName;
            TextView billFee;
            TextView billTime;
            TextView balance;

            ListHolder(View view) {
                super(view);
                itemLayout = view;
                divider = view.findViewById(R.id.divider);
                billName = view.findViewById(R.id.bill_name);
                billFee = view.findViewById(R.id.tran_fee);
                billTime = view.findViewById(R.id.bill_time);
                balance = view.findViewById(R.id.balance);
            }

            /**
             * Binds the row at position. The divider is hidden on the last row only. The fee uses
             * the same hundredths rule and flag signs as the detail screen, e.g. 500 with flag 2
             * gives "-5.00". The balance after the transaction is formatted the same way but
             * without a sign.
             */
            public void setData(int position) {
                itemView.setTag(position);

                if (position == (getItemCount()-1)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                final YctbAcctFlowInfo flowInfo = list.get(position);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                float tranMoney = (float)(flowInfo.getTran_fee()*0.01);
                String tranMoneyStr = decimalFormat.format(tranMoney);
                if (flowInfo.getFlag() == 1) {
                    tranMoneyStr = "+" + tranMoneyStr;
                }else if (flowInfo.getFlag() == 2) {
                    tranMoneyStr = "-" + tranMoneyStr;
                }

                float balanceMoney = (float)(flowInfo.getBalance_after()*0.01);
                String balanceMoneyStr = decimalFormat.format(balanceMoney);

                billName.setText(flowInfo.getTran_type_name());
                billFee.setText(tranMoneyStr);
                billTime.setText(flowInfo.getTran_time());
                balance.setText("余额：" + balanceMoneyStr);

                // A new click listener is set on each bind and captures this row's record, so a
                // recycled view opens the record it currently shows.
                itemLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        YctbBillDetailActivity.start(YctbBillListActivity.this, flowInfo);
                    }
                });
            }
        }
    }
}
