/*
 * A pull-to-refresh list of recommendations that a presenter fills; the fragment acts as the
 * contract's view, so the presenter pushes list data, empty-view changes and refresh completion
 * back into it. Calls must come in lifecycle order: onCreateView builds the views and listeners,
 * onViewCreated creates the presenter, and onActivityCreated asks it for the first load. A
 * pull-down calls pullDownList, and "try again" calls initData only when the network is up.
 * onDestroy releases the presenter and clears the field, so later callbacks skip it.
 */
package com.syvero.toutiao.interactive.view;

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
import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.view.InteractiveLottieHeader;
import com.syvero.toutiao.interactive.adapter.RecommendPageAdapter;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.contract.RecommendContract;
import com.syvero.toutiao.interactive.presenter.RecommendPresenter;
import com.welreren.toon.common.utils.NetWorkUtils;

import java.util.List;

public class RecommendFragment extends Fragment implements RecommendContract.View, View.OnClickListener {

    /**
     * Set in initData or by setPresenter, and null after onDestroy, which is why onActivityResult
     * checks it before use.
     */
    private RecommendContract.Presenter mPresenter;
    private View mEmptyView;
    private TextView mTvTryAgain;
    private CusPtrClassicFrameLayout mPtrfView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager hpLayoutManager;
    private RecommendPageAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives correct layout params while leaving
        // the fragment manager to attach the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tt_recommend_fragmen_view,
                container, false);
        setListView(view);
        setOnClickListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist here, because onActivityCreated, which runs next, calls
        // initData on it without a null check.
        initData();
    }

    private void initData() {
        // A new presenter is built each time the view is created, with this fragment as its view.
        mPresenter = new RecommendPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First data load; it is safe only because onViewCreated has already set mPresenter.
        mPresenter.initData();
    }

    private void setListView(View view) {
        mPtrfView = (CusPtrClassicFrameLayout) view.findViewById(R.id.topline_ptr);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.topline_rv);
        hpLayoutManager = new LinearLayoutManager(getContext());
        hpLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(hpLayoutManager);
        mAdapter = new RecommendPageAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list's scrolls are not dispatched to nested-scrolling
        // parents.
        mRecyclerView.setNestedScrollingEnabled(false);

        final InteractiveLottieHeader interactiveLottieHeader = new InteractiveLottieHeader(getContext());
        // The header plays the white animation in an endless restart loop from the moment it is
        // built.
        interactiveLottieHeader.setAnimationJson("anim/ejiazai_white.json")
                .setRepeatMode(ValueAnimator.RESTART)
                .setRepeatCount(ValueAnimator.INFINITE)
                .playAnimation();
        mPtrfView.setHeaderView(interactiveLottieHeader);

        mPtrfView.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrfView.getHeader().setRotateAniTime(5000);
        // PtrDefaultHandler2 keeps its own checks for when a pull may start; only the pull-down
        // callback does work here, and load-more is a no-op.
        mPtrfView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull indicator stays up until the presenter calls refreshComplete on this
                // view.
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
            public void onClick(View view) {
                // When offline, the empty view stays up and no request is made; when online, it is
                // hidden first and the load is retried.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    mEmptyView.setVisibility(View.GONE);
                    mPresenter.initData();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Registers nothing; the click handler for "try again" is set in setListView instead.
     */
    private void setOnClickListener() {

    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void showLoadingDialog(boolean isError) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void updateList(List<RecommendOutput> mDataList) {
        // The adapter receives the presenter's list as passed.
        mAdapter.update(mDataList);
    }

    @Override
    public void showNoDataView(int error_id, String errorMsg, int imgId, int noNetOperate) {
        // All four arguments are ignored; only the empty view is shown.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNoDataView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void refreshComplete() {
        // Finishing is posted 10 ms later on the refresh layout instead of being done at once.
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
        // Releases the presenter once, then clears the field so onActivityResult no longer
        // forwards to it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void setPresenter(RecommendContract.Presenter presenter) {
        // Replaces whatever presenter initData created.
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {

    }



}
