/*
 * One chosen mail contact. With no constructor or setters, its values can only come from filling
 * the private fields directly, as a JSON mapper does; unset strings stay null and tmailtype 0, and
 * the getters return them unchanged.
 */
package com.syvero.toongine.nativeapi.common.chat;

/**
 * A chosen mail contact, read from the contact chooser's JSON.
 */
public class TmailDetail {
    private String tmail;
    private String pubkey;
    private String nickname;
    private String nicknamespell;
    private String avatar;
    private String infourl;
    private int tmailtype;

    public String getTmail() {
        return tmail;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNicknamespell() {
        return nicknamespell;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInfourl() {
        return infourl;
    }

    public int getTmailtype() {
        return tmailtype;
    }
}
