/*
 * Registers one call of a newly created InteractiveProvider under the router path "/myinteract".
 * The constructor stores its reflected checkBalance(Activity) method together with the argument
 * names and type names. invoke passes the path, wrapper, instance and table to
 * ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.interact.provider.InteractiveProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_interact implements IMirror {
    private final Object original = InteractiveProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_interact() throws Exception {
        mapping.put("/myinteract_METHOD", original.getClass().getMethod("checkBalance", Activity.class));
        mapping.put("/myinteract_AGRS", "activity");
        mapping.put("/myinteract_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
