/*
 * Hosts a search screen whose header is the InteractiveSearchEditText bar and whose body is a tab
 * strip over a pager of web result pages. A search starts from three places: the keyboard search
 * action, the try-again button and a keyword passed in the intent. Each sends a "FZHDSearch"
 * tracking event, disables the bar with its progress indicator and asks the presenter to refresh.
 * The presenter answers through updateList, showOrHideEmpty and onRefreshComplete, and mSearchKey
 * holds the last key that these paths share.
 */
package com.syvero.interact.interactive.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.extra.widget.TLViewPager;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.adapter.InteractiveViewPageFragmentAdapter;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.common.BasePermissionActivity;
import com.syvero.interact.interactive.common.Header;
import com.syvero.interact.interactive.presenter.InteractiveSearchPresenter;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.interact.interactive.util.TitleCompatibilityUtil;
import com.syvero.interact.interactive.util.ViewUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.tdatacollection.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveSearchActivity extends BasePermissionActivity<InteractiveSearchPresenter> implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Last trimmed search key. It stays "" until a search or the intent keyword sets it, and the
     * try-again button reuses it as is.
     */
    private String mSearchKey = "";
    //私有成员
    private TabLayout mTabLayout;
    private InteractiveSearchEditText mSearchNode;
    private EditText mEditText;
    private TextView mCancelBtn;
    private TLViewPager mViewPager;
    private View mLineTwo;
    private LinearLayout mLlResult;
    private View mEmptyView;
    private TextView mTvTryAgain;

    /**
     * Keyword from the "search_key_word" intent extra. initData reads it and onResume consumes it,
     * setting it to null once it has searched with it.
     */
    private String mKeyWordByXunFeiInput;

    @Override
    public Header onCreateHeader(RelativeLayout container) {

        // Inflating runs the bar's onFinishInflate first, so the listeners set below replace the
        // ones it registered on cancelBtn and closeBtn.
        View view = LayoutInflater.from(context).inflate(R.layout.interactive_view_custom_search_edit, null);
        mSearchNode = (InteractiveSearchEditText) view.findViewById(R.id.searchNode);
        mSearchNode.setOnSearchListener(onSearchListener);
        mSearchNode.setActivity(this);
        mEditText = view.findViewById(R.id.keyword);
        mCancelBtn = view.findViewById(R.id.cancelBtn);
        skinSwitch();
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchNode.hideSoftInput();
                finish();
            }
        });

        //关闭按钮
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the bar's own onClick, whose closeBtn branch clears the text and
                // refocuses the field; unless the bar's tag is "v2", its text watcher then hides
                // the icon.
                mSearchNode.onClick(v);
            }
        });


        // Full width at the container's current height, pinned to the bottom with the container
        // padding cleared, so the bar fills the header area.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.setPadding(0, 0, 0, 0);
        container.addView(view, rlp);
        return new Header.Builder(context, container).build(true);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.interactive_search_view, null);
        mViewPager = (TLViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mLlResult = (LinearLayout) view.findViewById(R.id.ll_result);
        mLineTwo = view.findViewById(R.id.line_two);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);
        // The tab strip is rebuilt from the pager's adapter, including each new adapter that
        // updateList sets later.
        mTabLayout.setupWithViewPager(mViewPager);

        mTvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no emptiness check here, so with no prior search it tracks and
                // refreshes with the initial "".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key_word", mSearchKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SensorsDataUtils.track("FZHDSearch", jsonObject);
                // Progress shows and input is disabled before the request, and both stay so until
                // onRefreshComplete runs.
                enterSearchState();
                getP().refresh(mSearchKey);
            }
        });

        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Searches with the intent keyword on the first resume after initData. If it trims to
        // empty, mSearchKey becomes "" and the keyword is kept, so each later resume checks it
        // again without searching.
        if (!TextUtils.isEmpty(mKeyWordByXunFeiInput)) {

            mSearchKey = mKeyWordByXunFeiInput.trim();
            if (!TextUtils.isEmpty(mSearchKey)) {
                mEditText.setText(mSearchKey);
                // Puts the cursor after the last character, e.g. at 4 for "news".
                mEditText.setSelection(mSearchKey.length());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key_word", mSearchKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SensorsDataUtils.track("FZHDSearch", jsonObject);
                enterSearchState();
                getP().refresh(mSearchKey);
                // Cleared only after a search, so returning to the screen does not repeat it.
                mKeyWordByXunFeiInput = null;
            }
        }
    }

    @Override
    public void skinSwitch() {//皮肤 更改光标颜色
        try {
            // Failures while applying the theme cursor color are caught and printed, so header
            // setup in onCreateHeader continues.
            ViewUtil.setCursorColor(mEditText, ThemeConfigUtil.getColor("com_cursorColor"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void titleCompatibility() {
        TitleCompatibilityUtil.full(getWindow(), 0x50000000);
    }


    private void enterSearchState() {
        mSearchNode.showProgressBar();
    }

    private void resetSearchState() {
        mSearchNode.hideProgressBar();
    }


    @Override
    public boolean customHeadContainerHeight() {//是否获取到search的高度
        return true;
    }


    @Override
    public boolean isPenetration() {
        return false;
    }

    @Override
    public int getHeadContainerHeight() {
        // Header height from the dimen_56 resource, converted to whole pixels by truncation.
        return context.getResources().getDimensionPixelOffset(R.dimen.dimen_56);
    }

    @Override
    public boolean unifiedHeadBackground() {
        return false;
    }

    private boolean isSoftInputOpen() {
        Rect r = new Rect();
        final View rootView = getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        return screenHeight != r.bottom;
    }

    @Override
    public void onGlobalLayout() {
    }

    //实现search到的监听
    private InteractiveSearchEditText.OnSearchListener onSearchListener = new InteractiveSearchEditText.OnSearchListener() {
        @Override
        public void onSearch(String keyword) {
            // Trims before the check, so "  cats " searches "cats" and whitespace-only input shows
            // the interactive_keysub prompt instead of searching.
            mSearchKey = keyword.trim();
            if (!TextUtils.isEmpty(mSearchKey)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key_word", mSearchKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SensorsDataUtils.track("FZHDSearch", jsonObject);
                enterSearchState();
                getP().refresh(mSearchKey);
            } else {
                ToastUtil.showTextViewPrompt(getString(R.string.interactive_keysub));
            }
        }

        @Override
        public void editClearText() {

        }
    };

    @Override
    public Context getContext() {
        // Returns the activity itself, which is used for inflating the content view and styling
        // the tabs.
        return this;
    }


    /**
     * Beans with nativeState 0 are removed from the caller's list itself, so mDataList and
     * fragments end up with the same length and order for the adapter. For example, states 1, 0, 2
     * give two fragments, and the list shrinks to those two beans. Each page URL is
     * dealUrl(searchUrl) + "&keyWords=" + the URL-encoded key.
     */
    public void updateList(List<InteractiveBean> mDataList, String searchKey) {
        // Removes the pager's current child views, without requesting a layout, before the new
        // adapter replaces them.
        mViewPager.removeAllViewsInLayout();
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<InteractiveBean> mDeleteList = new ArrayList<>();
        // nativeState 为 0 的项不展示，先收集起来再统一删除
        for (int i = 0; i < mDataList.size(); i++) {
            if(mDataList.get(i).getNativeState()==0){
                mDeleteList.add(mDataList.get(i));
            }else{
                // Type 1 selects the fragment's "anim/ejiazai.json" pull-down animation. The key
                // is encoded, so "a b" is sent as "a%20b".
                InteractiveWebViewFragment interactiveWebViewFragment = new InteractiveWebViewFragment(InteractiveUtil.dealUrl(mDataList.get(i).getSearchUrl()) + "&keyWords=" + Uri.encode(searchKey), 1);
                fragments.add(interactiveWebViewFragment);
            }
        }
        //删除数据
        mDataList.removeAll(mDeleteList);
        // Both lists were filtered in the same loop, so index i of the fragments and of the beans
        // belongs to the same result.
        InteractiveViewPageFragmentAdapter interactiveViewPageAdapter = new InteractiveViewPageFragmentAdapter(getSupportFragmentManager(), fragments, mDataList);
        mViewPager.setAdapter(interactiveViewPageAdapter);
        // 默认选中第一个
        //通过这个方法，可以把fragment的tab的下划线自定义
        mViewPager.setCurrentItem(0);
        // Runs after setAdapter so the styling reaches the tabs just rebuilt for the new pages.
        ViewUtil.setTabLine(getContext(), mTabLayout);
    }

    /**
     * Ends a search: the bar hides its progress indicator, re-enables the keyword field and sets
     * its icons from the current text.
     */
    public void onRefreshComplete() {
        //刷新完成，重置搜索状态
        resetSearchState();
    }


    public void showOrHideHeader(boolean isShow) {

    }

    /**
     * Exactly one of the result area and the empty view is visible after each call.
     */
    public void showOrHideEmpty(boolean isShow) {
        if (isShow) {
            mLlResult.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);

        } else {
            mLlResult.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.top_line_net_week));
    }

    //显示加载框
    public void showLoadingDialogs(boolean isshow) {
        showLoading();
    }

    //隐藏加载框
    public void dismissLoadingDialogs() {
        hideLoading();
    }


    public void showLine( boolean show) {

        if(show){
            mLineTwo.setVisibility(View.VISIBLE);
        }else{
            mLineTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getP().onDestroyPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only stores the extra; the search itself runs in onResume.
        mKeyWordByXunFeiInput = getIntent().getStringExtra("search_key_word");
    }

    @Override
    public InteractiveSearchPresenter newP() {
        return (InteractiveSearchPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(InteractiveSearchPresenter.class);
    }
}
