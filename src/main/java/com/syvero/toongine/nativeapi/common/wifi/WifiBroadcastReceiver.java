package com.syvero.toongine.nativeapi.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.tlog.TLog;

/**
 * Hears the Wi-Fi state, connection and scan broadcasts while a web app is shown.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.logD(TAG, "wifi broadcast: " + intent.getAction());
    }
}
