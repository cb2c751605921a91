package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

import standin.MessageProvider;

/**
 * Routing table over the MessageProvider stand-in (toon://messageProvider).
 */
public final class Mirror_toon_messageprovider implements IMirror {
    private final Object original = MessageProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_messageprovider() throws Exception {
        mapping.put("/opensinglechatactivitybyid_METHOD", original.getClass().getMethod("openSingleChatActivityById", Activity.class, Object.class, Object.class));
        mapping.put("/opensinglechatactivitybyid_AGRS", "activity,feedId,myFeedId");
        mapping.put("/opensinglechatactivitybyid_TYPES", "android.app.Activity,java.lang.Object,java.lang.Object");
        mapping.put("/opengroupchatactivitybyno_METHOD", original.getClass().getMethod("openGroupChatActivityByNo", Activity.class, Object.class, Object.class));
        mapping.put("/opengroupchatactivitybyno_AGRS", "activity,groupNo,myFeedId");
        mapping.put("/opengroupchatactivitybyno_TYPES", "android.app.Activity,java.lang.Object,java.lang.Object");
        mapping.put("/creategroupchat_METHOD", original.getClass().getMethod("createGroupChat", Activity.class, Integer.class, Object.class));
        mapping.put("/creategroupchat_AGRS", "activity,requestCode,myFeedId");
        mapping.put("/creategroupchat_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
        mapping.put("/joingroupchat_METHOD", original.getClass().getMethod("joinGroupChat", Activity.class, Integer.class, Object.class));
        mapping.put("/joingroupchat_AGRS", "activity,requestCode,groupNo");
        mapping.put("/joingroupchat_TYPES", "android.app.Activity,java.lang.Integer,java.lang.Object");
    }

    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
