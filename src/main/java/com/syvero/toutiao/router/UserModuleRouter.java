/*
 * Reads the current user as a map from the TUserProvider route and copies it into a UserBean. It
 * derives the user id from that bean and opens the login screen through the same provider.
 */
package com.syvero.toutiao.router;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.interact.router.bean.UserBean;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class UserModuleRouter {

    /**
     * 获取用户信息
     *
     * @return UserBean or null
     */
    public static UserBean getUserInfo() {
        // The route value is cast unchecked to a string-keyed map; a null value makes this method
        // return null.
        Map<String, Object> mapValue = (Map<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        UserBean user = null;
        if (null != mapValue) {
            user = new UserBean();
            // Each field is copied only when its key is present, and a present key holding null
            // becomes "". Absent keys leave the new bean's field as constructed. userName feeds
            // the title, and userId feeds the identity id.
            if (mapValue.containsKey("userName")) user.setTitle(null == mapValue.get("userName") ? "" : mapValue.get("userName").toString());
            if (mapValue.containsKey("avatar")) user.setAvatar(null == mapValue.get("avatar") ? "" : mapValue.get("avatar").toString());
            if (mapValue.containsKey("userToken")) user.setIdentityToken(null == mapValue.get("userToken") ? "" : mapValue.get("userToken").toString());
            if (mapValue.containsKey("userId")) user.setIdentityId(null == mapValue.get("userId") ? "" : mapValue.get("userId").toString());
            if (mapValue.containsKey("personToken")) user.setPersonToken(null == mapValue.get("personToken") ? "" : mapValue.get("personToken").toString());
            if (mapValue.containsKey("phoneNum")) user.setMobile(null == mapValue.get("phoneNum") ? "" : mapValue.get("phoneNum").toString());
        }
        return user;
    }

    public static String getUserId() {
        UserBean userBean = getUserInfo();
        // Returns "" when no user map was available; otherwise it returns whatever identity id the
        // bean holds.
        return null == userBean ? "" : userBean.getIdentityId();
    }

    public static void jumpLogin(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        Bundle data = new Bundle();
        data.putInt("request_code", 0);
        params.put("bundle", data);
        params.put("activity", activity);
        AndroidRouter.open("toon://TUserProvider/openLogin", params).call();
    }





}
