package com.syvero.interact.extra.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a pull may start a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
