package com.syvero.interact.extra.utils;

import android.text.TextPaint;
import android.widget.TextView;

public class StringCutUtil {

    /**
     * Cuts text to what fits in the given number of lines of widthPx in the TextView's paint,
     * ending with "..." when cut.
     */
    public static String getNewListString(int lines, int widthPx, TextView tv, String text) {
        if (text == null) {
            return "";
        }
        TextPaint paint = tv.getPaint();
        if (widthPx <= 0 || paint.measureText(text) <= (float) widthPx * lines) {
            return text;
        }
        float room = (float) widthPx * lines - paint.measureText("...");
        int end = text.length();
        while (end > 0 && paint.measureText(text, 0, end) > room) {
            end--;
        }
        return text.substring(0, end) + "...";
    }
}
