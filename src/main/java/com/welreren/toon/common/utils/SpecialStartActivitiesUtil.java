package com.welreren.toon.common.utils;

/**
 * Makes the object a screen uses for the running version of the app.
 */
public class SpecialStartActivitiesUtil {
    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public Object getCurrentVersionObj(Class<?> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
