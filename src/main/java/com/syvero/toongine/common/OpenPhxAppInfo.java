package com.syvero.toongine.common;

import java.io.Serializable;

/**
 * The web app a page belongs to.
 */
public class OpenPhxAppInfo implements Serializable {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
