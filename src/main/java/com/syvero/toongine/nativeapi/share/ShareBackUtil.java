package com.syvero.toongine.nativeapi.share;

import android.text.TextUtils;

import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the web app to go back to after a share or a scan from the JSON the caller hands back:
 * {"appUrl", "appId", "appInfo", "appParams"}.
 */
public class ShareBackUtil {
    private static final ShareBackUtil INSTANCE = new ShareBackUtil();

    public static ShareBackUtil getInstance() {
        return INSTANCE;
    }

    public OpenAppInfoToongine getShareBackInfoCopy(String params) {
        return toOpenAppInfo(params);
    }

    public OpenAppInfoToongine getScanQRCodeBackInfo(String params) {
        return toOpenAppInfo(params);
    }

    private static OpenAppInfoToongine toOpenAppInfo(String params) {
        try {
            JSONObject json = new JSONObject(params);
            OpenAppInfoToongine info = new OpenAppInfoToongine();
            info.appUrl = json.optString("appUrl");
            info.appId = json.optString("appId");
            info.appInfo = json.optString("appInfo");
            info.appParams = json.optString("appParams");
            return TextUtils.isEmpty(info.appUrl) ? null : info;
        } catch (JSONException e) {
            return null;
        }
    }
}
