/*
 * Opens web-app pages in the engine. The two page openers append a page name to the address
 * HttpDns resolves for "appui" and hand the result to ToongineProvider.openapp. openWebApp first
 * fills in the signed-in user's token and user info, then delegates to RouterToongineProvider and
 * resolves the promise with null.
 */
package syvero.com.appui;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tdns.HttpDns;
import com.syvero.toongine.adapter.provider.RouterToongineProvider;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.solbeto.router.VPromise;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * toon://tnwebappui: opens web apps in the engine. A caller that gives no user info or token
 * opens the app as the signed-in user.
 */
public class AppUiProvider {
    private static final String DOMAIN = "appui";

    public void openAppHome(Activity activity) {
        openBackendPage(activity, "apphome");
    }

    public void openPluginAppLibraryActivity(Activity activity, ArrayList<String> installAppList, String additionInfo) {
        openBackendPage(activity, "applibrary");
    }

    public void openWebApp(VPromise promise, Activity activity, String appUrl, String appInfo, String appId,
                           String appParams, String userInfo, String token, String publishKeyUrl, String publicKey) {
        UserSharedPreferenceUtils user = UserSharedPreferenceUtils.getInstance();
        if (TextUtils.isEmpty(token)) {
            token = user.getToken();
        }
        // userInfo is built only when the caller passed none and a user id is stored. Its
        // userToken field reads the stored token, not the token argument. On a JSONException,
        // userInfo stays as it was passed.
        if (TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(user.getUserId())) {
            try {
                userInfo = new JSONObject().put("userId", user.getUserId()).put("userToken", user.getToken())
                        .put("phoneNum", user.getMobile()).put("personToken", user.getPersonToken()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new RouterToongineProvider().openWebApp(promise, activity, appUrl, appInfo, appId, appParams, userInfo,
                token, publishKeyUrl, publicKey);
        promise.resolve(null);
    }

    /**
     * The resolved address is used as a plain prefix, so "apphome" is appended with no separator
     * added here.
     */
    private static void openBackendPage(Activity activity, String page) {
        ToongineProvider.openapp(activity, HttpDns.firstIp(DOMAIN) + page, "", null, null, null, null);
    }
}
