/*
 * Network check that delegates to the shared NetWorkUtils helper.
 */
package com.syvero.interact.interactive.util;

import android.content.Context;

import com.welreren.toon.common.utils.NetWorkUtils;

public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
