/*
 * Request body for changing the payment password. Five fields are posted under their annotated
 * names: an int type plus a verification code, the old payment password, the login password and
 * the new payment password.
 */
package com.braberen.yctridingsdk.bean.safe;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class ChangePayPawReq  extends BasePostEntity {

    /**
     * Being an int, this holds 0 when never set, while the string fields start null.
     */
    @PostParam("type")
    private int type;
    @PostParam("verify_code")
    private String verify_code; /*验证码*/
    @PostParam("old_pay_pass")
    private String old_pay_pass; /*原支付密码*/
    @PostParam("login_pass")
    private String login_pass;  /*登录密码*/
    @PostParam("n_pay_pass")
    private String n_pay_pass; /*新支付密码*/

    public ChangePayPawReq(Context context) {
        super(context);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accessor names are camel case, while the posted names come from the field annotations.
     */
    public String getLoginPass() {
        return login_pass;
    }

    public void setLoginPass(String login_pass) {
        this.login_pass = login_pass;
    }

    public String getOldPayPass() {
        return old_pay_pass;
    }

    public void setOldPayPass(String old_pay_pass) {
        this.old_pay_pass = old_pay_pass;
    }

    public String getNPayPass() {
        return n_pay_pass;
    }

    public void setNPayPass(String n_pay_pass) {
        this.n_pay_pass = n_pay_pass;
    }

    public String getVerifyCode() {
        return verify_code;
    }

    public void setVerifyCode(String verify_code) {
        this.verify_code = verify_code;
    }
}
