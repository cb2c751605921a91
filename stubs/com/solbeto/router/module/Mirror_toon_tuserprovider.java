package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

/**
 * Routing table for host TUserProvider, which the callers open: the same paths over the user
 * module stand-in as Mirror_toon_tuser.
 */
public final class Mirror_toon_tuserprovider implements IMirror {
    private final Mirror_toon_tuser mirror = new Mirror_toon_tuser();

    public Mirror_toon_tuserprovider() throws Exception {
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        mirror.invoke(vprotocol, pw);
    }
}
