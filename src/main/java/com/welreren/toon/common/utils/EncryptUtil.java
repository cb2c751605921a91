/*
 * Computes an MD5 digest of a string and formats it as hex; the class holds no state and cannot be
 * instantiated.
 */
package com.welreren.toon.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for signing requests.
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte -85 into 171, which prints as "ab", and %02x pads
                // 5 to "05", giving 32 characters for 16 bytes.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
