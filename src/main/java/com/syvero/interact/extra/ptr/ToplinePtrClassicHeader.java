/*
 * Classic ultra-ptr header that keeps its default look and also forwards four UI steps to an
 * optional RefreshState. Each override calls super first, so the header updates before the
 * listener runs.
 */
package com.syvero.interact.extra.ptr;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The classic pull-to-refresh header that also tells a RefreshState of each UI step.
 */
public class ToplinePtrClassicHeader extends PtrClassicDefaultHeader {

    public interface RefreshState {
        void onUIRefreshPrepare();

        void onUIRefreshBegin();

        void onUIRefreshComplete();

        void onUIReset();
    }

    /**
     * Null by default. While it is null, only the default header behaviour happens.
     */
    private RefreshState mRefreshState;

    public ToplinePtrClassicHeader(Context context) {
        super(context);
    }

    public void setRefreshState(RefreshState refreshState) {
        mRefreshState = refreshState;
    }

    /**
     * The library calls this once the header has returned to its rest position. The listener hears
     * it after the header has reset.
     */
    @Override
    public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        super.onUIReset(frame);
        if (mRefreshState != null) {
            mRefreshState.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        if (mRefreshState != null) {
            mRefreshState.onUIRefreshPrepare();
        }
    }

    /**
     * This step fires when the refresh actually starts. onUIRefreshPrepare fires earlier, as soon
     * as the pull begins.
     */
    @Override
    public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        super.onUIRefreshBegin(frame);
        if (mRefreshState != null) {
            mRefreshState.onUIRefreshBegin();
        }
    }

    @Override
    public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        if (mRefreshState != null) {
            mRefreshState.onUIRefreshComplete();
        }
    }
}
