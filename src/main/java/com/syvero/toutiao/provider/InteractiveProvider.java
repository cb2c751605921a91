/*
 * Registers a router entry for scheme "toon" and host "toutiao". Path /myinteract opens
 * InteractiveConfig.MY_URL through InteractiveUtil, gated by an auth-level check at level 1.
 */
package com.syvero.toutiao.provider;

import android.app.Activity;

import com.syvero.toutiao.interactive.config.InteractiveConfig;
import com.syvero.toutiao.interactive.router.InteractiveRouter;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(host = "toutiao", scheme = "toon")
public class InteractiveProvider {
    /**
     * 跳转我的互动
     * toon://toutiao/myinteract
     * @param activity
     */
    @RouterPath("/myinteract")
    public static void checkBalance(final Activity activity) {
        // When isAuthLevelValid returns false, this method opens nothing and reports nothing back.
        if(InteractiveRouter.isAuthLevelValid(activity,1)){
            InteractiveUtil.openUrl(InteractiveConfig.MY_URL,"",activity,null,"");
        }
    }

}
