/*
 * Shows a tabbed interaction screen with its own search bar. onCreateContentView inflates the
 * layout, creates the presenter and wires the views. onActivityCreated reads the panel margins and
 * asks the presenter to load data. The presenter answers through the contract methods, and
 * updateList builds one child fragment per item. Each child is either a native RecommendFragment
 * or a web fragment on that item's URL, with user info appended. Header clicks open search, voice
 * search, the "my" page or the publish page (after an auth check), or slide a panel in and out by
 * animating its left margin.
 */
package com.syvero.interact.interactive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.base.BaseFragment;
import com.syvero.interact.extra.widget.TLViewPager;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.adapter.InteractiveViewPageFragmentAdapter;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.config.InteractiveConfig;
import com.syvero.interact.interactive.contract.InteractiveContract;
import com.syvero.interact.interactive.presenter.InteractivePresenter;
import com.syvero.interact.interactive.router.InteractiveRouter;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.interact.interactive.util.ViewUtil;
import com.syvero.interact.router.AppModuleRouter;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.interact.interactive.common.Header;
import com.welreren.toon.common.utils.NetWorkUtils;
import com.syvero.tdatacollection.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveFragment extends BaseFragment implements InteractiveContract.View, View.OnClickListener {

    /**
     * Argument key; when it is true, the root view gets 50 dp of bottom padding.
     */
    public static final String MARGIN_KEY = "margin_buttom";
    private TabLayout mTabLayout;//顶部标签切换
    private TLViewPager mViewPager;//viewpager

    private FrameLayout mFlBtn;
    private RelativeLayout mRLHead;
    private View mEmptyView;//无数据时显示
    private TextView mTvTryAgain;//再试一次
    private View mLayoutLoading;//动画

    /**
     * Flipped only in onAnimationEnd, so it reflects the panel state after the last finished
     * animation.
     */
    private boolean isShow = false;//发布按钮是否展开 初始为 未展开

    private RelativeLayout interactiveBg;
    /**
     * Read in onActivityCreated from dimension resources; the panel's left margin animates between
     * these two values.
     */
    private float mStartLeftMargin, mEndLeftMargin;

    private View rootView;

    private InteractiveContract.Presenter mPresenter;

    private View toplineSearch;
    private View searchBarBg;
    private View searchRl;
    private ImageView voiceIv;
    private TextView tvRelease;
    private TextView tvMy;
    private RelativeLayout rlInteractive;

    /**
     * The last selected page, set by onPageSelected and read when a scroll settles.
     */
    private int mIndex;

    /**
     * Replaced by updateList; changeSelectTab searches it by id.
     */
    List<InteractiveBean> mDataLists = new ArrayList<>();

    /**
     * A header is built and then hidden, so the fragment's own search bar acts as the top bar.
     */
    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder mBuilder = new Header.Builder(getActivity(), container);
        Header mHeader = mBuilder.build();
        //将标题栏隐藏
        mHeader.hideHeader();
        return mHeader;
    }

    @Override
    protected View onCreateContentView() {//4.4及以上手机隐藏状态栏分割线
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDivideLine.setVisibility(View.GONE);
        }

        // The presenter exists before any view is inflated; setPresenter can later replace it.
        mPresenter = new InteractivePresenter(this);

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.topline_fragmen_view_new, null);

        //获取是否需要适配虚拟返回键的数据
        Bundle bundle = getArguments();
        if (null != bundle) {
            boolean needSetMargin = bundle.getBoolean(MARGIN_KEY, false);
            if (needSetMargin) {
                // ScreenUtil.dp2px turns the 50 dp into pixels for the screen density.
                rootView.setPadding(0, 0, 0, ScreenUtil.dp2px(50.0F));
            }
        }

        initView(rootView);
        initSearch(rootView);
        setOnClickListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be read before the panel is first toggled; until then both fields are 0 and the
        // animation would not move the panel.
        mStartLeftMargin = getResources().getDimension(R.dimen.px_157);
        mEndLeftMargin = getResources().getDimension(R.dimen.px_297);

        // Loading starts after onCreateContentView has created the views, since the presenter's
        // callbacks touch them.
        mPresenter.initData();
    }

    private void initView(View view) {
        toplineSearch = view.findViewById(R.id.rl_search);
        mLayoutLoading = view.findViewById(R.id.layout_loading);//动画
        mFlBtn = (FrameLayout) view.findViewById(R.id.fl_btn);
        mRLHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (TLViewPager) view.findViewById(R.id.viewPager);

        interactiveBg = (RelativeLayout) view.findViewById(R.id.rl_interactive_bg);

        tvRelease = (TextView) view.findViewById(R.id.tv_release);
        tvMy = (TextView) view.findViewById(R.id.tv_my);
        rlInteractive = (RelativeLayout) view.findViewById(R.id.rl_interactive);

        // Tabs follow the pager's adapter, which is set later in updateList, so the tab titles
        // appear only then.
        mTabLayout.setupWithViewPager(mViewPager);

        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);


        ((RelativeLayout.LayoutParams) toplineSearch.getLayoutParams())
                .height += ScreenUtil.getStatusBarHeight();
        // The search bar's height was grown by the status bar height just above. Re-setting the
        // same params makes the change take effect.
        toplineSearch.setLayoutParams(toplineSearch.getLayoutParams());

        mTvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only with a network connection; otherwise the empty view stays
                // visible.
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    mPresenter.initData();
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initSearch(View view) {
        searchBarBg = view.findViewById(R.id.search_bar_bg);
        searchRl = view.findViewById(R.id.search_rl);
        voiceIv = (ImageView) view.findViewById(R.id.voice_icon);

        //id为search_bar_bg的view的高度必须动态修改为statusBarHeight的高度
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        ((RelativeLayout.LayoutParams) searchBarBg.getLayoutParams()).height = statusBarHeight;
        searchBarBg.setLayoutParams(searchBarBg.getLayoutParams());
        // The status bar backdrop starts fully transparent.
        searchBarBg.setAlpha(0);
    }

    private void setOnClickListener() {
        searchRl.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        tvMy.setOnClickListener(this);
        rlInteractive.setOnClickListener(this);
        voiceIv.setOnClickListener(this);
    }

    @Override
    public void showLoadDialog() {
        // postDelayed runs the call on rootView's UI thread after 10 ms. dismissLoadDialog uses
        // the same delay on the same queue, so a show followed by a dismiss stays in order.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(true);
            }
        }, 10);
    }

    @Override
    public void dismissLoadDialog() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 10);
    }

    @Override
    public void updateList(final List<InteractiveBean> mDataList) {
        // Stored so that changeSelectTab and the tracking listener use the same items as the
        // pages.
        this.mDataLists = mDataList;

        // Clears the old pages' views before a new adapter is set.
        mViewPager.removeAllViewsInLayout();

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {

            // A nativeState of 0 gives the native recommend page. Any other value gives a web page
            // whose URL has the interactuser parameter appended by dealUrl.
            if (mDataList.get(i).getNativeState() == 0) {
                fragments.add(new RecommendFragment());
            } else {
                InteractiveWebViewFragment interactiveWebViewFragment = new InteractiveWebViewFragment(
                        InteractiveUtil.dealUrl(mDataList.get(i).getListUrl()), 0);
                fragments.add(interactiveWebViewFragment);
            }
        }

        // Fragment i and item i share an index, so the adapter can pair each page with its data.
        InteractiveViewPageFragmentAdapter interactiveViewPageAdapter = new InteractiveViewPageFragmentAdapter(getChildFragmentManager(), fragments, mDataList);

        mViewPager.setAdapter(interactiveViewPageAdapter);//绑定适配器
        ViewUtil.setTabLine(getContext(), mTabLayout);
        // The page listener is installed after this call, so this first selection is not reported
        // to it.
        mViewPager.setCurrentItem(0);//选择第一个Tab

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Tracking fires once a swipe settles, not on each frame. For example, settling on
                // the third tab sends item 2's id and that tab's text.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("title_id", mDataList.get(mIndex).getId());
                        jsonObject.put("title_name", mTabLayout.getTabAt(mIndex).getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The event is sent even if filling the JSON failed, in which case it carries
                    // whatever fields were put before the failure.
                    SensorsDataUtils.track("HeadTitle", jsonObject);

                }
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        // While loading, the button row and head are hidden so that only the loading layout shows.
        if (show) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mFlBtn.setVisibility(View.GONE);
            mRLHead.setVisibility(View.GONE);
        } else {
            mLayoutLoading.setVisibility(View.GONE);
            mFlBtn.setVisibility(View.VISIBLE);
            mRLHead.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showNoDataView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSelectTab(EventTabBarChange event) {
        // Every item with a matching id sets the page, so with duplicate ids the last match wins.
        // No match leaves the page unchanged.
        for (int i = 0; i < mDataLists.size(); i++) {
            if (mDataLists.get(i).getId() == event.getId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the presenter stops onActivityResult from forwarding results after destroy.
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
    public void setPresenter(InteractiveContract.Presenter presenter) {
        // Replaces the presenter created in onCreateContentView.
        this.mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the search screen.
        if (id == R.id.search_rl) {//搜索
            Intent intent = new Intent();
            intent.setClass(getActivity(), InteractiveSearchActivity.class);
            getActivity().startActivity(intent);

        } else if (id == R.id.rl_interactive) {
            // Toggles the sliding panel.
            interactiveScaleAnimation(interactiveBg);

        } else if (id == R.id.tv_my) {
            JSONObject jsonObject = new JSONObject();
            SensorsDataUtils.track("HeadMy", jsonObject);
            // Tracks the click, then opens the "my" page.
            new AppModuleRouter().openAppDisplay(getActivity(), "toon://interact/myinteract");

        } else if (id == R.id.tv_release) {
            JSONObject jsonObject = new JSONObject();
            SensorsDataUtils.track("HeadPublish", jsonObject);
            // The publish page opens only at auth level 1 or above. A failed check also returns
            // false, so nothing opens. RELEASE_URL goes through openUrl, so a non-"toon" URL gets
            // user info appended.
            if (InteractiveRouter.isAuthLevelValid(getActivity(), 1)) {
                InteractiveUtil.openUrl(InteractiveConfig.RELEASE_URL, "", getActivity(), null, "");
            }

        } else if (id == R.id.voice_icon) {
            // Voice search goes through the presenter.
            mPresenter.searchWithXunFei();
        }

    }


    /**
     * Slides the panel over 400 ms with ease-in-out. When open, its margin moves from
     * mStartLeftMargin to mEndLeftMargin and it is hidden at the end. When closed, it is made
     * visible at the start and moves from mEndLeftMargin to mStartLeftMargin.
     */
    public void interactiveScaleAnimation(final RelativeLayout interactiveBg) {
        ValueAnimator animator;
        if (isShow) {
            animator = ValueAnimator.ofFloat(mStartLeftMargin, mEndLeftMargin);
        } else {
            animator = ValueAnimator.ofFloat(mEndLeftMargin, mStartLeftMargin);
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The panel must be visible before it moves in; when closing, it stays visible
                // until the end.
                if (!isShow) {
                    interactiveBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isShow changes only when an animation ends, which fixes the direction of the
                // next toggle.
                if (isShow) {
                    isShow = false;
                    interactiveBg.setVisibility(View.GONE);
                } else {
                    isShow = true;
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                setLeftMargin(animatedValue);
            }
        });

        animator.start();
    }

    public void setLeftMargin(Float leftMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) interactiveBg.getLayoutParams();
        // Adding 0.5 before truncating rounds a non-negative margin to the nearest pixel: 157.6
        // becomes 158 and 157.4 becomes 157.
        layoutParams.leftMargin = (int) (leftMargin + 0.5f);
        interactiveBg.setLayoutParams(layoutParams);
    }

}
