/*
 * Bundles what a web app is opened with. Being Serializable, serialising it throws
 * NotSerializableException if baseInfo, appInfo, appParams or userInfo holds an object that is not
 * Serializable. baseInfo, appInfo and appParams can be set but not read back through this class,
 * and openPhxAppInfo has no setter here.
 */
package com.syvero.toongine.common;

import java.io.Serializable;

/**
 * What a web app is opened with: its URL, the caller's infos and the user's token.
 */
public class ExtraOpenPhxAppInfo implements Serializable {
    private String url;
    private Object baseInfo;
    private Object appInfo;
    private Object appParams;
    private Object userInfo;
    private String token;
    private OpenPhxAppInfo openPhxAppInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseInfo(Object baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setAppInfo(Object appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppParams(Object appParams) {
        this.appParams = appParams;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public OpenPhxAppInfo getOpenPhxAppInfo() {
        return openPhxAppInfo;
    }
}
