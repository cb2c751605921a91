package com.braberen.yctridingsdk.bean.base;

import android.content.Context;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.util.DateUtil;

/**
 * 明文JSON post请求bean的基类: sent as plain JSON, so it holds no Context. The session and user id
 * are read from the signed-in account when the request is made.
 */
public class NoBase64BasePostEntity {

    private String session_id;
    private String user_id;
    private String timestamp = DateUtil.getCurDateYYYYMMSSHHMMSS();
    private String sign;

    public NoBase64BasePostEntity(Context context) {
        AccountManger manger = AccountManger.newInstance(context);
        session_id = manger.getSessionId();
        user_id = manger.getUserId();
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
