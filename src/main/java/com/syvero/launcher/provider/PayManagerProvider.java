/*
 * Registers a router entry under scheme toon, host paymanager, whose /paysetting path starts
 * NoPayPswListActivity from the calling Activity.
 */
package com.syvero.launcher.provider;

import android.app.Activity;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.braberen.yctridingsdk.view.paymanage.NoPayPswListActivity;

/**
 * 支付设置provider
 */
@RouterModule(scheme = "toon", host = "paymanager")
public class PayManagerProvider {

    /**
     * 支付设置
     */
    @RouterPath(value = "/paysetting")
    public static void paysetting(Activity context) {
        NoPayPswListActivity.start(context);
    }

}
