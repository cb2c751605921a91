/*
 * Binds seven router paths to methods of a ToongineProvider instance created with the mirror.
 * Entries are keyed by path, not by method name, so "/openweb" reaches openapp and
 * "/setopenextraappinfo" reaches setOpenInsideAppInfo. invoke passes the path, parameters,
 * instance and the name and type table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.Map;

public final class Mirror_toon_toongineprovider implements IMirror {
    private final Object original = ToongineProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_toongineprovider() throws Exception {
        // Four parameters are declared as Object, so the type list records java.lang.Object for
        // them and the lookup must use Object.class to match the declared signature.
        mapping.put("/openweb_METHOD", original.getClass().getMethod("openapp", Activity.class, String.class, Object.class, Object.class, Object.class, Object.class, String.class));
        mapping.put("/openweb_AGRS", "activity,url,baseInfo,appInfo,appParams,userInfo,token");
        mapping.put("/openweb_TYPES", "android.app.Activity,java.lang.String,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.Object,java.lang.String");
        mapping.put("/shareback_METHOD", original.getClass().getMethod("openBackAppAtToongine", Activity.class, String.class));
        mapping.put("/shareback_AGRS", "activity,params");
        mapping.put("/shareback_TYPES", "android.app.Activity,java.lang.String");
        mapping.put("/scanqrcodeback_METHOD", original.getClass().getMethod("openScanQRCodeBackAppAtToongine", Activity.class, String.class));
        mapping.put("/scanqrcodeback_AGRS", "activity,params");
        mapping.put("/scanqrcodeback_TYPES", "android.app.Activity,java.lang.String");
        // No-argument methods are looked up with no parameter classes and get empty strings for
        // both the name list and the type list.
        mapping.put("/gettoonginever_METHOD", original.getClass().getMethod("getToongineVer"));
        mapping.put("/gettoonginever_AGRS", "");
        mapping.put("/gettoonginever_TYPES", "");
        mapping.put("/gettoonginebuild_METHOD", original.getClass().getMethod("getToongineBuild"));
        mapping.put("/gettoonginebuild_AGRS", "");
        mapping.put("/gettoonginebuild_TYPES", "");
        // The Map parameter is found through the raw Map class, while the type string keeps the
        // String-to-Object element types.
        mapping.put("/setopenextraappinfo_METHOD", original.getClass().getMethod("setOpenInsideAppInfo", Map.class));
        mapping.put("/setopenextraappinfo_AGRS", "openMap");
        mapping.put("/setopenextraappinfo_TYPES", "java.util.Map<java.lang.String,java.lang.Object>");
        mapping.put("/reload_METHOD", original.getClass().getMethod("reload"));
        mapping.put("/reload_AGRS", "");
        mapping.put("/reload_TYPES", "");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
