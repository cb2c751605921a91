package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.BjRealNameProvider;

/**
 * Routing table over the BjRealNameProvider stand-in (toon://bjrealname).
 */
public final class Mirror_toon_bjrealname implements IMirror {
    private final Object original = BjRealNameProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_bjrealname() throws Exception {
        mapping.put("/authencertificatedvc_METHOD", original.getClass().getMethod("authenCertificatedVC", Activity.class));
        mapping.put("/authencertificatedvc_AGRS", "activity");
        mapping.put("/authencertificatedvc_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
