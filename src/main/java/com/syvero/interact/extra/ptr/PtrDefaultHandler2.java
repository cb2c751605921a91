package com.syvero.interact.extra.ptr;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * A handler that refreshes when the content is scrolled to its top; load-more is left to the
 * subclass.
 */
public abstract class PtrDefaultHandler2 implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
