/*
 * Lists ride records in pages of 20, with pull-to-refresh and pull-up loading handled by a
 * SpringView that calls back into this activity. Every load goes through initData, which works out
 * the page number and requests that page through RidingApi.getRidingRecord. On success it merges
 * the rows into mDatas and then copies them into the adapter. The SpringView stays disabled while
 * a request is running and is re-enabled in each callback, and an empty-state layout shows
 * whenever mDatas is empty.
 */
package com.braberen.yctridingsdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.RidingRecordItemInfo;
import com.braberen.yctridingsdk.bean.RidingRecordReq;
import com.braberen.yctridingsdk.bean.RidingRecordResp;
import com.braberen.yctridingsdk.util.DateUtil;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.widget.springview.container.DefaultFooter;
import com.braberen.yctridingsdk.widget.springview.container.DefaultHeader;
import com.braberen.yctridingsdk.widget.springview.widget.SpringView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RidingRecordListActivity extends BaseActivity implements SpringView.OnFreshListener {

    public static final String TAG = "RidingRecordListActivity";
    /**
     * Load types passed to initData: REFRESH restarts at page 1, and LOADMORE appends the next
     * page.
     */
    private static final int REFRESH = 1; //正在刷新
    private static final int LOADMORE = 2;  //正在加载更多
    private FrameLayout mBackBtn;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private View mEmptyLayout;
    private BaseSubscriber<RidingRecordResp> mGetRidingRecordSubscriber;
    private SpringView mSpringView;
    /**
     * One-based page number of the latest request; it is worked out again on every load.
     */
    private int mPageIndex = 1;
    private final int PAGE_SIZE = 20;
    /**
     * All rows loaded so far; the adapter keeps its own copy, which is refreshed from this list
     * after each successful load.
     */
    private ArrayList<RidingRecordItemInfo> mDatas = new ArrayList<>();

    public static void start(BaseFragment fragment){
        Intent intent = new Intent(fragment.getContext(),RidingRecordListActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for dark status-bar icons on the window before the content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_record_list);
        initView();
        initEvent();
        // The first load passes true for the BaseSubscriber flag, while refresh and load-more pass
        // false.
        initData(true,REFRESH);
    }
    private void initView() {
        mBackBtn = (FrameLayout) findViewById(R.id.back_layout);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mSpringView = (SpringView) findViewById(R.id.springview);
        mSpringView.setHeader(new DefaultHeader(this));
        mSpringView.setFooter(new DefaultFooter(this));
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // A staggered grid with one vertical column, so the rows form a single vertical list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
    }

    private void initData(boolean shoaloading,int loadType) {
        if (loadType == REFRESH) {
            mPageIndex = 1;
        } else if (loadType == LOADMORE) {
            // The next page follows from the number of rows held: 40 rows give 40 / 20 + 1 = 3,
            // and a count that is not a multiple of 20, such as 45, gives 45 / 20 + 2 = 4.
            if(mDatas.size() % PAGE_SIZE == 0){
                mPageIndex = mDatas.size()/PAGE_SIZE + 1;
            }else {
                mPageIndex = mDatas.size()/PAGE_SIZE + 2;
            }
        }
        // Blocks further pulls while this request runs; every callback re-enables the view and
        // finishes the header or footer animation.
        mSpringView.setEnable(false);
        // The previous record subscriber is passed to HttpHelper.unsubscriber before the field is
        // overwritten with the new request.
        HttpHelper.unsubscriber(mGetRidingRecordSubscriber);
        RidingRecordReq ridingRecordReq = new RidingRecordReq(this);
        ridingRecordReq.setPage(mPageIndex);
        ridingRecordReq.setPagesize(PAGE_SIZE);
        mGetRidingRecordSubscriber = HttpHelper.subscriber(
                HttpHelper.getInstance().getApi(RidingApi.class).getRidingRecord(ridingRecordReq), new BaseSubscriber<RidingRecordResp>(this,shoaloading) {
                    @Override
                    public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                        mSpringView.setEnable(true);
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onSuccess(RidingRecordResp response) {
                        mSpringView.setEnable(true);
                        ArrayList<RidingRecordItemInfo> datas = response.getFlows();
                        // A refresh replaces the list only when the server returned rows, so an
                        // empty refresh keeps the rows already shown; load-more appends the rows
                        // and scrolls to the first new one.
                        if(loadType == REFRESH){
                            if(datas.size()>0){
                                mDatas.clear();
                                mDatas.addAll(datas);
                            }
                        }else if(loadType == LOADMORE){
                            if(datas.size()>0){
                                int position = mDatas.size();
                                mDatas.addAll(datas);
                                mRecyclerView.smoothScrollToPosition(position);
                            }
                        }
                        mAdapter.setData(mDatas);
                        // When rows were appended, the list is scrolled by the footer's measured
                        // height and the move time is set to 0 for the finish call, then set back
                        // to 400.
                        if(loadType == LOADMORE &&  datas.size()>0){
                            mRecyclerView.scrollBy(0,mSpringView.getFooterView().getMeasuredHeight());
                            mSpringView.setMoveTime(0);
                        }
                        mSpringView.onFinishFreshAndLoad();
                        mSpringView.setMoveTime(400);

                        // The empty layout follows mDatas, not the page just received, so an empty
                        // page that arrives while rows are already loaded keeps it hidden.
                        if(mDatas == null || mDatas.size() == 0){
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancle() {
                        mSpringView.setEnable(true);
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
        addRetrofitSubscriber(mGetRidingRecordSubscriber);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ListHolder> {
        private ArrayList<RidingRecordItemInfo> list = new ArrayList<>();

        /**
         * Replaces the adapter's copy only with a non-empty list; null or empty input keeps the
         * current rows but still notifies the view.
         */
        public void setData(ArrayList<RidingRecordItemInfo> dataList) {
            if (dataList != null && dataList.size() > 0) {
                list.clear();
                list.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated without a parent, so the layout params in the item layout's root are not
            // applied from the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.item_riding_record, null);
            ListHolder holder = new ListHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ListHolder viewHolder, int i) {
            viewHolder.setData(i);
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
            TextView info;

            ListHolder(View itemView) {
                super(itemView);
                itemLayout = itemView;
                divider = itemView.findViewById(R.id.divider);
                billName = (TextView) itemView.findViewById(R.id.bill_name);
                billFee = (TextView) itemView.findViewById(R.id.tran_fee);
                billTime = (TextView) itemView.findViewById(R.id.bill_time);
                info = (TextView) itemView.findViewById(R.id.info);
            }

            /**
             * Fills one row: the divider is hidden on the last row, the name depends on tran_type,
             * and the fee, given in hundredths, is shown with two decimals.
             */
            public void setData(int pos) {
                itemView.setTag(pos);
                if (pos == getItemCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                RidingRecordItemInfo itemInfo = list.get(pos);
                // Type "00" picks one name and types "01" and "02" pick the other; any other type
                // leaves the name text as it was.
                if ("00".equals(itemInfo.getTran_type())) {
                    billName.setText("广州公交");
                } else if ("01".equals(itemInfo.getTran_type()) || "02".equals(itemInfo.getTran_type())) {
                    billName.setText("广州地铁");
                }
                billTime.setText(TextUtils.isEmpty(itemInfo.getTran_time()) ? "" : DateUtil.getString2StringFormatTime(itemInfo.getTran_time()));
                DecimalFormat df = new DecimalFormat("0.00");
                // Ticket rows show a zero charge and put the amount in the info line instead; for
                // example, total_fee 200 shows "- 0.00" with 2.00 in the info text, while a
                // non-ticket row shows "- 2.00".
                if(itemInfo.isTicket()){
                    billFee.setText("- 0.00");
                    info.setVisibility(View.VISIBLE);
                    info.setText("车票抵扣"+df.format(itemInfo.getTotal_fee() *0.01F)+"元");
                }else {
                    billFee.setText("- " + df.format(itemInfo.getTotal_fee() * 0.01F));
                    info.setVisibility(View.GONE);
                }
            }
        }

    }
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == mBackBtn){
                finish();
            }
        }
    };

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }

    @Override
    public void onRefresh() {
        initData(false,REFRESH);
    }

    @Override
    public void onLoadmore() {
        initData(false,LOADMORE);
    }
}
