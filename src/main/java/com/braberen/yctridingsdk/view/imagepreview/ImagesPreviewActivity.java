/*
 * Shows a swipeable full-screen preview of images given as a list of path strings, one
 * PictureFragment per page, with an optional "n/total" title and an optional delete button.
 * Callers pass the list, the start index and the flags through the intent. getData reads them from
 * the intent on first launch, or from the saved state after recreation, and onSaveInstanceState
 * writes the same keys back. A deletion edits mPathList in place and marks it changed, and finish
 * returns the edited list to the caller only in that case. A tap on a page image closes the screen
 * through the OnImageClickListener callback.
 */
package com.braberen.yctridingsdk.view.imagepreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.util.ArrayList;

public class ImagesPreviewActivity extends BaseActivity implements PictureFragment.OnImageClickListener {
    private static final String TAG = "ImagesPreviewActivity";
    private static final String KEY_PATH_LIST = "path_list";
    private static final String KEY_INIT_POS = "init_pos";
    private static final String KEY_HIDENUM = "hide_num";
    private static final String KEY_DELETING="isDeleting";

    private FrameLayout mBackBtn;
    private FrameLayout mDeleteBtn;
    private TextView mTitleNumText;
    private ExtendedViewPager mViewPager;
    private boolean mIsLocal;
    /**
     * Shared by the adapter, the title and the delete handler. getData replaces it wholesale, so a
     * missing extra leaves it null and getCount then reports zero pages.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    private int mInitPos;
    private PreviewAdapter mAdapter;
    /**
     * Set only by a deletion; it decides whether finish sends the list back.
     */
    private boolean mHasChanged = false;
    private boolean mHideNum;
    private boolean mIsDeleting;

    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == mBackBtn) {
                ImagesPreviewActivity.this.finish();
            } else if (v == mDeleteBtn) {
                mHasChanged = true;
                // Removes the page being shown. Because getItemPosition returns POSITION_NONE, the
                // notify call makes the pager drop every page and rebuild it from the shortened
                // list. Example: deleting index 1 of three paths leaves two, and the title is
                // recomputed as "2/2".
                mPathList.remove(mViewPager.getCurrentItem());
                mAdapter.notifyDataSetChanged();
                // Deleting the last remaining image closes the screen, and finish still returns
                // the now empty list as the result.
                if (mAdapter.getCount() == 0) {
                    finish();
                } else {
                    updateInfo(mViewPager.getCurrentItem());
                }
            }
        }
    };

    public static void start(Activity activity, ArrayList<String> pathList, int pos, View view) {
        Intent intent = new Intent(activity, ImagesPreviewActivity.class);
        intent.putExtra(KEY_PATH_LIST, pathList);
        intent.putExtra(KEY_INIT_POS, pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.big_picture_in, 0);
    }

    /**
     * The boolean is stored under the hide-number key, so passing true hides the counter title.
     */
    public static void start(Activity activity, ArrayList<String> pathList, int pos, View view, boolean isLocal) {
        Intent intent = new Intent(activity, ImagesPreviewActivity.class);
        intent.putExtra(KEY_PATH_LIST, pathList);
        intent.putExtra(KEY_INIT_POS, pos);
        intent.putExtra(KEY_HIDENUM, isLocal);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.big_picture_in, 0);
    }
    /**
     * Works like the overloads above, but also decides whether the delete button is shown and
     * waits for a result under CODE_IMAGE_PREVIEW. The caller reads the edited list from the
     * "imagelist" extra.
     */
    public static void startForResult(Activity activity, ArrayList<String> pathList, int pos, View view, boolean isLocal,boolean isDeleting) {
        Intent intent = new Intent(activity, ImagesPreviewActivity.class);
        intent.putExtra(KEY_PATH_LIST, pathList);
        intent.putExtra(KEY_INIT_POS, pos);
        intent.putExtra(KEY_HIDENUM, isLocal);
        intent.putExtra(KEY_DELETING, isDeleting);
        activity.startActivityForResult(intent,RequestCode.CODE_IMAGE_PREVIEW);
        activity.overridePendingTransition(R.anim.big_picture_in, 0);
    }

    @Override
    public void finish() {
        // Without a deletion no result is set, so the caller receives the platform default
        // RESULT_CANCELED with no data.
        if(mHasChanged){
            Intent intent=new Intent();
            intent.putExtra("imagelist",mPathList);
            setResult(RESULT_OK,intent);
        }
        super.finish();
        // The exit animation is applied after super.finish so that it pairs with the entry
        // animation set in start.
        overridePendingTransition(0, R.anim.big_picture_out);
    }

    /**
     * Saved state takes priority over the intent, so a recreated screen keeps earlier deletions
     * and the page it had reached rather than the original list and start index.
     */
    private void getData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPathList = savedInstanceState.getStringArrayList(KEY_PATH_LIST);
            mInitPos = savedInstanceState.getInt(KEY_INIT_POS, 0);
            mHideNum = savedInstanceState.getBoolean(KEY_HIDENUM);
            mIsDeleting=savedInstanceState.getBoolean(KEY_DELETING);
        } else {
            mPathList = getIntent().getStringArrayListExtra(KEY_PATH_LIST);
            mInitPos = getIntent().getIntExtra(KEY_INIT_POS, 0);
            mHideNum = getIntent().getBooleanExtra(KEY_HIDENUM, false);
            mIsDeleting=getIntent().getBooleanExtra(KEY_DELETING,false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_PATH_LIST, mPathList);
        // Saves the page currently shown as the start index for recreation, or -1 when there are
        // no paths, so the pager is not asked for a position in an empty list.
        outState.putInt(KEY_INIT_POS, mPathList == null || mPathList.isEmpty() ? -1 : mViewPager.getCurrentItem());
        outState.putBoolean(KEY_HIDENUM, mHideNum);
        outState.putBoolean(KEY_DELETING, mIsDeleting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_images_preview);
            // This must run before the adapter is built, because getCount and getItem read
            // mPathList.
            getData(savedInstanceState);
            mBackBtn = findViewById(R.id.back_layout);
            mDeleteBtn = findViewById(R.id.delete_btn);
            mTitleNumText = findViewById(R.id.title);
            mViewPager = findViewById(R.id.viewpager);
            if (mIsDeleting) {
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
            }
            setListeners();
            mAdapter = new PreviewAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            // Jumps to the requested image without animation. The title is then set directly below
            // rather than through the page-change listener.
            mViewPager.setCurrentItem(mInitPos, false);

            updateInfo(mInitPos);
    }


    private void setListeners() {
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mDeleteBtn.setOnClickListener(mOnSingleClickListener);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }

    /**
     * Builds a one-based counter: position 0 in a list of 5 shows "1/5". The whole step is skipped
     * when the hide flag is set, so the title keeps its layout text.
     */
    private void updateInfo(int position) {
        if (!mHideNum) {
            String title = (position + 1) + "/" + mPathList.size();
            mTitleNumText.setText(title);
        }
    }


    @Override
    public void onImageClick(boolean isLoadFailed) {
        ImagesPreviewActivity.this.finish();
    }

    /**
     * Uses the state-saving adapter, so fragments that go off screen are destroyed and later
     * recreated from their path.
     */
    private class PreviewAdapter extends FragmentStatePagerAdapter {
        public PreviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureFragment.newInstance(mPathList.get(position));
        }

        @Override
        public int getCount() {
            return mPathList == null ? 0 : mPathList.size();
        }

        /**
         * Returning POSITION_NONE for every fragment forces a full rebuild on each data change,
         * which keeps the pages aligned with mPathList after a removal.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
