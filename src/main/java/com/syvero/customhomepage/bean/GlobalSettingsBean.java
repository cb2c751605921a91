package com.syvero.customhomepage.bean;

/**
 * Global home page settings: the colour the search header takes as the page scrolls.
 */
public class GlobalSettingsBean {
    private String navColor;

    public String getNavColor() {
        return navColor;
    }
}
