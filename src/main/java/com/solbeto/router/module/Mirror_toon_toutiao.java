/*
 * Registers checkBalance(Activity) of the InteractiveProvider from the toutiao provider package
 * under "/myinteract", the same path string the interact mirror uses. Each invoke is forwarded
 * with that instance and this table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toutiao.provider.InteractiveProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_toutiao implements IMirror {
    private final Object original = InteractiveProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_toutiao() throws Exception {
        mapping.put("/myinteract_METHOD", original.getClass().getMethod("checkBalance", Activity.class));
        mapping.put("/myinteract_AGRS", "activity");
        mapping.put("/myinteract_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
