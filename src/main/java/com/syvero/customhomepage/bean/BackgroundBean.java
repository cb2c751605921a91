package com.syvero.customhomepage.bean;

/**
 * The life area's background and the search bar's hint.
 */
public class BackgroundBean {
    private String backgroundUrl;
    private String backgroundColor;
    private String searchContent;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
