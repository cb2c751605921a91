package com.welreren.tuser.workbench.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class UserModuleRouter {
    private static final String HOST = "TUserProvider";
    private static final String SCHEME = "toon";
    private static final String PATH = "/openSystemSetting";

    public void openSystemSetting(Activity activity) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("activity", activity);
        AndroidRouter.open(SCHEME, HOST, PATH, params).call();
    }
}
