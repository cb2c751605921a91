package com.braberen.yctridingsdk.util.rsa;

import java.security.MessageDigest;

/**
 * MD5, as lower-case hex.
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetname));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
