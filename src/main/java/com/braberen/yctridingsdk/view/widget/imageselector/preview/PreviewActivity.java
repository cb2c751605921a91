/*
 * Pager over image paths passed in the intent, where the user marks or unmarks the current page's
 * image in a selection list capped at a maximum count. Each page change or toggle runs updateInfo,
 * which refreshes the position title, the select button state and the finish button's text and
 * enabled state. Every exit goes through done, which returns the selection under the same extra
 * key it arrived with.
 */
package com.braberen.yctridingsdk.view.widget.imageselector.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.imagepreview.ExtendedViewPager;
import com.braberen.yctridingsdk.view.imagepreview.PictureFragment;

import java.util.ArrayList;

/**
 * Pages through the album's images; each can be selected (up to the maximum). Finishing hands
 * the selection back as "select_list": RESULT_OK from the finish button, cancelled from back.
 */
public class PreviewActivity extends BaseActivity {
    private static final String TAG = "PreviewActivity";
    private static final String KEY_PATHS = "paths";
    private static final String KEY_SELECTED = "select_list";
    private static final String KEY_MAX_COUNT = "max_count";
    private static final String KEY_POS = "pos";

    private ArrayList<String> mPaths;
    private ArrayList<String> mSelected;
    private int mMaxCount;
    private ExtendedViewPager mViewPager;
    private TextView mTitle;
    private TextView mSelectBtn;
    private TextView mFinishBtn;

    /**
     * Paths and selected must be non-null, because onCreate calls get, size and contains on them
     * without checks; pos is the page shown first.
     */
    public static void startForResult(Activity activity, int requestCode, ArrayList<String> paths, ArrayList<String> selected, int maxCount, int pos) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putStringArrayListExtra(KEY_SELECTED, selected);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putExtra(KEY_POS, pos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_album_preview);
        mPaths = getIntent().getStringArrayListExtra(KEY_PATHS);
        mSelected = getIntent().getStringArrayListExtra(KEY_SELECTED);
        // A missing max count defaults to 1, which allows a single selection.
        mMaxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        mTitle = (TextView) findViewById(R.id.title);
        mSelectBtn = (TextView) findViewById(R.id.select_btn);
        mFinishBtn = (TextView) findViewById(R.id.finish_textview);
        mViewPager = (ExtendedViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PictureFragment.newInstance(mPaths.get(position));
            }

            @Override
            public int getCount() {
                return mPaths.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateInfo();
            }
        });
        // Jumps to the starting page without animation; the updateInfo call at the end of onCreate
        // sets the labels for that page either way.
        mViewPager.setCurrentItem(getIntent().getIntExtra(KEY_POS, 0), false);
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The select button toggles the current page's path; any other clicked view, the
                // finish button or the back layout, ends the screen, and only finish gives
                // RESULT_OK.
                if (v == mSelectBtn) {
                    toggle(mPaths.get(mViewPager.getCurrentItem()));
                } else {
                    done(v == mFinishBtn ? RESULT_OK : RESULT_CANCELED);
                }
            }
        };
        mSelectBtn.setOnClickListener(listener);
        mFinishBtn.setOnClickListener(listener);
        findViewById(R.id.back_layout).setOnClickListener(listener);
        updateInfo();
    }

    private void toggle(String path) {
        // Removing is always allowed, but adding is refused with a toast once the list holds
        // mMaxCount paths: with a max of 3 and 3 chosen, a fourth tap only shows the toast and the
        // list stays at 3.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            YToast.show(this, "最多" + mMaxCount + "张", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
        } else {
            mSelected.add(path);
        }
        updateInfo();
    }

    private void updateInfo() {
        // The position is 1-based: the third of ten pages shows 3/10.
        mTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + mPaths.size());
        mSelectBtn.setSelected(mSelected.contains(mPaths.get(mViewPager.getCurrentItem())));
        mFinishBtn.setText(mSelected.isEmpty() ? getString(R.string.finish_select_photo)
                : String.format(getString(R.string.album_finish), mSelected.size()));
        // Disabled while nothing is selected, so the finish button never returns RESULT_OK with an
        // empty list.
        mFinishBtn.setEnabled(!mSelected.isEmpty());
    }

    private void done(int resultCode) {
        Intent intent = new Intent();
        // The selection is returned even on cancel, as toggle has edited it.
        intent.putStringArrayListExtra(KEY_SELECTED, mSelected);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        done(RESULT_CANCELED);
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }
}
