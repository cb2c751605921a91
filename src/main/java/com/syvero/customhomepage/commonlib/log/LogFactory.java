/*
 * Gives one shared logger whose error method passes the tag, message and throwable straight to
 * Android's Log.e.
 */
package com.syvero.customhomepage.commonlib.log;

import android.util.Log;

/**
 * The home page's logger.
 */
public class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();

    public static LogFactory getInstance() {
        return INSTANCE;
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
