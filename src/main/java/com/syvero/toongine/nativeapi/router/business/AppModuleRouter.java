package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

/**
 * Opens a web app through toon://tnwebappui/openapp.
 */
public class AppModuleRouter {

    public void openAppDisplay(Activity activity, OpenAppInfoToongine openAppInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("appUrl", openAppInfo.appUrl);
        params.put("appId", openAppInfo.appId);
        params.put("appInfo", openAppInfo.appInfo);
        params.put("appParams", openAppInfo.appParams);
        // No Reject handler is passed, so a routing failure is not logged here.
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }
}
