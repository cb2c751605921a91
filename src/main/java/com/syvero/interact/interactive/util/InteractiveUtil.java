/*
 * Holds helpers for the interaction screens. A per-user read flag is kept in
 * SharedPreferencesUtil. Links are opened through AppModuleRouter. dealUrl appends the current
 * user's identity and auth data, encoded by RecommendDataEncDecUtil, to a URL as the interactuser
 * query parameter. dealUrl makes two module calls (UserModuleRouter and
 * InteractiveRouter.getUserAuthInfo), so its result reflects whoever is logged in at call time.
 */
package com.syvero.interact.interactive.util;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.interact.interactive.bean.RecommendItemInput;
import com.syvero.interact.interactive.router.InteractiveRouter;
import com.syvero.interact.router.AppModuleRouter;
import com.syvero.interact.router.UserModuleRouter;
import com.syvero.interact.router.bean.UserBean;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.toon.common.utils.SharedPreferencesUtil;

import java.util.Map;

public class InteractiveUtil {
    public static String mTitle = "";
    public static String mEventName = "";

    /**
     * The key is the user id with the content id appended and no separator: user "u1" and content
     * "c9" give "u1c9". Each user therefore gets separate flags for the same content.
     */
    public static void markRead(String contentId) {
        String myUserId = SharedPreferencesUtil.getInstance().getUserId();
        SharedPreferencesUtil.getInstance().setObject(myUserId + contentId, true);
    }

    public static boolean isReaded(String contentId) {
        String myUserId = SharedPreferencesUtil.getInstance().getUserId();
        Boolean readed = SharedPreferencesUtil.getInstance().getObject(myUserId + contentId,
                Boolean.class);
        // A key that was never stored reads back as null and counts as unread.
        if (readed == null) {
            return false;
        } else {
            return readed;
        }
    }

    /**
     * 打开url
     *
     * @param url   打开链接
     * @param title 页面头
     */
    public static void openUrl(String url, String title, Activity activity, String taskID, String activityID) {
        // Null or empty URLs are ignored, which also keeps dealUrl from receiving null here.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Protocol links starting with "toon" are passed to the router unchanged and get no user
        // info appended.
        if (url.startsWith("toon")) {
            openToonProtocol(activity, url, taskID);
        } else {
            String mUrl = dealUrl(url);

            new AppModuleRouter().openAppDisplay(activity, mUrl);
        }
    }

    public static void openToonProtocol(Activity activity, String protocol, String feedId) {
        new AppModuleRouter().openAppDisplay(activity, protocol);
    }


    /**
     * The input must not be null, because length() is called on it first; an empty input returns
     * "". With the user and auth info both unavailable, the parameter still carries an encoded
     * object with no fields set.
     */
    public static String dealUrl(String inputUrl) {
        String tmpUrl="";
        if (inputUrl.length() > 0) {


            UserBean userBean = UserModuleRouter.getUserInfo();
            RecommendItemInput mRecommendItemInput = new RecommendItemInput();

            Map<String, String> authInfo = InteractiveRouter.getUserAuthInfo();
            if (userBean != null) {
                mRecommendItemInput.setUserId(userBean.getIdentityId());
                mRecommendItemInput.setPhone(userBean.getMobile());
            }
            if (authInfo != null) {
                mRecommendItemInput.setAuthLevel(authInfo.get("certLevel"));
                mRecommendItemInput.setUserName(authInfo.get("certName"));
                mRecommendItemInput.setToonNo(authInfo.get("toonNo"));
                mRecommendItemInput.setSex(authInfo.get("sex"));
            }


            String json = JsonConversionUtil.toJson(mRecommendItemInput);
            String userInfo = RecommendDataEncDecUtil.encode(json);
            if (inputUrl.contains("?")) {//封装用户信息参数
                if (!inputUrl.substring(inputUrl.length() - 1, inputUrl.length()).equals("?")) {
                    tmpUrl = inputUrl + "&interactuser=" + userInfo;
                } else {
                    tmpUrl = inputUrl + "interactuser=" + userInfo;
                }

            } else {
                tmpUrl = inputUrl.substring(inputUrl.length() - 1, inputUrl.length()).equals("?") ?
                        inputUrl + "interactuser=" + userInfo : inputUrl + "?interactuser=" + userInfo;
            }

        } else {
            tmpUrl =  "";
        }

        return tmpUrl;
    }

}
