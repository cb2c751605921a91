/*
 * Posts each toast to the main looper, so callers may be on any thread. Uses the context from
 * TAppManager.
 */
package com.syvero.tutils.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syvero.tutils.TAppManager;

/**
 * Short prompts, shown on the main thread.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showTextViewPrompt(final String text) {
        // A new main-thread handler is created on each call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TAppManager.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
