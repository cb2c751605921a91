/*
 * Opens a chat screen in the "messageProvider" module over the "toon" scheme. The talker, own card
 * id, chat type and activity go in the parameter map, and a failed route is logged.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;

import com.syvero.tlog.TLog;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class MessageModuleRouter {
    public static final String scheme = "toon";
    public static final String host = "messageProvider";
    private static final String path_openChatActivity = "/openChatActivity";

    /**
     * Opens the chat with talker as the card myFeedId; chatType tells the kind of chat.
     */
    public void openChatActivity(Activity activity, String talker, String myFeedId, int chatType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("talker", talker);
        map.put("myFeedId", myFeedId);
        map.put("chatType", chatType);
        AndroidRouter.open(scheme, host, path_openChatActivity, map).call(new Reject() {
            @Override
            public void call(Exception e) {
                // Logs the route at info level without the exception.
                TLog.logI(MessageModuleRouter.class.getSimpleName(), "跨模块调用error! scheme:%s  host:%s path:%s", scheme, host, path_openChatActivity);
            }
        });
    }
}
