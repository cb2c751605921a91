package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.CardProvider;

/**
 * Routing table over the CardProvider stand-in (toon://cardProvider).
 */
public final class Mirror_toon_cardprovider implements IMirror {
    private final Object original = CardProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_cardprovider() throws Exception {
        mapping.put("/openchoosecard_METHOD", original.getClass().getMethod("openChooseCard", Activity.class, Integer.class));
        mapping.put("/openchoosecard_AGRS", "activity,requestCode");
        mapping.put("/openchoosecard_TYPES", "android.app.Activity,java.lang.Integer");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
