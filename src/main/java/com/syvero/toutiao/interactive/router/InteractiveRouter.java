/*
 * Wraps string-addressed router calls to other modules: a voice search window, the user's
 * certification info and checks of the certification level. Each call builds a parameter map and
 * opens a route by module, provider and path. The voice search call only registers a rejection
 * handler. The other calls read the result synchronously with getValue() and turn any exception
 * into null or false.
 */
package com.syvero.toutiao.interactive.router;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

public class InteractiveRouter {

    public void openVoiceSearchActivity(Activity activity, String scene, String feedId, int requestCode) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("activity", activity);
        params.put("scene", scene);
        params.put("feedId", feedId);
        params.put("requestCode", requestCode);
        // Route failures reach the empty Reject handler and are dropped, so the caller gets no
        // signal that the window did not open.
        AndroidRouter.open("toon", "searchProvider", "/showXunFeiWindow", params)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                    }
                });
    }

    public static Map<String, String> getUserAuthInfo() {
        Map<String, String> authInfoMap = null;
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Returns null when the route throws. The cast trusts the provider to return a map of
            // strings.
            authInfoMap = (Map<String, String>) AndroidRouter.open("toon", "CSTAuthProvider", "/getUserAuthInfo", params).getValue();
        } catch (Exception e) {

        }
        return authInfoMap;
    }

    public static boolean checkAuthLevelValidL2() {
        boolean isL2 = false;
        try {
            HashMap<String, Object> params = new HashMap<>();
            // A null route result fails when it is unboxed to boolean, and that exception is
            // caught like any other, so the method returns false.
            isL2 = (boolean) AndroidRouter.open("toon", "CSTAuthProvider", "/checkAuthLevelValidL2", params).getValue();
        } catch (Exception e) {

        }
        return isL2;
    }

    /**
     * 校验当前用户身份等级是否满足要求
     *
     * @param activity
     * @param requiredAuthLevel 要求最低的身份等级
     * @return true:校验通过，false:校验失败
     */
    public static boolean isAuthLevelValid(Activity activity, int requiredAuthLevel) {
        boolean isAuthValidLevel = false;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("activity", activity);
            params.put("requiredAuthLevel", requiredAuthLevel);
            // Falls back the same way as the L2 check: any exception, including unboxing a null
            // result, yields false, so callers treat a failed check as not authorized.
            isAuthValidLevel = (boolean) AndroidRouter.open("toon", "CSTAuthProvider", "/checkAuthLevelValid", params).getValue();
        } catch (Exception e) {
        }
        return isAuthValidLevel;
    }
}
