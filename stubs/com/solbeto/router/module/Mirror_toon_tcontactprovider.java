package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.TcontactProvider;

/**
 * Routing table over the TcontactProvider stand-in (toon://tcontactProvider).
 */
public final class Mirror_toon_tcontactprovider implements IMirror {
    private final Object original = TcontactProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_tcontactprovider() throws Exception {
        mapping.put("/openchoosecontact_METHOD", original.getClass().getMethod("openChooseContact", Activity.class, Object.class, Integer.class, Integer.class, VPromise.class));
        mapping.put("/openchoosecontact_AGRS", "activity,myTmail,selectType,maxCount,promise");
        mapping.put("/openchoosecontact_TYPES", "android.app.Activity,java.lang.Object,java.lang.Integer,java.lang.Integer,com.solbeto.router.VPromise");
        mapping.put("/opencontactmainactivity_METHOD", original.getClass().getMethod("openContactMainActivity", Context.class));
        mapping.put("/opencontactmainactivity_AGRS", "context");
        mapping.put("/opencontactmainactivity_TYPES", "android.content.Context");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
