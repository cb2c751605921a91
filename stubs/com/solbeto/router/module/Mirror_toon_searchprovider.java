package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.SearchProvider;

/**
 * Routing table over the SearchProvider stand-in (toon://searchProvider).
 */
public final class Mirror_toon_searchprovider implements IMirror {
    private final Object original = SearchProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_searchprovider() throws Exception {
        mapping.put("/showxunfeiwindow_METHOD", original.getClass().getMethod("showXunFeiWindow", Activity.class, String.class, String.class, Integer.class));
        mapping.put("/showxunfeiwindow_AGRS", "activity,scene,feedId,requestCode");
        mapping.put("/showxunfeiwindow_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.Integer");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
