package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.TrendsProvider;

/**
 * Routing table over the TrendsProvider stand-in (toon://trendsProvider).
 */
public final class Mirror_toon_trendsprovider implements IMirror {
    private final Object original = TrendsProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_trendsprovider() throws Exception {
        mapping.put("/openrichdetailactivity_METHOD", original.getClass().getMethod("openRichDetailActivity", Activity.class, Integer.class, Object.class));
        mapping.put("/openrichdetailactivity_AGRS", "activity,requestCode,feedId");
        mapping.put("/openrichdetailactivity_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
        mapping.put("/openricheditactivity_METHOD", original.getClass().getMethod("openRichEditActivity", Activity.class, Integer.class));
        mapping.put("/openricheditactivity_AGRS", "activity,requestCode");
        mapping.put("/openricheditactivity_TYPES", "android.app.Activity,java.lang.Integer");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
