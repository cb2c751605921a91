package com.welreren.tuser.workbench.bean.fudou;

/**
 * The user the points requests are for, encoded into FuDouRequest's input.
 */
public class FudouInput {
    private String userId;
    private String phone;
    private String authLevel;
    private String userName;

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
}
