/*
 * Parses a web app's JSON object string into a HashMap, optionally adding the calling activity and
 * a request code.
 */
package com.syvero.toongine.utils;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns the JSON a web app sends into a parameter map; numbers and booleans keep their
 * org.json types (Integer, Long, Double, Boolean).
 */
public class ApiUtils {

    public static HashMap<String, Object> genParamsMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Malformed JSON fails here, before any key is copied, so the catch returns an empty
            // map.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = object.get(key);
                // JSON null becomes a Java null value under its key. Nested objects and arrays
                // stay JSONObject and JSONArray.
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, Object> genParamsMap(Activity activity, String json) {
        HashMap<String, Object> map = genParamsMap(json);
        // A JSON field named "activity" is overwritten by the Activity.
        map.put("activity", activity);
        return map;
    }

    public static HashMap<String, Object> genParamsMap(Activity activity, int requestCode, String json) {
        HashMap<String, Object> map = genParamsMap(activity, json);
        map.put("requestCode", requestCode);
        return map;
    }
}
