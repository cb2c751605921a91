/*
 * Reads the current user through a router call and copies selected map entries into a UserBean. It
 * also opens the login screen through a route URI.
 */
package com.syvero.interact.router;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.interact.router.bean.UserBean;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class UserModuleRouter {

    public static UserBean getUserInfo() {
        // When the route returns no map the method returns null, so callers such as getUserId must
        // check for it.
        Map<String,Object> mapValue = (Map<String,Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        UserBean userBean = null;
        if(mapValue != null){
            userBean = new UserBean();
            // A key is copied only if present: a present key with a null value becomes "", while
            // an absent key leaves that bean field unset. userName fills the title, userToken and
            // userId the identity fields, and phoneNum the mobile.
            if(mapValue.containsKey("userName")){
                userBean.setTitle(mapValue.get("userName")==null ? "" : mapValue.get("userName").toString());
            }
            if(mapValue.containsKey("avatar")){
                userBean.setAvatar(mapValue.get("avatar")==null ? "" : mapValue.get("avatar").toString());
            }
            if(mapValue.containsKey("userToken")){
                userBean.setIdentityToken(mapValue.get("userToken")==null ? "" : mapValue.get("userToken").toString());
            }
            if(mapValue.containsKey("userId")){
                userBean.setIdentityId(mapValue.get("userId")==null ? "" : mapValue.get("userId").toString());
            }
            if(mapValue.containsKey("personToken")){
                userBean.setPersonToken(mapValue.get("personToken")==null ? "" : mapValue.get("personToken").toString());
            }
            if(mapValue.containsKey("phoneNum")){
                userBean.setMobile(mapValue.get("phoneNum")==null ? "" : mapValue.get("phoneNum").toString());
            }
        }
        return  userBean;
    }

    /**
     * 获取用户id
     * @return
     */
    public static String getUserId() {
        UserBean userBean = getUserInfo();
        // Returns "" when no user info is available.
        return userBean != null ? userBean.getIdentityId():"";
    }

    public static void jumpLogin(Activity activity){
        HashMap<String, Object> params = new HashMap<>();
        Bundle bundle = new Bundle();
        // Request code 0 is sent in a Bundle under "request_code", together with the activity, to
        // the login route given as a full URI string.
        bundle.putInt("request_code", 0);
        params.put("bundle", bundle);
        params.put("activity", activity);
        AndroidRouter.open("toon://TUserProvider/openLogin", params).call();
    }

}
