package com.syvero.customhomepage.bean;

/**
 * One app on the home page.
 */
public class FirstPageInfo {
    private String appId;
    private String appName;
    private String appIcon;
    private String appUrl;
    /** The key of the app's live data (see setItemData), or empty. */
    private String messageID;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getMessageID() {
        return messageID;
    }
}
