package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.InputAppProvider;

/**
 * Routing table over the InputAppProvider stand-in (toon://inputapp).
 */
public final class Mirror_toon_inputapp implements IMirror {
    private final Object original = InputAppProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_inputapp() throws Exception {
        mapping.put("/request_METHOD", original.getClass().getMethod("request", String.class, String.class, Object.class, String.class));
        mapping.put("/request_AGRS", "myTmail,talkerTmail,contentType,content");
        mapping.put("/request_TYPES", "java.lang.String,java.lang.String,java.lang.Object,java.lang.String");
        mapping.put("/requestapplicationchannel_METHOD", original.getClass().getMethod("requestApplicationChannel", String.class, String.class, Object.class, String.class));
        mapping.put("/requestapplicationchannel_AGRS", "myTmail,talkerTmail,contentType,content");
        mapping.put("/requestapplicationchannel_TYPES", "java.lang.String,java.lang.String,java.lang.Object,java.lang.String");
        mapping.put("/choosefile_METHOD", original.getClass().getMethod("chooseFile", Activity.class, Integer.class));
        mapping.put("/choosefile_AGRS", "activity,resultCode");
        mapping.put("/choosefile_TYPES", "android.app.Activity,java.lang.Integer");
        mapping.put("/uploadavatar_METHOD", original.getClass().getMethod("uploadAvatar", Activity.class, VPromise.class));
        mapping.put("/uploadavatar_AGRS", "activity,promise");
        mapping.put("/uploadavatar_TYPES", "android.app.Activity,com.solbeto.router.VPromise");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
