package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.MapProvider;

/**
 * Routing table over the MapProvider stand-in (toon://mapProvider).
 */
public final class Mirror_toon_mapprovider implements IMirror {
    private final Object original = MapProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_mapprovider() throws Exception {
        mapping.put("/getlocationwithduration_METHOD", original.getClass().getMethod("getLocationWithDuration", Activity.class, Integer.class, VPromise.class));
        mapping.put("/getlocationwithduration_AGRS", "activity,duration,promise");
        mapping.put("/getlocationwithduration_TYPES", "android.app.Activity,java.lang.Integer,com.solbeto.router.VPromise");
        mapping.put("/openlocationatmap_METHOD", original.getClass().getMethod("openLocationAtMap", Activity.class, Object.class, Object.class, String.class, String.class));
        mapping.put("/openlocationatmap_AGRS", "activity,latitude,longitude,name,address");
        mapping.put("/openlocationatmap_TYPES", "android.app.Activity,java.lang.Object,java.lang.Object,java.lang.String,java.lang.String");
        mapping.put("/chooselocationatmap_METHOD", original.getClass().getMethod("chooseLocationAtMap", Activity.class));
        mapping.put("/chooselocationatmap_AGRS", "activity");
        mapping.put("/chooselocationatmap_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
