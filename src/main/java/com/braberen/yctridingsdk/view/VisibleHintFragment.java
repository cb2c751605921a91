/*
 * Turns the user-visible hint and the resume state into onShow and onHide callbacks that fire only
 * while the fragment is both resumed and marked visible. The last hint is remembered so that
 * onResume and onPause can replay it. Until a hint arrives, neither callback fires on resume or
 * pause.
 */
package com.braberen.yctridingsdk.view;

import android.support.v4.app.Fragment;

public class VisibleHintFragment extends Fragment {

    private static final int STATE_NONE = -1;
    private static final int STATE_SHOW = 1;
    private static final int STATE_HIDE = 0;
    /**
     * Stays at STATE_NONE until the first setUserVisibleHint call.
     */
    private int mHideState = STATE_NONE;
    private boolean mIsResume = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mIsResume) {
                onShow();
            }
            mHideState = STATE_SHOW;
        } else {
            if (mIsResume) {
                onHide();
            }
            mHideState = STATE_HIDE;
        }
    }

    public void onHide() {

    }

    public void onShow() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        if (mHideState == STATE_SHOW) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
        if (mHideState == STATE_SHOW) {
            onHide();
        }
    }

    public boolean isResume(){
        return mIsResume;
    }
}
