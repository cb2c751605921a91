package com.welreren.tuser.common.base.view;

import java.lang.reflect.Constructor;

/**
 * Makes the object of a page's class for this app version, with the constructor that takes the
 * given arguments. This app has one version, so it is the class asked for.
 */
public final class SpecialStartActivitiesUtil {
    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public Object getCurrentVersionObj(Class<?> cls, Object... args) {
        for (Constructor<?> constructor : cls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length; i++) {
                fits &= args[i] == null || types[i].isInstance(args[i]);
            }
            if (fits) {
                try {
                    return constructor.newInstance(args);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot make " + cls.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + cls.getName() + " for these arguments");
    }
}
