package com.syvero.interact.interactive.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The "interactuser" parameter: the user JSON in URL-safe Base64 (UTF-8, no padding), which the
 * interaction server decodes; and the MD5 sign, as 32 lower-case hex digits.
 */
public class RecommendDataEncDecUtil {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String encoderMd5(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
