package com.welreren.tuser.workbench.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the points requests' input for the points server: the UTF-8 bytes, each XORed with a
 * key byte in turn, then Base64. The server decodes it the same way backwards.
 */
public final class FudouDataEncDecUtil {
    private static final byte[] KEY = "fuzhou_integral".getBytes(Charset.forName("UTF-8"));

    private FudouDataEncDecUtil() {
    }

    public static String encode(String json) {
        byte[] bytes = json.getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
