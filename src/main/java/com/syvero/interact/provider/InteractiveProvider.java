/*
 * Router entry bound through its annotations to the "/myinteract" path.
 */
package com.syvero.interact.provider;

import android.app.Activity;

import com.syvero.interact.interactive.config.InteractiveConfig;
import com.syvero.interact.interactive.router.InteractiveRouter;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

@RouterModule(host = "interact", scheme = "toon")
public class InteractiveProvider {

    @RouterPath("/myinteract")
    public static void checkBalance(Activity activity) {
        // The page at InteractiveConfig.MY_URL opens only when the auth level check with level 1
        // passes; otherwise the call does nothing.
        if (InteractiveRouter.isAuthLevelValid(activity, 1)) {
            InteractiveUtil.openUrl(InteractiveConfig.MY_URL,"",activity,null,"");
        }
    }

}
