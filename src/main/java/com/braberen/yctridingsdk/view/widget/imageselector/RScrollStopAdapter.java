/*
 * Tracks whether the RecyclerView it listens to is scrolling, and when it goes from moving to
 * idle, passes each attached child's holder and adapter position to setViewOnScrollStop. The flag
 * only changes once the listener from getOnScrollListener is added to the RecyclerView, so
 * subclasses can check isScrolling while binding and put off work until the stop.
 */
package com.braberen.yctridingsdk.view.widget.imageselector;

import android.support.v7.widget.RecyclerView;

/**
 * A grid adapter that knows whether its list is scrolling, and fills the visible cells once the
 * scroll stops (subclasses load their images then).
 */
public abstract class RScrollStopAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    private boolean mScrolling;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            boolean wasScrolling = mScrolling;
            // Any non-idle state counts as scrolling, dragging or settling, so the stop fires only
            // after a fling has fully settled.
            mScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            if (wasScrolling && !mScrolling) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    // Holders with no bound position, such as ones being removed, are skipped.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        setViewOnScrollStop((VH) holder, holder.getAdapterPosition());
                    }
                }
            }
        }
    };

    protected abstract void setViewOnScrollStop(VH holder, int position);

    boolean isScrolling() {
        return mScrolling;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }
}
