/*
 * Registers PayManagerProvider's paysetting(Activity) method under the router path "/paysetting".
 * The entries are keyed by the path plus the "_METHOD", "_AGRS" and "_TYPES" suffixes. One
 * provider instance is created per mirror, and invoke forwards every call with that instance and
 * this table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.launcher.provider.PayManagerProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_paymanager implements IMirror {
    private final Object original = PayManagerProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_paymanager() throws Exception {
        mapping.put("/paysetting_METHOD", original.getClass().getMethod("paysetting", Activity.class));
        mapping.put("/paysetting_AGRS", "activity");
        mapping.put("/paysetting_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
