/*
 * Builds a reflection table for one route on a new SplashProvider, and hands each invoke call,
 * with its route and parameters, the provider and the table, to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.launcher.provider.SplashProvider;

import java.util.HashMap;

/**
 * Routes "/displaycompletion" to SplashProvider.displayCompletion.
 */
public final class Mirror_toon_splash implements IMirror {
    /**
     * Class.newInstance needs an accessible no-argument constructor; its checked exceptions pass
     * out through the constructor's throws clause.
     */
    private final Object original = SplashProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_splash() throws Exception {
        // Each route stores three entries keyed by the route plus _METHOD, _AGRS and _TYPES;
        // getMethod throws if the public method is missing, and construction fails.
        mapping.put("/displaycompletion_METHOD", original.getClass().getMethod("displayCompletion", Activity.class, VPromise.class));
        mapping.put("/displaycompletion_AGRS", "activity,promise");
        mapping.put("/displaycompletion_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
