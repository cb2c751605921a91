/*
 * Sends links meant for the engine straight to RouterToongine: isSpecificToon matches the scheme
 * "toon" exactly and the host ignoring case, and jumpToongine passes the whole URL on unchanged.
 */
package com.syvero.toongine.adapter.toonprotocol.bean;

import android.app.Activity;
import android.net.Uri;

import com.syvero.toongine.adapter.toonprotocol.RouterToongine;

/**
 * Links to the engine itself (toon://toongineProvider/...) go to its router provider directly.
 */
public class JumpHelper {
    private static final String TOONGINE_HOST = "toongineProvider";

    public static boolean isSpecificToon(String url) {
        Uri uri = Uri.parse(url);
        return "toon".equals(uri.getScheme()) && TOONGINE_HOST.equalsIgnoreCase(uri.getHost());
    }

    public static void jumpToongine(Activity activity, String url) {
        RouterToongine.getInstance().openRouter(url, activity);
    }
}
