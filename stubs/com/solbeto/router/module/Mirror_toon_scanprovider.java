package com.solbeto.router.module;

import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.ScanProvider;

/**
 * Routing table over the ScanProvider stand-in (toon://scanProvider).
 */
public final class Mirror_toon_scanprovider implements IMirror {
    private final Object original = ScanProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_scanprovider() throws Exception {
        mapping.put("/openqrcodeactivity_METHOD", original.getClass().getMethod("openQRCodeActivity", Context.class));
        mapping.put("/openqrcodeactivity_AGRS", "context");
        mapping.put("/openqrcodeactivity_TYPES", "android.content.Context");
        mapping.put("/openqrcodebycardnoorgroupno_METHOD", original.getClass().getMethod("openQrCodeByCardNoOrGroupNo", Context.class, Object.class, Object.class, Object.class));
        mapping.put("/openqrcodebycardnoorgroupno_AGRS", "context,feedId,cardNo,groupNo");
        mapping.put("/openqrcodebycardnoorgroupno_TYPES", "android.content.Context,java.lang.Object,java.lang.Object,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
