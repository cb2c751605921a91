/*
 * Wraps SecurityStorage as a string key-value store that also records each key it writes, so
 * clear() can later remove them all. The record is a space-separated list stored under "keyset" in
 * the same storage and mirrored in keyMaps. Both the storage and the map are static, shared by all
 * instances and created by the first constructor. get and put catch storage exceptions and only
 * log them.
 */
package com.braberen.yctridingsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseConfigHelper {
    protected static SecurityStorage securityStorage;

    protected static Map<String,String> keyMaps;
    protected String keySet = "keyset";
    protected String allKeys = "";
    protected Context context;

    public BaseConfigHelper(Context context) {
        this.context = context;
        if(securityStorage == null){
            securityStorage = new SecurityStorage(context);
        }
        if(keyMaps == null){
            keyMaps = new HashMap<String,String>();
        }
    }

    /**
     * 清空所有键值对
     */
    public void clear() {
        // The key map is emptied too, so a key put again after the clear is recorded again.
        keyMaps.clear();
        allKeys = getAllKeys();
        if (allKeys == null || allKeys.isEmpty())
            return;
        // A leading space in the stored list yields an empty first token, which is passed to
        // removeString like any other key.
        String[] keys = allKeys.split(" ");
        if (keys == null || keys.length < 1)
            return;
        // The list contains "keyset" itself, so the index is removed along with the values; a key
        // that fails to be removed is logged and the loop goes on.
        for (String key : keys) {
            try {
                securityStorage.removeString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 保存键值
     */
    private void saveKey(String key) {
        loadMaps();
        if (!isKeyInMaps(key)) {
            // If the list reads back as "", putting key a stores " a"; the nested put of the list
            // then appends keyset and stores " a keyset", and the third pass finds keyset in the
            // map and stops.
            allKeys = allKeys + " " + key;
            put(keySet, allKeys);
        }

    }

    /**
     * 判断键值是否已经存在
     */
    private boolean isKeyInMaps(String key) {
        // Keys map to themselves, so only the empty token from a leading space has an empty value
        // and is treated as absent.
        if (keyMaps == null || keyMaps.isEmpty()) return false;
        String value = keyMaps.get(key);
        if (value == null || value.isEmpty())
            return false;
        return true;
    }

    /**
     * 获取所有键值
     */
    private String getAllKeys() {
        return get(keySet);
    }

    /**
     * 获取所有键值对并存放到map中
     */
    private void loadMaps() {
        allKeys = getAllKeys();
        String[] allkeys = allKeys.split(" ");
        if (keyMaps.isEmpty()) {
            for (String key : allkeys) {
                keyMaps.put(key, key);
            }
        } else {
            for (String key : allkeys) {
                if (keyMaps.get(key) == null || keyMaps.get(key).isEmpty()) {
                    keyMaps.put(key, key);
                }
            }
        }
    }


    /**
     * 根据键获取值
     */
    public String get(String key) {
        try {
            return securityStorage.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 根据键存值
     */
    public BaseConfigHelper put(String key, String value) {
        if (securityStorage != null) {
            try {
                securityStorage.putString(key, value);
                // The value is written before its key is recorded; if putString throws, the key is
                // not added to the list.
                saveKey(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
