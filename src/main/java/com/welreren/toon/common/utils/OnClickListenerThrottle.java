package com.welreren.toon.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within 500 ms of the last one it passed on.
 */
public abstract class OnClickListenerThrottle implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onClickBack(v);
        }
    }

    public abstract void onClickBack(View v);
}
