/*
 * ViewGroup that holds a content view with an optional header and footer, and turns vertical drags
 * at the content's edges into a translation offset. onInterceptTouchEvent decides when a drag
 * starts, and onTouchEvent moves everything through moveTo. On lift, release either holds the
 * offset at the header or footer height or springs back to zero. mOffset is the shared state:
 * moveTo writes it and release reads it.
 */
package com.braberen.yctridingsdk.widget.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新/上拉加载: wraps one scrolling content view. Pulled down at its top past the header's
 * height it calls onRefresh, pulled up at its end past the footer's height it calls onLoadmore;
 * onFinishFreshAndLoad moves the content back.
 */
public class SpringView extends ViewGroup {

    /**
     * FOLLOW: the header and footer move with the content; OVERLAP: they stay behind it.
     */
    public enum Type {OVERLAP, FOLLOW}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * Cached lazily by content(); once found it is not looked up again, even if the children
     * change.
     */
    private View mContent;
    private View mHeader;
    private View mFooter;
    private Type mType = Type.FOLLOW;
    private OnFreshListener mListener;
    private boolean mEnable = true;
    private int mMoveTime = 400;
    /**
     * The minimum travel from the down point before a move counts as a pull, in pixels scaled for
     * the screen.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Offset of the content: above 0 pulled down, below 0 pulled up.
     */
    private float mOffset;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header);
    }

    public void setFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        addView(footer);
    }

    public View getFooterView() {
        return mFooter;
    }

    public void setType(Type type) {
        mType = type;
        requestLayout();
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setMoveTime(int moveTime) {
        mMoveTime = moveTime;
    }

    /**
     * Ends a refresh or load: the content moves back in the move time.
     */
    public void onFinishFreshAndLoad() {
        mDragging = false;
        moveTo(0, mMoveTime);
    }

    /**
     * Returns the first child that is neither header nor footer; with no such child it stays null,
     * and callers then skip the content.
     */
    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer get an unspecified height so they measure to their natural size, which
        // release uses as the pull threshold and onLayout uses for placement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content()) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content() != null) {
            content().layout(0, 0, width, height);
        }
        if (mHeader != null) {
            int h = mHeader.getMeasuredHeight();
            // FOLLOW places the header just above the top edge and the footer just below the
            // bottom, out of view until translated; OVERLAP places them inside at the edges.
            int top = mType == Type.FOLLOW ? -h : 0;
            mHeader.layout(0, top, width, top + h);
        }
        if (mFooter != null) {
            int h = mFooter.getMeasuredHeight();
            int top = mType == Type.FOLLOW ? height : height - h;
            mFooter.layout(0, top, width, top + h);
        }
        if (content() != null) {
            // Brought to the front so that in OVERLAP mode it covers the header and footer until
            // it is moved aside.
            content().bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull starts only when the finger passes the slop downward while the content
                // cannot scroll up, or upward while it cannot scroll further down; otherwise the
                // content keeps the gesture.
                if ((dy > mTouchSlop && !content().canScrollVertically(-1))
                        || (dy < -mTouchSlop && !content().canScrollVertically(1))) {
                    mDragging = true;
                    // The offset counts from this event, not from the down point.
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later moves coming here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's move, so the pull feels heavy.
                moveTo(mOffset + (ev.getY() - mLastY) / 2, 0);
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        mDragging = false;
        // With a 120 px header, a release at 150 settles at 120 and calls onRefresh, while a
        // release at 80 goes back to 0; the sign check stops a zero-height header or footer from
        // firing at rest.
        if (mHeader != null && mOffset >= mHeader.getMeasuredHeight() && mOffset > 0) {
            moveTo(mHeader.getMeasuredHeight(), mMoveTime);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else if (mFooter != null && -mOffset >= mFooter.getMeasuredHeight() && mOffset < 0) {
            moveTo(-mFooter.getMeasuredHeight(), mMoveTime);
            if (mListener != null) {
                mListener.onLoadmore();
            }
        } else {
            moveTo(0, mMoveTime);
        }
    }

    private void moveTo(float offset, int duration) {
        mOffset = offset;
        // In OVERLAP mode only the content moves; in FOLLOW the header and footer travel with it
        // by the same offset.
        for (View v : new View[]{content(), mType == Type.FOLLOW ? mHeader : null, mType == Type.FOLLOW ? mFooter : null}) {
            if (v != null) {
                // Cancelling first stops a running spring-back from overriding the new position.
                v.animate().cancel();
                if (duration > 0) {
                    v.animate().translationY(offset).setDuration(duration).start();
                } else {
                    v.setTranslationY(offset);
                }
            }
        }
    }
}
