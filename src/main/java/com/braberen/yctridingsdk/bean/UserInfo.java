package com.braberen.yctridingsdk.bean;

import android.text.TextUtils;

import com.braberen.yctridingsdk.bean.base.CheckInterface;

public class UserInfo implements CheckInterface {

    private String username;

    private String user_id;

    private String phone;

    private String birthday;

    private String avatar;

    private int pay_flag;

    private int real_name_flag;

    private int gender;

    public String getUsername() {
        return username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPay_flag() {
        return pay_flag;
    }

    public int getReal_name_flag() {
        return real_name_flag;
    }

    public int getGender() {
        return gender;
    }

    /**
     * A user without an id cannot be signed in.
     */
    public boolean isWrong() {
        return TextUtils.isEmpty(user_id);
    }
}
