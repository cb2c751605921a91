/*
 * Plain holder of the signed-in user's profile and tokens, filled through its setters.
 */
package com.syvero.interact.router.bean;

/**
 * The signed-in user as the user module describes it.
 */
public class UserBean {
    /**
     * Of these fields, only identityId and mobile have getters here. The title, avatar and both
     * tokens are set but never read back in this class.
     */
    private String title;
    private String avatar;
    private String identityToken;
    private String identityId;
    private String personToken;
    private String mobile;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setPersonToken(String personToken) {
        this.personToken = personToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
