/*
 * Runs a search screen whose header holds an InteractiveSearchEditText and whose body shows
 * results as tabs over a TLViewPager. A search starts from three places: the edit text's search
 * listener, the try-again button, or onResume when initData found a "search_key_word" Intent
 * extra. Each path stores the key in mSearchKey, tracks an "FZHDSearch" event with a key_word
 * property, calls enterSearchState to lock the input behind a progress bar, and asks the presenter
 * to refresh. updateList, showOrHideEmpty and showLine lay out the results, and onRefreshComplete
 * unlocks the input again. The presenter comes from newP and is torn down in onDestroy.
 */
package com.syvero.toutiao.interactive.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toutiao.extra.widget.TLViewPager;
import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.adapter.InteractiveViewPageFragmentAdapter;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.common.BasePermissionActivity;
import com.syvero.interact.interactive.common.Header;
import com.syvero.toutiao.interactive.presenter.InteractiveSearchPresenter;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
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

public class InteractiveSearchActivity extends BasePermissionActivity<InteractiveSearchPresenter>
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private InteractiveSearchEditText mSearchNode;
    private TextView mCancelBtn;
    private EditText mEditText;
    /**
     * Last key handed to the presenter; it starts empty, so the try-again button sends "" if
     * pressed before any search.
     */
    private String mSearchKey = "";
    private TLViewPager mViewPager;
    private TabLayout mTabLayout;
    private LinearLayout mLlResult;
    private View mLineTwo;
    private View mEmptyView;
    private TextView mTvTryAgain;
    private String mKeyWordByXunFeiInput; //由启动 Intent 传入的讯飞语音输入字符串

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // Inflated with no parent, so the layout params built below are the ones the header view
        // gets.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tt_interactive_view_custom_search_edit, null);
        mSearchNode = (InteractiveSearchEditText) view
                .findViewById(R.id.searchNode);
        mSearchNode.setOnSearchListener(onSearchListener);
        mSearchNode.setActivity(this);
        mEditText = (EditText) view.findViewById(R.id.keyword);
        mCancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        // skinSwitch reads mEditText, so it can only run after the lookup above.
        skinSwitch();
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchNode.hideSoftInput();
                finish();
            }
        });

        // This replaces the listener InteractiveSearchEditText set on its own close button during
        // inflation, but forwards to that view's onClick, whose closeBtn branch clears the text.
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchNode.onClick(v);
            }
        });

        // The header view spans the full width, takes the container's current layout height and
        // sits at its bottom; the container's padding is cleared so nothing insets it.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, container
                .getLayoutParams().height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.setPadding(0, 0, 0, 0);
        container.addView(view, rlp);
        return new Header.Builder(context, container).build(true);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.tt_interactive_search_view, null);
        mViewPager = (TLViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mLlResult = (LinearLayout) view.findViewById(R.id.ll_result);
        mLineTwo = view.findViewById(R.id.line_two);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvTryAgain = (TextView) view.findViewById(R.id.tv_try_again);
        // Tabs are bound to the pager once here; updateList later only swaps the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // Retries with the stored mSearchKey as it is, without the trim and empty check that the
        // search listener does.
        mTvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key_word", mSearchKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataUtils.track("FZHDSearch", jsonObject);

                enterSearchState();
                getP().refresh(mSearchKey);
            }
        });

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果讯飞输入的文字不为空, 将输入的文字显示到搜索界面并进行搜索
        if (!TextUtils.isEmpty(mKeyWordByXunFeiInput)) {
            // The extra is searched only once: it is cleared after a non-blank key is used, so
            // later resumes skip this block. A blank extra such as "   " trims to "" and does
            // nothing on any resume.
            mSearchKey = mKeyWordByXunFeiInput.trim();
            if (!TextUtils.isEmpty(mSearchKey)) {
                // The key is shown in the box with the cursor placed after its last character.
                mEditText.setText(mSearchKey);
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
                mKeyWordByXunFeiInput = null;
            }
        }
    }

    @Override
    public void skinSwitch() {
        // Theme lookup failures are caught and printed, so onCreateHeader, which calls this, still
        // finishes.
        try {
            ViewUtil.setCursorColor(mEditText, ThemeConfigUtil.getColor("com_cursorColor"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean customHeadContainerHeight() {
        return true;
    }

    @Override
    public int getHeadContainerHeight() {
        // Header height comes from the dimen_56 resource, truncated to whole pixels by
        // getDimensionPixelOffset.
        return context.getResources().getDimensionPixelOffset(R.dimen.dimen_56);
    }

    @Override
    public boolean isPenetration() {
        return false;
    }

    @Override
    public boolean unifiedHeadBackground() {
        return false;
    }

    @Override
    public void titleCompatibility() {
        TitleCompatibilityUtil.full(getWindow(), 0x50000000);
    }

    // 开启搜索状态
    private void enterSearchState() {
        // showProgressBar also hides the close icon and disables the edit text, so the key cannot
        // change while a refresh runs.
        mSearchNode.showProgressBar();
    }

    // 重置输入状态
    private void resetSearchState() {
        mSearchNode.hideProgressBar();
    }

    /**
     * Treats the keyboard as open when the visible window frame ends above the root view's bottom;
     * for example, root height 1920 with visible bottom 1120 gives true, and visible bottom 1920
     * gives false.
     */
    private boolean isSoftInputOpen() {
        Rect r = new Rect();
        View rootView = getWindow().getDecorView();
        // 获取当前窗口实际的可见区域
        rootView.getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = rootView.getRootView().getHeight();

        return screenHeight != r.bottom;
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Receives the raw edit-text contents; the key is trimmed and stored even when blank, so "  "
     * sets mSearchKey to "" and shows a prompt instead of searching.
     */
    private InteractiveSearchEditText.OnSearchListener onSearchListener = new InteractiveSearchEditText.OnSearchListener() {
        @Override
        public void onSearch(String key) {
            mSearchKey = key.trim();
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

    /**
     * Entries whose native state is 0 are removed from mDataList itself, which is the caller's
     * list. This keeps the adapter's titles matched to the fragments by index.
     */
    public void updateList(List<InteractiveBean> mDataList, String searchKey) {
        // Clears the pager's child views in layout before the new adapter is set.
        mViewPager.removeAllViewsInLayout();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Entries are collected here and removed after the loop, so indexes stay stable while
        // iterating.
        final List<InteractiveBean> mDeleteList = new ArrayList<InteractiveBean>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getNativeState() == 0) {
                mDeleteList.add(mDataList.get(i));
            } else {
                // Each kept entry's processed search URL gets the encoded key appended; for
                // example, key "a b" adds "&keyWords=a%20b", because Uri.encode escapes a space as
                // %20.
                InteractiveWebViewFragment interactiveWebViewFragment = new InteractiveWebViewFragment
                        (InteractiveUtil.dealUrl(mDataList.get(i).getSearchUrl()) + "&keyWords=" + Uri.encode(searchKey), 1);
                fragments.add(interactiveWebViewFragment);
            }
        }
        mDataList.removeAll(mDeleteList);
        InteractiveViewPageFragmentAdapter interactiveViewPageAdapter = new InteractiveViewPageFragmentAdapter(getSupportFragmentManager(), fragments, mDataList);
        mViewPager.setAdapter(interactiveViewPageAdapter);
        // Each new result set opens on the first tab.
        mViewPager.setCurrentItem(0);
        //设置TabLayout下面的横线
        ViewUtil.setTabLine(getContext(), mTabLayout);


    }

    public void onRefreshComplete() {
        // Ends the search state, which restores the input icons and re-enables editing.
        resetSearchState();
    }

    public void showOrHideHeader(boolean isShow) {
    }

    /**
     * Switches between the result area and the empty view; exactly one of the two is visible after
     * the call.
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

    public void showLoadingDialogs(boolean isshow) {
        showLoading();
    }

    public void dismissLoadingDialogs() {
        hideLoading();
    }

    public void showLine(boolean show) {
        if (show) {
            mLineTwo.setVisibility(View.VISIBLE);
        } else {
            mLineTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the activity's own destroy handling.
        getP().onDestroyPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only stored here; onResume searches with it and then clears it.
        mKeyWordByXunFeiInput = getIntent().getStringExtra("search_key_word");
    }

    @Override
    public InteractiveSearchPresenter newP() {
        // The presenter is looked up by class through SpecialStartActivitiesUtil and cast to the
        // concrete type.
        return (InteractiveSearchPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(InteractiveSearchPresenter.class);
    }

}
