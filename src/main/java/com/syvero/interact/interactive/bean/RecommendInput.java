/*
 * Request body with a user string, a numeric user id, a timestamp and a sign. All fields are set
 * through setters and are never read here.
 */
package com.syvero.interact.interactive.bean;

/**
 * Body of api/open/interaction/selectedRecommend.
 */
public class RecommendInput {
    private String interactuser;
    private long userId;
    private long timestamp;
    /**
     * It is set as given, and nothing here derives it from the other fields.
     */
    private String sign;

    public void setInteractuser(String interactuser) {
        this.interactuser = interactuser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
