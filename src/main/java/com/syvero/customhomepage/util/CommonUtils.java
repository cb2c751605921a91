/*
 * Reports whether the device has a connected network. It answers false when the connectivity
 * service is unavailable or when there is no active network.
 */
package com.syvero.customhomepage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // The cast is needed because getSystemService returns an Object.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is still connecting or disconnected counts as unavailable.
        return info != null && info.isConnected();
    }
}
