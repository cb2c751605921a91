package com.syvero.toutiao.interactive.view;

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
import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.view.InteractiveLottieHeader;
import com.welreren.toon.common.utils.NetWorkUtils;

/**
 * The lint check is suppressed because the class has a constructor with arguments. That
 * constructor also puts the URL and type in the arguments, so a fragment the system recreates with
 * the no-arg constructor reads them back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class InteractiveWebViewFragment extends Fragment {

    private String mUrl;
    private int mType;
    private InteractiveWebView mWebview;
    private CusPtrClassicFrameLayout mPtrfView;
    private View mEmptyView;
    private TextView mTvTryAgain;

    public InteractiveWebViewFragment(String url, int type) {
        mUrl = url;
        mType = type;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Without arguments, leaves mUrl null and mType 0. onCreateView then shows the empty view and
     * picks the type-0 animation.
     */
    public InteractiveWebViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mType = getArguments().getInt("type");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tt_interactive_adapter_item, container, false);

        mPtrfView = (CusPtrClassicFrameLayout) view.findViewById(R.id.topline_ptr);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);

        final InteractiveLottieHeader interactiveLottieHeader = new InteractiveLottieHeader(getContext());
        // Type 0 uses the white animation and type 1 the other one. Any other value leaves the
        // header without an animation.
        if (mType == 0) {
            interactiveLottieHeader.setAnimationJson("anim/ejiazai_white.json")
                    .setRepeatMode(ValueAnimator.RESTART)
                    .setRepeatCount(ValueAnimator.INFINITE)
                    .playAnimation();
        } else if (mType == 1) {
            interactiveLottieHeader.setAnimationJson("anim/ejiazai.json")
                    .setRepeatMode(ValueAnimator.RESTART)
                    .setRepeatCount(ValueAnimator.INFINITE)
                    .playAnimation();
        }
        mPtrfView.setHeaderView(interactiveLottieHeader);

        mPtrfView.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrfView.getHeader().setRotateAniTime(5000);
        mPtrfView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete runs right after reload is started, so the header closes without
                // waiting for the page to finish loading.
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
                // A pull only starts a refresh while the page is at the top; a press there scrolls
                // InteractiveWebView to 1 px, so 1 counts as the top.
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
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    mWebview.reload();
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The listeners above read mWebview when they fire, not when they are registered, so
        // assigning it after them still works.
        mWebview = (InteractiveWebView) view.findViewById(R.id.webview);

        // The first load needs both a non-empty URL and a network connection. Otherwise the empty
        // view with its retry button is shown.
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
            mWebview.loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the empty view was left up and the network is now back, the page loads automatically
        // when the user returns.
        if (mEmptyView.getVisibility() == View.VISIBLE && NetWorkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.setVisibility(View.GONE);
            mWebview.loadUrl(mUrl);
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
