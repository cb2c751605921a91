package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in of the router library: calls the provider method that a mirror's table holds for a
 * path, handing each argument over by its parameter name, and answers the route's promise.
 */
final class ModuleDelegater {
    private ModuleDelegater() {
    }

    static void invoke(String path, ParamsWrapper pw, Object target, Map mapping) throws Exception {
        Method method = (Method) mapping.get(path + "_METHOD");
        if (method == null) {
            throw new NoSuchMethodException("no route for path " + path);
        }
        String names = (String) mapping.get(path + "_AGRS");
        String[] argNames = names == null || names.isEmpty() ? new String[0] : names.split(",");
        Object[] args = new Object[argNames.length];
        boolean takesPromise = false;
        for (int i = 0; i < argNames.length; i++) {
            args[i] = pw.get(argNames[i].trim());
            takesPromise |= "promise".equals(argNames[i].trim());
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
        VPromise promise = (VPromise) pw.get("promise");
        // A provider that takes the promise answers it itself, possibly later.
        if (promise != null && !takesPromise) {
            promise.resolve(result);
        }
    }
}
