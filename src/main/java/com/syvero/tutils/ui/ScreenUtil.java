/*
 * init copies the display metrics into static fields. Until it runs, the sizes and status bar
 * height are 0 and density is 1.
 */
package com.syvero.tutils.ui;

import android.content.Context;
import android.util.DisplayMetrics;


/**
 * Screen sizes, read once at start.
 */
public final class ScreenUtil {
    public static int widthPixels;
    public static int heightPixels;
    private static float density = 1f;
    private static int statusBarHeight;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        density = metrics.density;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimen, looked up by name; 0 when it is absent.
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int[] getScreenInfo() {
        // A new array on each call.
        return new int[]{widthPixels, heightPixels};
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }
}
