package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.CompanyContactProvider;

/**
 * Routing table over the CompanyContactProvider stand-in (toon://companyContactProvider).
 */
public final class Mirror_toon_companycontactprovider implements IMirror {
    private final Object original = CompanyContactProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_companycontactprovider() throws Exception {
        mapping.put("/opencontactselectcolleague_METHOD", original.getClass().getMethod("openContactSelectColleague", Activity.class));
        mapping.put("/opencontactselectcolleague_AGRS", "activity");
        mapping.put("/opencontactselectcolleague_TYPES", "android.app.Activity");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
