package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.ForumProvider;

/**
 * Routing table over the ForumProvider stand-in (toon://forumProvider).
 */
public final class Mirror_toon_forumprovider implements IMirror {
    private final Object original = ForumProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_forumprovider() throws Exception {
        mapping.put("/opencreateforumactivityfromh5_METHOD", original.getClass().getMethod("openCreateForumActivityFromH5", Activity.class, Integer.class, Object.class));
        mapping.put("/opencreateforumactivityfromh5_AGRS", "activity,requestCode,createFeedId");
        mapping.put("/opencreateforumactivityfromh5_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
        mapping.put("/opengroupsettingforh5_METHOD", original.getClass().getMethod("openGroupSettingForH5", Activity.class, Integer.class, Object.class));
        mapping.put("/opengroupsettingforh5_AGRS", "activity,requestCode,feedId");
        mapping.put("/opengroupsettingforh5_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
