/*
 * A ViewPager that stops a registered parent from intercepting its touches, so swipes stay with
 * the pager when it is nested in another scrolling container. Until setParentView is called, all
 * three overrides simply defer to ViewPager. After that, every event whose action is not ACTION_UP
 * re-sends the request to the parent. The events pass through dispatchTouchEvent, hover
 * interception and onTouchEvent, and each one runs the same check.
 */
package com.syvero.interact.extra.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class TLViewPager extends ViewPager{

    /**
     * Parent that receives requestDisallowInterceptTouchEvent; stays null unless setParentView is
     * called.
     */
    private ViewGroup mParentView;

    public TLViewPager(@NonNull Context context) {
        super(context);
    }

    public TLViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(ViewGroup parentView) {
        mParentView = parentView;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if(mParentView != null){
            if(event.getAction() != MotionEvent.ACTION_UP) {
                mParentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mParentView != null){
            if(ev.getAction() != MotionEvent.ACTION_UP) {
                mParentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mParentView != null){
            if(ev.getAction() != MotionEvent.ACTION_UP) {
                mParentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
