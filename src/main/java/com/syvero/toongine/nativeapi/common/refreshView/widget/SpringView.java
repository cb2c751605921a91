/*
 * Lets the user drag one content view up or down, with a header above it and a footer below it
 * that appear while dragging. The single-argument addView records the content, and setHeader and
 * setFooter add the edges without replacing it. The parent intercepts a vertical drag past the
 * touch slop once the content cannot scroll further that way. The content then follows half the
 * finger's distance. On release, a pull past the header's height calls onRefresh, a pull past the
 * footer's height calls onLoadmore, and the view springs back to 0.
 */
package com.syvero.toongine.nativeapi.common.refreshView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh and pull to load more around one content view: pulled past the header (at the
 * top) or the footer (at the bottom) and let go, it tells its listener and springs back.
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private View content;
    private View header;
    private View footer;
    private boolean enable = true;
    private OnFreshListener listener;
    private final int touchSlop;
    /**
     * Set only on ACTION_DOWN in onInterceptTouchEvent. onTouchEvent measures its drag from this
     * value.
     */
    private float downY;
    private float offset;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void addView(View child) {
        // Only this overload records the content. Edges go through super.addView with layout
        // params, so they never take the content's place.
        content = child;
        super.addView(child);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = addEdge(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = addEdge(this.footer, footer, Gravity.BOTTOM);
    }

    private View addEdge(View old, View edge, int gravity) {
        removeView(old);
        // Edges stay hidden until moveTo shows one for a pull in its direction.
        edge.setVisibility(INVISIBLE);
        super.addView(edge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || content == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        // Example with a touch slop of 8 px: a 30 px drag down is intercepted only if the content
        // is already at its top, and a 30 px drag up only if it is at its bottom.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
                && (dy > 0 ? !content.canScrollVertically(-1) : !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half the finger distance, so a 200 px drag gives an offset of
                // 100.
                moveTo((ev.getY() - downY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 120 px header, releasing at offset 100 only springs back, while releasing
                // at 130 calls onRefresh first. A footer needs an offset of -height or lower.
                if (listener != null && header != null && offset >= header.getHeight()) {
                    listener.onRefresh();
                } else if (listener != null && footer != null && offset <= -footer.getHeight()) {
                    listener.onLoadmore();
                }
                moveTo(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(float y) {
        offset = y;
        content.setTranslationY(y);
        if (header != null) {
            header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
            // At offset 0 the header sits one full height above the top and is hidden. As y grows,
            // its bottom edge follows the content's top.
            header.setTranslationY(y - header.getHeight());
        }
        if (footer != null) {
            footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
            // The footer mirrors the header: at offset 0 it sits one height below, and its top
            // edge follows the content's bottom.
            footer.setTranslationY(y + footer.getHeight());
        }
    }
}
