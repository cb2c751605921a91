/*
 * Holder of a signed-in user's token, country code, id and mobile, filled through setters.
 */
package com.syvero.launcher.business.bean;

/**
 * The signed-in user as the launcher hands it on.
 */
public class LoginDataBean {
    private String userToken;
    private String countryCode;
    private String userId;
    private String mobile;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // Prints the user id, mobile and country code; userToken is not part of this text.
        return "LoginDataBean{userId=" + userId + ", mobile=" + mobile + ", countryCode=" + countryCode + "}";
    }
}
