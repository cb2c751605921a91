/*
 * Keeps a chosen parent ViewGroup from intercepting gestures while this pager is handling them.
 * Three event hooks each ask the parent to stop intercepting for every action except ACTION_UP,
 * then defer to normal ViewPager handling. Until setParentView is called, the pager behaves like a
 * plain ViewPager.
 */
package com.syvero.toutiao.extra.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 触摸时禁止父布局拦截事件，避免与父布局的滑动冲突
 */

public class TLViewPager extends ViewPager {

    private ViewGroup mParentView;

    public TLViewPager(@NonNull Context context) {
        super(context);
    }

    public TLViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //设置需要禁止拦截触摸事件的父布局
    public void setParentView(ViewGroup parentView) {
        this.mParentView = parentView;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (mParentView != null && event.getAction() != MotionEvent.ACTION_UP) {
            mParentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mParentView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mParentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs in dispatchTouchEvent, before the pager's own interception or any child sees
        // the event, so the parent is told even when a child consumes the touch.
        if (mParentView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mParentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
