package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.utils.event.GlobalEventBus;

/**
 * Base of the native modules that web apps call through the bridge.
 */
public abstract class TNModule {

    /**
     * True when the call must not go on: there is no live activity to act for.
     */
    protected boolean prepareCheck(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * The same check for one named action of the module.
     */
    protected boolean prepareCheck(Activity activity, String action) {
        return prepareCheck(activity);
    }

    /**
     * Frees what the module holds once its page is gone: its answers no longer reach the page.
     */
    public void release() {
        GlobalEventBus.unRegister(this);
    }
}
