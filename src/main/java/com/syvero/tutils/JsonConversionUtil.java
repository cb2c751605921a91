/*
 * Every call goes through one shared Gson instance, which is thread-safe.
 */
package com.syvero.tutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from objects with Gson.
 */
public final class JsonConversionUtil {
    private static final Gson GSON = new Gson();

    private JsonConversionUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // The parameterized type makes Gson build elements of clazz, rather than its generic maps,
        // inside the list.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
