package com.braberen.yctridingsdk.bean.paymanage;

/**
 * The JD signing data of a channel operation (third_info), handed on to JD Pay as JSON.
 */
public class JDThirdInfo {

    private String app;

    public void setApp(String app) {
        this.app = app;
    }
}
