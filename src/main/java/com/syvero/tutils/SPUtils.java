package com.syvero.tutils;

import android.content.Context;

/**
 * The app's general preferences ("current_skin", ...).
 */
public final class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // Opens the private "toon_sp" file on each call and gives "" for a missing key. Needs
        // TAppManager.init first.
        return TAppManager.getContext().getSharedPreferences("toon_sp", Context.MODE_PRIVATE).getString(key, "");
    }
}
