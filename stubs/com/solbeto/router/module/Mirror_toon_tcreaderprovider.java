package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.TcreaderProvider;

/**
 * Routing table over the TcreaderProvider stand-in (toon://TcreaderProvider).
 */
public final class Mirror_toon_tcreaderprovider implements IMirror {
    private final Object original = TcreaderProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_tcreaderprovider() throws Exception {
        mapping.put("/openvcardreader_METHOD", original.getClass().getMethod("openVcardReader", Activity.class, Integer.class, Object.class));
        mapping.put("/openvcardreader_AGRS", "activity,requestCode,feedId");
        mapping.put("/openvcardreader_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
