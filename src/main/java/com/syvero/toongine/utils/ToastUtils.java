/*
 * Creates a toast through the platform's Toast.makeText without showing it, so the caller must
 * call show().
 */
package com.syvero.toongine.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
