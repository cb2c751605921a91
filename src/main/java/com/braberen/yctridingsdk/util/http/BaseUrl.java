/*
 * Keeps the active HTTP and WebSocket base addresses in static fields, chosen from paired release
 * and development entries. initBaseUrls picks the HTTP base from the debug flag through HttpDns.
 * resetBaseUrl instead picks both bases by list index and stores that index in SharedPreferences
 * under "base_index". getRoot reads it back.
 */
package com.braberen.yctridingsdk.util.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tdns.HttpDns;

/**
 * 后台服务地址
 *
 */

public class BaseUrl {
    public static final String SERVER_RELEASE = "https://r2.service.example:443";
    public static final String SERVER_DEV = "http://203.0.113.2:8000";
    public static final String WEBSOCKET_RELEASE = "wss://r2.service.example";
    public static final String WEBSOCKET_DEV = "ws://203.0.113.2:8000";

    /**
     * The two lists are parallel, with release at index 0 and development at index 1; resetBaseUrl
     * relies on that shared order.
     */
    public static final String[] SERVER_LIST = {SERVER_RELEASE,SERVER_DEV};
    public static final String[] WEBSOCKET_LIST = {WEBSOCKET_RELEASE,WEBSOCKET_DEV};

    private static final String SP_NAME = "BaseUrls";
    public static final String KEY_BASE_INDEX = "base_index";

    private static String mBaseUrl;
    private static String mBaseWebSocketUrl;

    /**
     * Sets only the HTTP base, because the WebSocket base is set only by resetBaseUrl. The context
     * is not read. The address comes from the host's domain table (HttpDns), so the host calls
     * this after HttpDns.init.
     */
    public static void initBaseUrls(Context context, boolean isDebug) {
        if (!isDebug) {
            mBaseUrl = HttpDns.firstIp(SERVER_RELEASE);
        } else {
            mBaseUrl = HttpDns.firstIp(SERVER_DEV);
        }
    }

    /**
     * Any index other than 0 or 1 throws ArrayIndexOutOfBoundsException before anything is stored.
     */
    public static void resetBaseUrl(Context mContext, int index) {
        mBaseUrl = SERVER_LIST[index];
        mBaseWebSocketUrl = WEBSOCKET_LIST[index];
        saveRoot(mContext, KEY_BASE_INDEX, index);
    }

    /**
     * Returns 0, the release entry, when nothing has been saved; reading it does not change the
     * active base.
     */
    public static int getRoot(Context mContext, String tag) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(tag, 0);
    }

    private static void saveRoot(Context mContext, String tag, int text) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(tag, text);
        // apply stores the value in memory at once and writes it to disk in the background.
        et.apply();
    }

    public static String getmBaseUrl() {
        return mBaseUrl;
    }

    public static String getmBaseWebSocketUrl() {
        return mBaseWebSocketUrl;
    }
}
