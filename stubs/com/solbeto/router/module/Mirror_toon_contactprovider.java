package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.ContactProvider;

/**
 * Routing table over the ContactProvider stand-in (toon://contactProvider).
 */
public final class Mirror_toon_contactprovider implements IMirror {
    private final Object original = ContactProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_contactprovider() throws Exception {
        mapping.put("/opencontactselectfriendbycardno_METHOD", original.getClass().getMethod("openContactSelectFriendByCardNo", Activity.class, Integer.class, Object.class));
        mapping.put("/opencontactselectfriendbycardno_AGRS", "activity,requestCode,cardNo");
        mapping.put("/opencontactselectfriendbycardno_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
