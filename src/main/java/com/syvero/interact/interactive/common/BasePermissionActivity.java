/*
 * An abstract base activity that builds a shared screen skeleton in bindUI. It locks the screen to
 * portrait and sizes the header container. It then asks the subclass for a Header and a content
 * view, and finds the divider, the empty-data view and the loading overlay. Most other methods use
 * fields set in bindUI, so they must not be called before it, and onBackPressed checks the loading
 * overlay first. onResume reapplies status-bar colouring and calls the subclass's skinSwitch
 * whenever the theme's skin id has changed. isRespondEvent offers simple time-based throttling of
 * clicks.
 */
package com.syvero.interact.interactive.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.util.TitleCompatibilityUtil;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;

/**
 * 基类
 */
public abstract class BasePermissionActivity<P extends IPresent> extends XPermissionActivity<P>{
    /**
     * Minimum gap in milliseconds that isRespondEvent requires between two accepted clicks.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    protected final String TAG = getClass().getSimpleName();
    private RelativeLayout mHeadContainer;
    protected View mDivideLine;
    /**
     * Last skin id seen by onResume; it stays null until isSkinChange first reports a change.
     */
    private String mCurrentResId;
    protected Header mHeader;
    protected View mContentView;
    protected View mNoDataView;
    protected AVLoadingIndicatorView mLoading;
    protected FrameLayout mLoadingBody;
    /**
     * Starts at 0, so the first isRespondEvent call always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout mContainer = $(R.id.main_layout_container);
        mHeadContainer = $(R.id.header_container);
        // The height is set before onCreateHeader because Header's layout step reads the
        // container's layout-params height when the subclass builds it.
        if (customHeadContainerHeight()) {
            ViewGroup.LayoutParams layoutParams = mHeadContainer.getLayoutParams();
            layoutParams.height = getHeadContainerHeight();
            mHeadContainer.setLayoutParams(layoutParams);
        }
        mHeader = onCreateHeader(mHeadContainer);
        if (mHeader != null) {
            try {
                // setPenetration then adds the status-bar height to the container. The inner
                // header row keeps the earlier height and is bottom-aligned, so the added space
                // sits above it.
                if (isPenetration()) {
                    mHeader.setPenetration();
                }
                if (unifiedHeadBackground()) {
                    mHeadContainer.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mDivideLine = $(R.id.main_layout_divider);
        mNoDataView = $(R.id.rl_base_empty);
        mLoading = $(R.id.loading);
        mLoadingBody = $(R.id.fl_loading_body);
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching views underneath.
        mLoadingBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件,防止点击透明
            }
        });
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A height of 0 with weight 1 makes the content take whatever space the container's
            // other children leave.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            mContainer.addView(mContentView, lp);
        }
    }

    /**
     * 是否自定义头部的高度
     *
     * @return true为自定义头部的高度
     */
    public boolean customHeadContainerHeight() {
        // Returning true makes bindUI apply getHeadContainerHeight instead of the XML height.
        return false;
    }

    /**
     * 获取自定义的头部高度
     *
     * @return 头部高度
     */
    public int getHeadContainerHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.dimen_44);
    }

    /**
     * 是否统一头部的背景，与皮肤一致
     *
     * @return true为设置一致
     */
    public boolean unifiedHeadBackground() {
        return true;
    }

    /**
     * 是否支持沉浸式体验
     *
     * @return true为有沉浸式体验
     */
    public boolean isPenetration() {
        return true;
    }

    /**
     * 设置头部容器的背景颜色
     *
     * @param color 颜色
     */
    public void setHeadContainerBackgroundColor(@ColorInt int color) {
        mHeadContainer.setBackgroundColor(color);
    }

    /**
     * 设置头部容器的背景资源
     *
     * @param resid 资源
     */
    public void setHeadContainerBackgroudResource(@DrawableRes int resid) {
        mHeadContainer.setBackgroundResource(resid);
    }

    /**
     * 子类重写此方法，初始化Header
     *
     * @param headContainer 头部容器
     * @return 头部管理对象
     */
    public abstract Header onCreateHeader(RelativeLayout headContainer);

    /**
     * 子类重写此方法，返回相应的内容视图
     *
     * @return 内容视图
     */
    public abstract View onCreateContentView();

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // mCurrentResId is updated before titleCompatibility, so isDefaultSkin checks the new
            // id.
            boolean skinChange = ThemeConfigUtil.isSkinChange(mCurrentResId);
            if (skinChange) {
                mCurrentResId = ThemeConfigUtil.getCurrentResId();
                titleCompatibility();
                skinSwitch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        }
    }

    /**
     * 标题兼容
     */
    public void titleCompatibility() {
        try {
            if (isDefaultSkin(mCurrentResId)) {
                TitleCompatibilityUtil.full(getWindow(), 0x50000000);
            } else {
                TitleCompatibilityUtil.full(getWindow(), ThemeConfigUtil.getColor("navBar_backgroundColor"));
            }
        } catch (Exception e) {
        }

    }

    /**
     * When the given id is empty, this falls back to the "current_skin" preference. It returns
     * true only for the value "defColor".
     */
    private boolean isDefaultSkin(String currentResId) {
        String skinCurrentId = "";
        if (!TextUtils.isEmpty(currentResId)) {
            skinCurrentId = currentResId;
        } else {
            skinCurrentId = SPUtils.getInstance().getString("current_skin");
        }
        return TextUtils.equals("defColor", skinCurrentId);
    }

    /**
     * 换肤方法，每个Activity自己实现
     */
    public abstract void skinSwitch();

    /**
     * 获取头部管理器
     */
    public Header getHeader() {
        return mHeader;
    }

    /**
     * @param visible {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setHeaderVisibility(int visible) {
        if (mHeader != null && mHeader.getView() != null) {
            mHeader.getView().setVisibility(visible);
        }
        // hideDivideLine runs right after this, so the divider always ends GONE whatever value is
        // passed.
        mDivideLine.setVisibility(visible);
        hideDivideLine();
    }

    public void hideDivideLine() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    public void showNoDataView(int resId, String text, int outWidth, int outHeight) {
        // A resId of 0 does nothing. Otherwise the content view is hidden, so onCreateContentView
        // must have returned a non-null view.
        if (resId != 0 && mNoDataView != null) {
            ImageView imageView = $(mNoDataView, R.id.iv_base_empty_bg);
            imageView.setImageResource(resId);
            TextView textView = $(mNoDataView, R.id.tv_base_empty_bg);
            textView.setText(text);
            mContentView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // References are dropped before the framework teardown in super.onDestroy.
        mHeader = null;
        mContentView = null;
        super.onDestroy();
    }

    /**
     * @return 重写此方法返回布局的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.interactive_base_activity_base_title_layout;
    }

    public boolean isRespondEvent() {
        // For example, with the last accepted click at 5000 ms, a call at 5800 gives a gap of 800,
        // returns false and leaves lastClickTime as it is. A call at 6001 returns true and becomes
        // the new reference; a gap of exactly 1000 is rejected.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
    public void hideLoading() {
        mLoading.hide();
        mLoadingBody.setVisibility(View.GONE);
    }

    public void showLoading() {
        mLoading.show();
        mLoadingBody.setVisibility(View.VISIBLE);
    }
    public Context getContext(){
        return this.context;
    }
    @Override
    public void onBackPressed() {
        // While the loading overlay is showing, back only dismisses it rather than leaving the
        // activity.
        if (mLoadingBody.getVisibility() == View.VISIBLE) {
            hideLoading();
        } else {
            super.onBackPressed();
        }
    }


}
