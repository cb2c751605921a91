package com.syvero.tdatacollection;

import org.json.JSONObject;

/**
 * Stand-in of the analytics SDK (outside code): records nothing outside the app.
 */
public final class SensorsDataUtils {
    private SensorsDataUtils() {
    }

    public static void track(String event) {
    }

    public static void track(String event, JSONObject properties) {
    }
}
