/*
 * An AEWebView whose three constructors pass their context on as the web context, so each must
 * receive an Activity. On every press it lifts a scroll position of 0 or less to 1 pixel before
 * the normal touch handling.
 */
package com.syvero.interact.interactive.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvero.toongine.aewebview.view.AEWebView;

/**
 *存在无内容的情况下WebView无法滑动事件
 *重写Webview的onTouch事件
 */

public class InteractiveWebView extends AEWebView {
    private Activity webContext;


    public InteractiveWebView(Context context) {
        super(context);
        setWebcontext((Activity) context);
    }

    public InteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebcontext((Activity) context);
    }

    public InteractiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebcontext((Activity) context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Deeper scroll positions are left alone; InteractiveWebViewFragment's refresh
                // check counts 1 as the top.
                if (getScrollY() <= 0)
                    this.scrollTo(0, 1);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
