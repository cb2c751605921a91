/*
 * Holder of the start-up picture list together with the server's timestamp for it, both settable.
 */
package com.syvero.launcher.business.bean;

import java.util.List;

/**
 * The start-up pictures and the server's timestamp of that list.
 */
public class SplashPageOutputListBean {
    private String timestamp;
    private List<SplashPageOutputBean> appStartUpPicOutList;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<SplashPageOutputBean> getAppStartUpPicOutList() {
        return appStartUpPicOutList;
    }

    public void setAppStartUpPicOutList(List<SplashPageOutputBean> appStartUpPicOutList) {
        this.appStartUpPicOutList = appStartUpPicOutList;
    }
}
