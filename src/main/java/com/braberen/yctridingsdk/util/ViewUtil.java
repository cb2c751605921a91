package com.braberen.yctridingsdk.util;

import android.content.Context;

public class ViewUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
