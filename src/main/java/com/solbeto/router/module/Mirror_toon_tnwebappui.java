/*
 * Binds three router paths to methods of an AppUiProvider that is created when the mirror is
 * built. For each path the table holds the reflected Method, a comma-separated list of argument
 * names and a matching list of type names in the same order. invoke hands the path, wrapper,
 * instance and table to ModuleDelegater.invoke. getMethod finds only public methods, so a missing
 * or renamed signature makes construction throw.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.ArrayList;
import java.util.HashMap;

import syvero.com.appui.AppUiProvider;

public final class Mirror_toon_tnwebappui implements IMirror {
    private final Object original = AppUiProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_tnwebappui() throws Exception {
        mapping.put("/apphome_METHOD", original.getClass().getMethod("openAppHome", Activity.class));
        mapping.put("/apphome_AGRS", "activity");
        mapping.put("/apphome_TYPES", "android.app.Activity");
        mapping.put("/openlistpage_METHOD", original.getClass().getMethod("openPluginAppLibraryActivity", Activity.class, ArrayList.class, String.class));
        mapping.put("/openlistpage_AGRS", "activity,installAppList,additionInfo");
        // The type list keeps the generic element type, while the lookup above uses the raw
        // ArrayList because generics are erased at run time.
        mapping.put("/openlistpage_TYPES", "android.app.Activity,java.util.ArrayList<java.lang.String>,java.lang.String");
        mapping.put("/openapp_METHOD", original.getClass().getMethod("openWebApp", VPromise.class, Activity.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class));
        mapping.put("/openapp_AGRS", "promise,activity,appUrl,appInfo,appId,appParams,userInfo,token,publishKeyUrl,publicKey");
        mapping.put("/openapp_TYPES", "com.solbeto.router.VPromise,android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
