/*
 * Profile of the signed-in user, held as plain strings and write-only here. Per the class comment
 * it is encoded into the "interactuser" value.
 */
package com.syvero.interact.interactive.bean;

/**
 * The signed-in user as the interaction pages get it (encoded into "interactuser").
 */
public class RecommendItemInput {
    private String userId;
    private String phone;
    /**
     * Held as a string, so any numeric level arrives in text form.
     */
    private String authLevel;
    private String userName;
    private String toonNo;
    private String sex;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToonNo(String toonNo) {
        this.toonNo = toonNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
