/*
 * Colours are fixed per name, and any unknown name falls back to the theme colour.
 */
package com.syvero.tutils;

import android.graphics.Color;

/**
 * The app's skin: one built-in skin, so it never changes.
 */
public final class ThemeConfigUtil {
    private static final String CURRENT_RES_ID = "default";

    private ThemeConfigUtil() {
    }

    public static int getColor(String name) {
        switch (name) {
            case "navBar_backgroundColor":
                return Color.WHITE;
            case "navBar_separatorColor":
                return Color.LTGRAY;
            case "navBar_centerTitleColor":
            case "navBar_rightTitleColor":
                return Color.BLACK;
            default:
                return getThemeColor();
        }
    }

    public static int getThemeColor() {
        // Parsed again on each call.
        return Color.parseColor("#1E88E5");
    }

    public static String getCurrentResId() {
        return CURRENT_RES_ID;
    }

    public static boolean isSkinChange(String resId) {
        // Any id other than "default", including null, counts as a change.
        return !CURRENT_RES_ID.equals(resId);
    }
}
