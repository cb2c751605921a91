package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.syvero.tlog.TLog;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class MapModuleRouter {
    public static final String scheme = "toon";
    public static final String host = "mapProvider";
    private static final String path_openLocation = "/openLocation";
    private static final String path_chooseLocation = "/chooseLocation";

    /**
     * Shows the place the web app names on the map.
     */
    public void openLocationAtMap(Activity activity, HashMap<String, Object> map) {
        map.put("activity", activity);
        open(path_openLocation, map);
    }

    /**
     * Opens the map picker; its result comes back with request code 10021.
     */
    public void chooseLocationAtMap(Activity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("requestCode", 10021);
        open(path_chooseLocation, map);
    }

    private void open(final String path, HashMap<String, Object> map) {
        AndroidRouter.open(scheme, host, path, map).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(MapModuleRouter.class.getSimpleName(), "跨模块调用error! scheme:%s  host:%s path:%s", scheme, host, path);
            }
        });
    }
}
