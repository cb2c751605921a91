/*
 * Stores an object as Gson JSON under a key in the "toon_common" preferences file and reads it
 * back into a given class. The user id comes from the user module's preferences instead.
 */
package com.welreren.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

/**
 * Small values kept as JSON in the app's common preferences.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();
    private final Gson mGson = new Gson();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences file is looked up through the app context on each call rather than cached.
     */
    private SharedPreferences prefs() {
        return TAppManager.getContext().getSharedPreferences("toon_common", Context.MODE_PRIVATE);
    }

    /** The signed-in user's id. */
    public String getUserId() {
        return UserSharedPreferenceUtils.getInstance().getUserId();
    }

    public void setObject(String key, Object value) {
        prefs().edit().putString(key, mGson.toJson(value)).apply();
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = prefs().getString(key, null);
        // A missing key returns null without calling Gson.
        return json == null ? null : mGson.fromJson(json, cls);
    }
}
