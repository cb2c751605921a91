/*
 * Writes error-level logs only while the public static DEBUG_VERSION flag is true; it starts
 * false, so both overloads do nothing.
 */
package com.braberen.yctridingsdk.util;

import android.util.Log;

public class DebugLog {

    public static boolean DEBUG_VERSION = false;

    public static void log(String tag, String str) {
        if (DEBUG_VERSION) {
            Log.e(tag, str);
        }
    }

    public static void log(String str) {
        if (DEBUG_VERSION) {
            Log.e("yct-app", str);
        }
    }
}
