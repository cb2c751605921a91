/*
 * Reflection table for four YctProvider routes. It holds one provider instance, and for each route
 * its public Method, its parameter names and its parameter type names. invoke passes the route,
 * the parameters, the provider and the table to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Context;

import com.syvero.launcher.provider.YctProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Routing table over YctProvider (toon://yct). "/uncheckbanlance" keeps the provider's spelling.
 */
public final class Mirror_toon_yct implements IMirror {
    /**
     * Created with this object; if the provider has no accessible no-argument constructor,
     * construction throws.
     */
    private final Object original = YctProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_yct() throws Exception {
        // Names and types are comma-separated, in the same order as the method's parameters.
        mapping.put("/checkbalance_METHOD", original.getClass().getMethod("checkBalance", Context.class, VPromise.class));
        mapping.put("/checkbalance_AGRS", "context,promise");
        mapping.put("/checkbalance_TYPES", "android.content.Context,com.solbeto.router.VPromise");
        // A method with no parameters stores empty strings for both names and types.
        mapping.put("/uncheckbanlance_METHOD", original.getClass().getMethod("unCheckBanlance"));
        mapping.put("/uncheckbanlance_AGRS", "");
        mapping.put("/uncheckbanlance_TYPES", "");
        mapping.put("/openfacepay_METHOD", original.getClass().getMethod("openFacePay", Activity.class));
        mapping.put("/openfacepay_AGRS", "activity");
        mapping.put("/openfacepay_TYPES", "android.app.Activity");
        mapping.put("/uncheckfacepay_METHOD", original.getClass().getMethod("unCheckFacePay"));
        mapping.put("/uncheckfacepay_AGRS", "");
        mapping.put("/uncheckfacepay_TYPES", "");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
