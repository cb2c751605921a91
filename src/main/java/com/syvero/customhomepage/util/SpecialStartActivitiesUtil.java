package com.syvero.customhomepage.util;

import android.util.Log;

/**
 * Makes the objects of the running app version. This version uses the base classes themselves.
 */
public class SpecialStartActivitiesUtil {
    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A new instance of the class, or null when it cannot be made.
     */
    public Object getCurrentVersionObj(Class<?> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            Log.e("SpecialStartActivities", "getCurrentVersionObj: " + cls, e);
            return null;
        }
    }
}
