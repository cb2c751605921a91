/*
 * Extends the ultra-ptr frame with a Mode that gates pull-to-refresh. The handler given to
 * setPtrHandler is wrapped in a library handler, which hands back this frame in place of the
 * library's own frame type.
 */
package com.syvero.interact.extra.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh layout of ultra-ptr with a mode: a pull refreshes only in REFRESH or BOTH.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /**
     * BOTH is the default, so pull-to-refresh works until setMode changes it.
     */
    private Mode mMode = Mode.BOTH;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * The wrapper reads mMode on each check, so a later setMode still takes effect without setting
     * the handler again.
     */
    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // NONE and LOAD_MORE block a pull without asking the handler at all. REFRESH and
                // BOTH defer to handler.checkCanDoRefresh.
                return (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                        && handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }
}
