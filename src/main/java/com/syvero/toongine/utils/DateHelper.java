package com.syvero.toongine.utils;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as mm:ss (h:mm:ss from one hour on).
 */
public class DateHelper {

    public static String showTime(int ms) {
        int seconds = ms / 1000;
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
