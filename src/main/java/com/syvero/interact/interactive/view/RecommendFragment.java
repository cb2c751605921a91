/*
 * Shows a vertically scrolling recommendation list inside a pull-to-refresh container and leaves
 * all loading to a presenter. onCreateView finds and wires the views, onViewCreated creates the
 * presenter, and onActivityCreated asks it for the first load. The presenter answers through
 * updateList, refreshComplete and the empty-view methods. A pull-down calls pullDownList, and the
 * try-again text reloads only when a network is available. onDestroy releases the presenter and
 * clears the field, which stops onActivityResult from forwarding.
 */
package com.syvero.interact.interactive.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.interact.extra.ptr.CusPtrClassicFrameLayout;
import com.syvero.interact.extra.ptr.PtrDefaultHandler2;
import com.syvero.interact.extra.ptr.PtrFrameLayout;
import com.syvero.interact.extra.ptr.ToplinePtrClassicHeader;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.adapter.RecommendPageAdapter;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.contract.RecommendContract;
import com.syvero.interact.interactive.presenter.RecommendPresenter;
import com.welreren.toon.common.utils.NetWorkUtils;

import java.util.List;

public class RecommendFragment extends Fragment implements RecommendContract.View, View.OnClickListener{
    private RecommendContract.Presenter mPresenter;
    private CusPtrClassicFrameLayout mPtrfView;
    private View mEmptyView;
    private TextView mTvTryAgain;
    private RecyclerView mRecyclerView;
    private RecommendPageAdapter mAdapter;
    private LinearLayoutManager hpLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params but is not attached to (false); the fragment
        // manager attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_fragmen_view, container, false);
        setListView(view);
        setOnClickListener();
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here because on a support Fragment onViewCreated runs before
        // onActivityCreated, which already calls mPresenter.initData.
        initData();
    }

    private void initData() {
        mPresenter = new RecommendPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.initData();
    }


    private void setListView(View view) {
        //topline
        mPtrfView = (CusPtrClassicFrameLayout)view.findViewById(R.id.topline_ptr);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView)view.findViewById(R.id.tv_try_again);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.topline_rv);
        hpLayoutManager = new LinearLayoutManager(getContext());
        hpLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(hpLayoutManager);

        mAdapter = new RecommendPageAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list does not send nested scroll events to a
        // nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        // 推荐页的下拉刷新样式
        InteractiveLottieHeader header = new InteractiveLottieHeader(getContext());
        // RESTART with INFINITE makes the header animation replay from its start without end.
        header.setAnimationJson("anim/ejiazai_white.json")
                .setRepeatMode(ValueAnimator.RESTART)
                .setRepeatCount(ValueAnimator.INFINITE)
                .playAnimation();
        mPtrfView.setHeaderView(header);

        mPtrfView.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrfView.getHeader().setRotateAniTime(5000);

        mPtrfView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull-down asks the presenter to reload; refreshComplete below closes the
                // header once the presenter reports back.
                mPresenter.pullDownList();
            }
        });
        mPtrfView.setRefreshState(new ToplinePtrClassicHeader.RefreshState() {
            @Override
            public void onUIRefreshPrepare() {

            }

            @Override
            public void onUIRefreshBegin() {

            }

            @Override
            public void onUIRefreshComplete() {

            }

            @Override
            public void onUIReset() {

            }
        });

        mTvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network the empty view is hidden and the first load is repeated; without
                // one the empty view stays shown and no request is made.
                if(NetWorkUtils.isNetworkAvailable(getContext())){
                    mEmptyView.setVisibility(View.GONE);
                    mPresenter.initData();
                }else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    private void setOnClickListener() {

    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }


    @Override
    public void updateList(List<RecommendOutput> mDataList) {
        mAdapter.update(mDataList);
    }

    @Override
    public void refreshComplete() {
        // The header is closed 10 ms later through the view's message queue, so it runs after the
        // work already queued on the main thread.
        mPtrfView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrfView.refreshComplete();
            }
        }, 10);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after release, so a later onActivityResult is not forwarded to a
        // destroyed presenter.
        if (mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mPresenter!=null){
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void setPresenter(RecommendContract.Presenter presenter) {
        // Replaces the presenter that initData created.
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoadingDialog(boolean b) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showNoDataView(int topMargin, String desc, int iconId, int btnTextId) {
        // The size, text, icon and button arguments are ignored; only the empty view's visibility
        // changes.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNoDataView() {
        mEmptyView.setVisibility(View.GONE);
    }
}
