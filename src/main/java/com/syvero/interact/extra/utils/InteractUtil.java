package com.syvero.interact.extra.utils;

import com.syvero.interact.interactive.util.InteractiveUtil;

public class InteractUtil {

    /** Whether the signed-in user has read this content (see InteractiveUtil.markRead). */
    public static boolean isReaded(String contentId) {
        return InteractiveUtil.isReaded(contentId);
    }
}
