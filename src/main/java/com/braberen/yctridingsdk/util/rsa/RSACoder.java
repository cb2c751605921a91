package com.braberen.yctridingsdk.util.rsa;

/**
 * Base64 of the request bodies.
 */
public class RSACoder {

    public static String encryptBASE64(byte[] data) throws Exception {
        return new String(Base64.encode(data), "UTF-8");
    }
}
