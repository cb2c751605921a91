/*
 * Helpers for the interactive feed: per-user read flags kept in shared preferences, and opening
 * links. A link with the route scheme prefix goes to the router as it is; any other link first
 * passes through dealUrl. dealUrl takes the user profile from the user module and certification
 * fields from InteractiveRouter, serializes them to JSON, encodes the text and attaches it as the
 * interactuser query parameter.
 */
package com.syvero.toutiao.interactive.util;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.interact.interactive.bean.RecommendItemInput;
import com.syvero.interact.interactive.util.RecommendDataEncDecUtil;
import com.syvero.toutiao.interactive.router.InteractiveRouter;
import com.syvero.toutiao.router.AppModuleRouter;
import com.syvero.toutiao.router.UserModuleRouter;
import com.syvero.interact.router.bean.UserBean;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.toon.common.utils.SharedPreferencesUtil;

import java.util.Map;

public class InteractiveUtil {

    public static String mTitle = "";
    public static String mEventName = "";

    /**
     * Stores a true flag under the user id followed by the item id, so each logged-in user keeps
     * separate read marks.
     */
    public static void markRead(String id) {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        SharedPreferencesUtil.getInstance().setObject(userId + id, true);
    }

    public static boolean isReaded(String id) {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        Boolean readed = SharedPreferencesUtil.getInstance().getObject(userId + id, Boolean.class);
        // An item that was never marked has no stored value, so null maps to false.
        return readed == null ? false : readed;
    }

    /**
     * A null or empty link opens nothing. A link that starts with the route scheme prefix goes to
     * the router unchanged; any other link gets the user data appended first.
     */
    public static void openUrl(String link, String title, Activity activity, String mDefaultCard, String eventName) {
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("toon")) {
                openToonProtocol(activity, link, mDefaultCard);
            } else {
                String url = dealUrl(link);
                new AppModuleRouter().openAppDisplay(activity, url);
            }
        }
    }

    public static void openToonProtocol(Activity activity, String toonUrl, String mDefaultCard) {
        new AppModuleRouter().openAppDisplay(activity, toonUrl);
    }

    /**
     * Returns an empty string for an empty url, and url must not be null. A missing user or
     * missing auth info leaves those fields unset in the JSON.
     */
    public static String dealUrl(String url) {
        String finUrl = "";
        if (url.length() > 0) {
            UserBean userBean = UserModuleRouter.getUserInfo();
            RecommendItemInput recommendItemInput = new RecommendItemInput();
            Map<String, String> map = InteractiveRouter.getUserAuthInfo();
            if (userBean != null) {
                recommendItemInput.setUserId(userBean.getIdentityId());
                recommendItemInput.setPhone(userBean.getMobile());
            }
            if (map != null) {
                recommendItemInput.setAuthLevel(map.get("certLevel"));
                recommendItemInput.setUserName(map.get("certName"));
                recommendItemInput.setToonNo(map.get("toonNo"));
                recommendItemInput.setSex(map.get("sex"));
            }
            String interactUser = JsonConversionUtil.toJson(recommendItemInput);
            String encode = RecommendDataEncDecUtil.encode(interactUser);
            // Chooses the joiner from the end of the url: 'a?x=1' becomes 'a?x=1&interactuser=E',
            // 'a?' becomes 'a?interactuser=E', and 'a' becomes 'a?interactuser=E'.
            if (url.contains("?") && !url.substring(url.length() - 1, url.length()).equals("?")) {
                finUrl = url + "&interactuser=" + encode;
            } else {
                if (url.substring(url.length() - 1, url.length()).equals("?")) {
                    finUrl = url + "interactuser=" + encode;
                } else {
                    finUrl = url + "?interactuser=" + encode;
                }
            }

        }
        return finUrl;
    }
}
