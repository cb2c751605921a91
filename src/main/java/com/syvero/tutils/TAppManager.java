/*
 * Static holder: init must run before getContext or getVersion is used. Until then getContext
 * returns null.
 */
package com.syvero.tutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Stack;

/**
 * The application context and the stack of open activities.
 */
public final class TAppManager {
    private static Context context;
    private static final Stack<Activity> ACTIVITY_STACK = new Stack<>();

    private TAppManager() {
    }

    public static void init(Context appContext) {
        // Keeps only the application context, so the static field does not hold on to an activity.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package can't be looked up.
            return "";
        }
    }

    public static void pushActivityStack(Activity activity) {
        // Activities are pushed here; no method in this class removes them.
        ACTIVITY_STACK.push(activity);
    }
}
