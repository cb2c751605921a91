/*
 * Shows one search result page and retries loading it once the network is back. onCreateView
 * restores the URL and type, builds the pull-down header, and either loads the URL or shows the
 * empty view. onViewCreated and onResume retry the load from that same state, and pull-to-refresh
 * and the try-again button reload only while the network is available. The empty view's visibility
 * acts as the shared flag for whether a load has been started.
 */
package com.syvero.interact.interactive.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.interact.extra.ptr.CusPtrClassicFrameLayout;
import com.syvero.interact.extra.ptr.PtrFrameLayout;
import com.syvero.interact.extra.ptr.PtrHandler;
import com.syvero.interact.extra.ptr.ToplinePtrClassicHeader;
import com.syvero.interact.interactive.R;
import com.welreren.toon.common.utils.NetWorkUtils;

/**
 * One search result page: a WebView with pull-to-refresh and an empty view. The two-argument
 * constructor also puts the URL and type in the arguments, so a fragment the system recreates with
 * the no-argument constructor reads them back in onCreateView; without them the empty view is shown.
 */
public class InteractiveWebViewFragment extends Fragment {

    private CusPtrClassicFrameLayout mPtrfView;
    private InteractiveWebView mWebview;
    private String mUrl;
    private TextView mTvTryAgain;
    private View mEmptyView;
    private int mType; // 区分下拉刷新头部使用的动画


    @SuppressLint("ValidFragment")
    public InteractiveWebViewFragment(String url, int type) {
        mUrl = url;
        mType = type;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        setArguments(args);
    }

    public InteractiveWebViewFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mType = getArguments().getInt("type");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.interactive_adapter_item, container, false);

        mPtrfView = (CusPtrClassicFrameLayout) view.findViewById(R.id.topline_ptr);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);
        InteractiveLottieHeader interactiveLottieHeader = new InteractiveLottieHeader(getContext());
        // 0 plays the white animation and 1 the other; any other type leaves the header with no
        // animation set, and updateList always passes 1.
        if (mType == 0) {
            interactiveLottieHeader.setAnimationJson("anim/ejiazai_white.json").setRepeatMode(ValueAnimator.RESTART).setRepeatCount(ValueAnimator.INFINITE).playAnimation();
        } else if (mType == 1) {
            interactiveLottieHeader.setAnimationJson("anim/ejiazai.json").setRepeatMode(ValueAnimator.RESTART).setRepeatCount(ValueAnimator.INFINITE).playAnimation();
        }
        // The new header replaces the frame's default one; its animation starts at once and
        // restarts from the beginning without end.
        mPtrfView.setHeaderView(interactiveLottieHeader);

        mPtrfView.setMode(PtrFrameLayout.Mode.REFRESH);
        //设置刷新时间
        mPtrfView.getHeader().setRotateAniTime(5 * 1000);
        mPtrfView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // refreshComplete runs right after reload is started, so the header retracts
                // without waiting for the page to finish. Offline, the empty view is shown and the
                // refresh still ends at once.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    mEmptyView.setVisibility(View.GONE);
                    mWebview.reload();
                    mPtrfView.refreshComplete();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mPtrfView.refreshComplete();
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //网页滚动到顶部时才允许下拉刷新
                // A press at the top scrolls InteractiveWebView to 1 px, so 1 counts as the top.
                return mWebview.getScrollY() <= 1;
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
                // Same network check as pull-to-refresh: online it reloads and hides the empty
                // view, offline the empty view stays.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    mWebview.reload();
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Found after both listeners above are created; they read mWebview only when they fire, by
        // which point it is set.
        mWebview = (InteractiveWebView) view.findViewById(R.id.webview);
        //url 为空或无网络时显示空页面，否则加载
        if (!TextUtils.isEmpty(mUrl) && NetWorkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.setVisibility(View.GONE);
            mWebview.loadUrl(mUrl);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs right after onCreateView, which has already called loadUrl when online. It loads
        // only when onCreateView left the empty view down and the web view is not on the URL yet.
        if (mWebview != null && mEmptyView.getVisibility() == View.GONE && !mUrl.equals(mWebview.getUrl())) {
            // Reached only when the empty view is GONE, which onCreateView sets just when mUrl is
            // non-empty, so the equals check above never runs on null.
            mWebview.loadUrl(mUrl);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //空页面显示中且网络已恢复时重新加载
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            // The only automatic retry: a page left on the empty view loads on the next resume
            // that finds the network up, without the user pressing try-again.
            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                mEmptyView.setVisibility(View.GONE);
                mWebview.loadUrl(mUrl);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
