package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.CSTAuthProvider;

/**
 * Routing table over the CSTAuthProvider stand-in (toon://CSTAuthProvider).
 */
public final class Mirror_toon_cstauthprovider implements IMirror {
    private final Object original = CSTAuthProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_cstauthprovider() throws Exception {
        mapping.put("/getuserauthinfo_METHOD", original.getClass().getMethod("getUserAuthInfo"));
        mapping.put("/getuserauthinfo_AGRS", "");
        mapping.put("/getuserauthinfo_TYPES", "");
        mapping.put("/checkauthlevelvalid_METHOD", original.getClass().getMethod("checkAuthLevelValid", Activity.class, int.class));
        mapping.put("/checkauthlevelvalid_AGRS", "activity,requiredAuthLevel");
        mapping.put("/checkauthlevelvalid_TYPES", "android.app.Activity,int");
        mapping.put("/checkauthlevelvalidl2_METHOD", original.getClass().getMethod("checkAuthLevelValidL2"));
        mapping.put("/checkauthlevelvalidl2_AGRS", "");
        mapping.put("/checkauthlevelvalidl2_TYPES", "");
        mapping.put("/openauthenticationlevelpage_METHOD", original.getClass().getMethod("openAuthenticationLevelPage", Activity.class));
        mapping.put("/openauthenticationlevelpage_AGRS", "activity");
        mapping.put("/openauthenticationlevelpage_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
