/*
 * Calls into other modules through AndroidRouter.open, addressed by scheme "toon", a provider name
 * and a path, with the arguments in a map. The voice search opens asynchronously and passes a
 * Reject that ignores failures. The auth queries read the result at once with getValue and turn
 * any exception into a default: null for the info map and false for the level checks.
 */
package com.syvero.interact.interactive.router;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.Map;

public class InteractiveRouter {
    /**
     * 语音跳转
     *
     * @param activity    activity
     * @param scene       语音参数
     * @param feedId      feedId
     * @param requestCode 调用意图
     */
    public void openVoiceSearchActivity(final Activity activity, String scene, String feedId, final int requestCode) {
        // The keys are the argument names the provider reads; requestCode is boxed to Integer.
        Map<String, Object> values = new ArrayMap<>();
        values.put("activity", activity);
        values.put("scene", scene);
        values.put("feedId", feedId);
        values.put("requestCode", requestCode);
        AndroidRouter.open("toon", "searchProvider", "/showXunFeiWindow", values)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {

                    }
                });
    }

    /**
     * 获取用户实名信息
     *
     * @return 用户实名信息
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getUserAuthInfo() {
        Map<String, String> authInfoMap = null;
        try {
            Map<String, Object> values = new HashMap<>();
            // The cast checks only that the value is a Map; a non-Map value throws
            // ClassCastException, which is caught, so null is returned.
            authInfoMap = (Map<String, String>) AndroidRouter.open("toon", "CSTAuthProvider",
                    "/getUserAuthInfo", values).getValue();
        } catch (Exception e) {

        }
        return authInfoMap;
    }

    /**
     * 验证是否达到二级实名认证
     *
     * @return true 为已达到
     */
    public static boolean checkAuthLevelValidL2() {
        boolean isL2 = false;
        try {
            Map<String, Object> values = new HashMap<>();
            // Unboxing a null value throws inside the try, so a missing answer yields false like
            // any other failure.
            isL2 = (Boolean) AndroidRouter.open("toon", "CSTAuthProvider",
                    "/checkAuthLevelValidL2", values).getValue();
        } catch (Exception e) {

        }
        return isL2;
    }

    /**
     * 验证用户实名认证级别是否达到传入的要求
     *
     * @param activity          activity
     * @param requiredAuthLevel 要求的实名认证级别
     * @return true 用户级别达到或超过指定等级
     */
    public static boolean isAuthLevelValid(Activity activity, int requiredAuthLevel) {
        boolean isAuthValidLevel = false;
        try {
            Map<String, Object> values = new HashMap<>();
            values.put("activity", activity);
            // requiredAuthLevel is boxed; InteractiveFragment passes 1 before opening the publish
            // page.
            values.put("requiredAuthLevel", requiredAuthLevel);
            isAuthValidLevel = (Boolean) AndroidRouter.open("toon", "CSTAuthProvider",
                    "/checkAuthLevelValid", values).getValue();
        } catch (Exception e) {

        }
        return isAuthValidLevel;
    }
}
