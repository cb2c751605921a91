package com.syvero.toongine.adapter.bean;

import com.syvero.toongine.common.ExtraOpenPhxAppInfo;

/**
 * What a ToongineView loads: an app ID or a URL, and the infos the app was opened with.
 */
public class ManifestBo {
    private String appID;
    private String openUrl;
    private ExtraOpenPhxAppInfo extraOpenPhxAppInfo;

    public String getAppID() {
        return appID;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
        return extraOpenPhxAppInfo;
    }

    public void setExtraOpenPhxAppInfo(ExtraOpenPhxAppInfo extraOpenPhxAppInfo) {
        this.extraOpenPhxAppInfo = extraOpenPhxAppInfo;
    }
}
