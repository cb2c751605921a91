/*
 * Rewrites a URL starting with "https" to "http" by dropping one letter; anything else is returned
 * unchanged.
 */
package com.syvero.interact.extra.utils;

import android.text.TextUtils;

public class UrlUtils {

    public static String getHttpUrl(String url){
        if (!TextUtils.isEmpty(url) && url.startsWith("https")){
            return "http" + url.substring(5);
        }else{
            return url;
        }
    }
}
