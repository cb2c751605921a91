package com.syvero.customhomepage.util;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

/**
 * Routes the home page opens.
 */
public class HomepageRouter {

    /** Opens an app's page (a web app or a toon:// route) in the web app engine. */
    public static void openAppDisplay(Activity activity, String appUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("appUrl", appUrl);
        AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
    }
}
