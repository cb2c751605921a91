/*
 * Pull-to-refresh frame that installs a ToplinePtrClassicHeader in every constructor. The header
 * serves both as the header view and as a UI handler, so the library reports each pull step to it.
 * A RefreshState set through this frame is passed straight on to the header.
 */
package com.syvero.interact.extra.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with a ToplinePtrClassicHeader as its header and UI handler.
 */
public class CusPtrClassicFrameLayout extends PtrFrameLayout {

    private ToplinePtrClassicHeader mPtrClassicHeader;

    public CusPtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Registering the header as a UI handler is what makes its onUI callbacks fire; setting it as
     * the header view only displays it.
     */
    private void initViews() {
        mPtrClassicHeader = new ToplinePtrClassicHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public ToplinePtrClassicHeader getHeader() {
        return mPtrClassicHeader;
    }

    /**
     * Works at any time after construction, because initViews has always created the header.
     * Passing null stops the forwarding.
     */
    public void setRefreshState(ToplinePtrClassicHeader.RefreshState refreshState) {
        mPtrClassicHeader.setRefreshState(refreshState);
    }
}
