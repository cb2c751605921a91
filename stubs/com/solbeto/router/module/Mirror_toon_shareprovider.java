package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.ShareProvider;

/**
 * Routing table over the ShareProvider stand-in (toon://shareProvider).
 */
public final class Mirror_toon_shareprovider implements IMirror {
    private final Object original = ShareProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_shareprovider() throws Exception {
        mapping.put("/opensharepanel_METHOD", original.getClass().getMethod("openSharePanel", Activity.class, Object.class));
        mapping.put("/opensharepanel_AGRS", "activity,bean");
        mapping.put("/opensharepanel_TYPES", "android.app.Activity,java.lang.Object");
        mapping.put("/shareresult_METHOD", original.getClass().getMethod("shareResult", Context.class, Integer.class, Integer.class, Intent.class));
        mapping.put("/shareresult_AGRS", "context,requestCode,resultCode,data");
        mapping.put("/shareresult_TYPES", "android.content.Context,java.lang.Integer,java.lang.Integer,android.content.Intent");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
