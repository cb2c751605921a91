package com.welreren.tuser.workbench.router;

import com.solbeto.router.AndroidRouter;

/**
 * Opens the user module's account page (toon://TUserProvider/openAccountSetting). The caller
 * hands over no activity, so the provider starts it from the application.
 */
public class AccountModuleRouter {

    public void openAccountManagerPage() {
        AndroidRouter.open("toon", "TUserProvider", "/openAccountSetting").call();
    }
}
