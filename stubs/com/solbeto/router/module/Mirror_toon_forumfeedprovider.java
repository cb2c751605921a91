package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.ForumFeedProvider;

/**
 * Routing table over the ForumFeedProvider stand-in (toon://forumFeedProvider).
 */
public final class Mirror_toon_forumfeedprovider implements IMirror {
    private final Object original = ForumFeedProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_forumfeedprovider() throws Exception {
        mapping.put("/toforumrelationactivity_METHOD", original.getClass().getMethod("toForumRelationActivity", Activity.class, Object.class, Object.class));
        mapping.put("/toforumrelationactivity_AGRS", "activity,pageIndex,visitFeedId");
        mapping.put("/toforumrelationactivity_TYPES", "android.app.Activity,java.lang.Object,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
