/*
 * Small helpers that style support-library tabs and an EditText's text cursor from code.
 */
package com.syvero.interact.interactive.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.syvero.interact.interactive.R;

public class ViewUtil {

    /** Tabs scroll when they do not fit, with the theme's indicator under the selected one. */
    public static void setTabLine(Context context, TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.c12));
    }

    /**
     * Builds a solid bar 2 px wide and as tall as the text size in pixels, so 42 px text gets a 2
     * by 42 cursor. setTextCursorDrawable exists only from Android 10 (API 29), so on older
     * systems the call changes nothing.
     */
    public static void setCursorColor(EditText editText, int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        cursor.setSize(2, (int) editText.getTextSize());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(cursor);
        }
    }
}
