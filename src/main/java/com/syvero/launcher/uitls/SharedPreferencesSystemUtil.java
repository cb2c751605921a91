/*
 * Singleton access to the launcher's private "launcher_system" preferences, holding one string:
 * the saved start-up picture JSON.
 */
package com.syvero.launcher.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.TAppManager;

/**
 * The launcher's own preferences: the JSON of the start-up pictures.
 */
public class SharedPreferencesSystemUtil {
    private static final SharedPreferencesSystemUtil INSTANCE = new SharedPreferencesSystemUtil();
    private static final String KEY_WELCOME_PAGE = "welcomePageData";

    public static SharedPreferencesSystemUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the preferences up from the application context on each call, so TAppManager must be
     * initialised before any use.
     */
    private SharedPreferences sp() {
        return TAppManager.getContext().getSharedPreferences("launcher_system", Context.MODE_PRIVATE);
    }

    public String getWelcomePageData() {
        // Returns an empty string, not null, when nothing has been saved.
        return sp().getString(KEY_WELCOME_PAGE, "");
    }

    public void saveWelcomePageData(String json) {
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // following get already sees it.
        sp().edit().putString(KEY_WELCOME_PAGE, json).apply();
    }
}
