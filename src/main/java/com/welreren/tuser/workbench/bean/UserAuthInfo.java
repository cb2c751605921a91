/*
 * Holds the real-name state as strings, including the certification level, so callers must parse
 * it themselves; birthday has a getter but no setter.
 */
package com.welreren.tuser.workbench.bean;

/**
 * The signed-in user's real-name state.
 */
public class UserAuthInfo {
    private String isCert;
    private String certName;
    private String certLevel;
    private String birthday;

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(String certLevel) {
        this.certLevel = certLevel;
    }

    public String getBirthday() {
        return birthday;
    }
}
