/*
 * Holds one configured entry as read-only strings. There are no setters and no constructor
 * arguments, so the fields are filled by reflection-based deserialisation or stay null.
 */
package com.welreren.tuser.workbench.bean;

/**
 * An entry of a function group, as the config center holds it.
 */
public class UserFunctionConfigItem {
    private String title;
    private String subtitle;
    private String icon;
    private String appId;
    private String auth;
    private String url;
    private String type;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
