/*
 * Opens screens served under host "tnwebappui" through AndroidRouter, passing the calling
 * activity, plus the app URL for the display screen, in a parameter map.
 */
package com.syvero.toutiao.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class AppModuleRouter {


    private static final String SCHEME = "toon";
    private static final String HOST = "tnwebappui";
    private static final String APP_HOST = "appProvider";
    private static final String PATH = "/apphome";



    /**
     * 打开应用列表
     */
    public void openAppList(Activity activity){
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("activity", activity);
        // A failure reported to the Reject callback is only printed, so the caller gets no signal
        // that the list did not open.
        AndroidRouter.open(SCHEME, HOST, PATH, map).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                e.printStackTrace();
            }
        });


    }


    /**
     * 打开应用主页
     *
     * @param activity
     * @param appUrl
     */
    public void openAppDisplay(Activity activity, String appUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("appUrl", appUrl);
        // Unlike openAppList, no rejection handler is attached here; the result is fired with
        // call().
        AndroidRouter.open(SCHEME, HOST, "/openapp", params).call();
    }

}
