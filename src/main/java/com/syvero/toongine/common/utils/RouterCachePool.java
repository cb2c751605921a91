package com.syvero.toongine.common.utils;

/**
 * Keeps the "flagId" of the last toon:// link opened.
 */
public class RouterCachePool {
    private static String flagId;

    public static void putFlagId(String id) {
        flagId = id;
    }
}
