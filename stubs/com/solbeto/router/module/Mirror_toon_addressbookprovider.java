package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.AddressBookProvider;

/**
 * Routing table over the AddressBookProvider stand-in (toon://addressBookProvider).
 */
public final class Mirror_toon_addressbookprovider implements IMirror {
    private final Object original = AddressBookProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_addressbookprovider() throws Exception {
        mapping.put("/openaddressbookdetailfromim_METHOD", original.getClass().getMethod("openAddressBookDetailFromIm", Activity.class, Object.class));
        mapping.put("/openaddressbookdetailfromim_AGRS", "activity,feedId");
        mapping.put("/openaddressbookdetailfromim_TYPES", "android.app.Activity,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
