package com.braberen.yctridingsdk.util;

import com.braberen.yctridingsdk.util.rsa.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名: MD5 of the non-empty parameters other than "sign", sorted by name, as
 * "a=1&b=2&key=KEY".
 */
public class YctApiMD5 {

    /**
     * The parameters come from a Map, or from the fields of a request bean as Gson writes them.
     */
    public static String encryptObjectMD5(Object params, String key) {
        Map<String, String> sorted = new TreeMap<>();
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                if (e.getValue() != null) {
                    sorted.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(params).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                sorted.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue().length() > 0) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return doMd5(sb.toString());
    }

    public static String doMd5(String content) {
        return MD5Util.MD5Encode(content, "UTF-8");
    }
}
