package com.welreren.tuser.workbench.router;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.interact.router.AppModuleRouter;
import com.welreren.tuser.workbench.bean.UserAuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The "my" tab's routes to the real-name authentication module (toon://CSTAuthProvider).
 */
public class WorkBenchRouter {
    private static final String SCHEME = "toon";
    private static final String HOST = "CSTAuthProvider";

    /**
     * Returns true only when the provider answers Boolean true for a required level of 3. A null
     * answer counts as false.
     */
    public static boolean checkAuthLevelL3(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("requiredAuthLevel", 3);
        Boolean valid = (Boolean) AndroidRouter.open(SCHEME, HOST, "/checkAuthLevelValid", params).getValue();
        return valid != null && valid;
    }

    public static void openApp(Activity activity, String url) {
        new AppModuleRouter().openAppDisplay(activity, url);
    }

    /**
     * The signed-in user's auth state: certified from level 1 on, the level as "L1", "L2"...
     * Never null: when the module does not answer, the state is left unset.
     */
    @SuppressWarnings("unchecked")
    public static UserAuthInfo getUserAuthInfo() {
        UserAuthInfo info = new UserAuthInfo();
        Map<String, String> map = (Map<String, String>) AndroidRouter.open(SCHEME, HOST, "/getUserAuthInfo",
                new HashMap<String, Object>()).getValue();
        // certLevel must be a decimal integer string, since parseInt throws otherwise. For "2" the
        // info gets isCert "1" and level "L2"; for "0" it gets isCert "0" and level "L0".
        if (map != null && !TextUtils.isEmpty(map.get("certLevel"))) {
            boolean cert = Integer.parseInt(map.get("certLevel")) > 0;
            info.setIsCert(cert ? "1" : "0");
            info.setCertLevel("L" + map.get("certLevel"));
            info.setCertName(map.get("certName"));
        }
        return info;
    }

    public static void openAuthenticationLevelPage(FragmentActivity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open(SCHEME, HOST, "/openAuthenticationLevelPage", params).call();
    }
}
