package com.syvero.toongine.nativeapi.router.bean;

import java.io.Serializable;

/**
 * What the forum module returns as "create_group_result_for_h5" when a group is created or set.
 */
public class CreateGroupOutput implements Serializable {
    private String feedId;
    private int statusCode;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
