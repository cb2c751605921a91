/*
 * Status bar helper for layouts that draw underneath a coloured status bar.
 */
package com.syvero.interact.interactive.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class TitleCompatibilityUtil {

    /** Lays the content under a status bar of the given colour. */
    public static void full(Window window, int color) {
        // A translucent status bar would override the colour, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The content is laid out under the status bar. LAYOUT_STABLE keeps the insets from
        // changing as system bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
