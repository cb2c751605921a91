package com.braberen.yctridingsdk.bean.base;

import android.content.Context;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.util.DateUtil;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

/**
 * post请求bean的基类: the common fields of every Base64 request. The session, token and user id
 * are read from the signed-in account when the request is made.
 */
public class BasePostEntity implements IBasePostEntity, BasePostEntityConstants {

    @PostParam("service")
    private String service = "";
    @PostParam("channel_code")
    private String channelCode = channel_code;
    @PostParam("version")
    private String mVersion = version;
    @PostParam("charset")
    private String mCharset = charset;
    @PostParam("sign_type")
    private String signType = sign_type;
    @PostParam("timestamp")
    private String timestamp = DateUtil.getCurDateYYYYMMSSHHMMSS();
    @PostParam("sessionId")
    private String sessionId;
    @PostParam("base_token")
    private String baseToken;
    @PostParam("user_id")
    private String user_id;
    @PostParam("attach")
    private String attach;

    public BasePostEntity(Context context) {
        AccountManger manger = AccountManger.newInstance(context);
        sessionId = manger.getSessionId();
        baseToken = manger.getToken();
        user_id = manger.getUserId();
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
