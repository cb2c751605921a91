package com.braberen.yctridingsdk.bean;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class AccountLogReq extends BasePostEntity {

    @PostParam("token")
    private String token;

    @PostParam("platform")
    private String platform;

    @PostParam("platformVersion")
    private String platformVersion;

    @PostParam("appVersion")
    private String appVersion;

    @PostParam("toonType")
    private String toonType;

    @PostParam("deviceId")
    private String deviceId;

    @PostParam("userpk")
    private String userpk;

    public AccountLogReq(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserpk(String userpk) {
        this.userpk = userpk;
    }
}
