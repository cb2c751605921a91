package com.syvero.toongine.nativeapi.router.bean;

import java.io.Serializable;

/**
 * The forum module's answer to creating or setting a group from a web app.
 */
public class CreateGroupOutput implements Serializable {
    private String feedId;
    private int statusCode;

    public String getFeedId() {
        return feedId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
