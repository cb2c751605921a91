/*
 * Writes a message at info level through android.util.Log without any formatting.
 */
package com.syvero.tmstore.logger.log;

import android.util.Log;

public class ToonLog {

    public static void log_i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
