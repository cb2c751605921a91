package com.welreren.tuser.common.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbeto.router.VPromise;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.StandInActivity;

/**
 * Stand-in of the user module, which this program does not hold: the provider behind
 * toon://tuser and toon://TUserProvider. The getters read the signed-in user from
 * UserSharedPreferenceUtils; openLogin opens the stand-in sign-in screen (TUserStandInActivity),
 * which signs in against the backend stand-in; every other screen is the plain stand-in screen
 * (standin.StandInActivity) titled with what it stands for.
 */
public class OldTUserProvider {

    private static UserSharedPreferenceUtils user() {
        return UserSharedPreferenceUtils.getInstance();
    }

    private static void open(Activity activity, String screen, Object... params) {
        // A caller with no activity (the "my" tab's account page) opens it from the application.
        StandInActivity.open(activity != null ? activity : TAppManager.getContext(), "用户模块 " + screen, null,
                StandInActivity.params(params), null, null, null);
    }

    public Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("token", user().getToken());
        header.put("userId", user().getUserId());
        header.put("personToken", user().getPersonToken());
        return header;
    }

    /** Stores a signed-in user given as the JSON that getUserData describes. */
    public void saveLoginData(String loginData) throws JSONException {
        JSONObject data = new JSONObject(loginData);
        user().putUser(data.optString("token"), data.optString("userId"), data.optString("mobile"),
                data.optString("countryCode"), data.optString("personToken"));
        user().putCertInfo(data.optInt("certLevel"), data.optString("certName"));
    }

    public void userQuit(VPromise promise) {
        user().clear();
        promise.resolve(null);
    }

    public void deleteAccount(VPromise promise) {
        user().clear();
        promise.resolve(null);
    }

    public void openSystemSetting(Activity activity) {
        open(activity, "系统设置");
    }

    public String getUserId() {
        return user().getUserId();
    }

    public String getUserToken() {
        return user().getToken();
    }

    /** Sign-in is by phone number only, so no password is kept. */
    public String getOldPwd() {
        return "";
    }

    public String getNewPwd() {
        return "";
    }

    public String getPhoneNum() {
        return user().getMobile();
    }

    public void openAccountSetting(Activity activity) {
        open(activity, "账号设置");
    }

    /** The signed-in user, or null when nobody is signed in. */
    public Map<String, Object> getUserInfo() {
        if (user().getToken().isEmpty()) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("userName", user().getCertName().isEmpty() ? user().getMobile() : user().getCertName());
        info.put("avatar", "");
        info.put("userToken", user().getToken());
        info.put("userId", user().getUserId());
        info.put("personToken", user().getPersonToken());
        info.put("phoneNum", user().getMobile());
        return info;
    }

    /** Opens the sign-in screen, which answers RESULT_OK to the bundle's request_code once signed in. */
    public void openLogin(Activity activity, Bundle bundle) {
        activity.startActivityForResult(new Intent(activity, TUserStandInActivity.class),
                bundle == null ? 0 : bundle.getInt("request_code"));
    }

    public Map<String, Object> getUserData() {
        Map<String, Object> data = new HashMap<>();
        data.put("token", user().getToken());
        data.put("userId", user().getUserId());
        data.put("mobile", user().getMobile());
        data.put("countryCode", user().getCountryCode());
        data.put("personToken", user().getPersonToken());
        data.put("certLevel", user().getCertLevel());
        data.put("certName", user().getCertName());
        return data;
    }

    public void openCommonSetting(Activity activity) {
        open(activity, "通用设置");
    }

    public void openHelpAndFeedBack(Activity activity) {
        open(activity, "帮助与反馈");
    }

    public void openAboutToon(Activity activity) {
        open(activity, "关于");
    }

    public void openPhoneNum(Activity activity, String tel) {
        open(activity, "手机号", "tel", tel);
    }

    public void openPersonalFeedback(Activity activity) {
        open(activity, "意见反馈");
    }

    public void pcToLogin(Activity activity, String params) {
        open(activity, "电脑端登录", "params", params);
    }

    /** The stand-in knows no version newer than the running one, so there is nothing to offer. */
    public void checkVersion(Activity activity) {
    }
}
