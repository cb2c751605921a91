package com.syvero.launcher.business.bean;

/**
 * The start-up picture request: screen size and the timestamp of the pictures already held.
 */
public class SplashPageInputBean {
    private String width;
    private String height;
    private String timestamp;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
