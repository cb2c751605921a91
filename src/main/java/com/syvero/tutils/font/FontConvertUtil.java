package com.syvero.tutils.font;

/**
 * Text sizes by font key ("DX1", ...). The app has no font-size setting, so each key keeps the
 * size its caller gives.
 */
public final class FontConvertUtil {
    private FontConvertUtil() {
    }

    public static int getRealIntValue(String key, int defaultValue) {
        return defaultValue;
    }
}
