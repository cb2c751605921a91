/*
 * Response to a login-password check. hasSetUserPsw is true only when login_pwd_check is the exact
 * string "1", and false for null or any other value.
 */
package com.braberen.yctridingsdk.bean.safe;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

public class CheckUserPswResp extends BaseResponseEntity {

    private String login_pwd_check;

    public String getLoginPwdCheck() {
        return login_pwd_check;
    }

    public void setLoginPwdCheck(String login_pwd_check) {
        this.login_pwd_check = login_pwd_check;
    }

    public boolean hasSetUserPsw(){
        return "1".equals(getLoginPwdCheck());
    }
}
