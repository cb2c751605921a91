package com.solbeto.router.module;

import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.TooSearchProvider;

/**
 * Routing table over the TooSearchProvider stand-in (toon://tooSearchProvider).
 */
public final class Mirror_toon_toosearchprovider implements IMirror {
    private final Object original = TooSearchProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_toosearchprovider() throws Exception {
        mapping.put("/getwordbyxunfei_METHOD", original.getClass().getMethod("getWordByXunFei", Context.class, VPromise.class));
        mapping.put("/getwordbyxunfei_AGRS", "activity,promise");
        mapping.put("/getwordbyxunfei_TYPES", "android.content.Context,com.solbeto.router.VPromise");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
