/*
 * Opens screens of another module through AndroidRouter, using the fixed scheme and host. Each
 * call passes the calling activity in a parameter map.
 */
package com.syvero.interact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class AppModuleRouter {
    private static final String HOST = "tnwebappui";
    private static final String APP_HOST = "appProvider";
    private static final String PATH = "/apphome";
    private static final String SCHEME = "toon";

    public void openAppList(Activity activity) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("activity", activity);
        // A failed route is handled only by printing the exception through the Reject callback.
        AndroidRouter.open(SCHEME, HOST, PATH, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void openAppDisplay(Activity activity, String appUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("appUrl", appUrl);
        // Unlike openAppList, this call supplies no failure callback, and appUrl is passed on
        // unchanged.
        AndroidRouter.open(SCHEME, HOST, "/openapp", params).call();
    }
}
