/*
 * Serializable data holder for a card: id, name and pinyin, avatar, temail, content, ext, title
 * and org, with select, default and edit flags, plus an org flag and signature for the envelope
 * content. Every getter returns its field unchanged except getSignature, which turns a marker
 * token back into line breaks.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * members changes it, and instances serialized before the change no longer deserialize.
 */
public class CdtpCard implements IRouter, Serializable{
    // region card
    //名片id
    private int cardId;
    //转发邮箱
    private String temail;
    //名片姓名
    private String name;
    //姓名拼音
    private String namePinyin;
    //头像
    private String avatar;
    //信封内容
    private String content;
    private String ext;
    //编辑权限
    private boolean editable = true;

    private boolean select;
    private boolean isDefault;

    private String title;
    private String org;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getTemail() {
        return temail;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCardId() {
        return cardId;
    }

    public String getContent() {
        return content;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getExt() {
        return ext;
    }

    public void setTemail(String temail) {
        this.temail = temail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    // endregion

    // region 信封内容

    private boolean isOrg;

    private String signature;

    public boolean isOrg() {
        return isOrg;
    }

    /**
     * Overloads setOrg(String): setOrg(true) sets the isOrg flag, while setOrg("x") sets the org
     * text.
     */
    public void setOrg(boolean org) {
        isOrg = org;
    } // 是否含有组织信息

    public String getSignature() {
        if (signature == null) {
            return null;
        }
        // For example, "Hi signature_carriage_return Bob" is returned as "Hi ", a real line break
        // and " Bob", while setSignature stores whatever it is given unchanged.
        return signature.replace("signature_carriage_return", "\n");
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    // endregion
}
