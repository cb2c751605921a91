/*
 * Rewrites URLs beginning with "https" to begin with "http"; null, empty and other input is
 * returned unchanged.
 */
package com.syvero.toutiao.extra.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 将链接转换为http
     */
    public static String getHttpUrl(String url){
        // The prefix check is case-sensitive, so a URL starting with "HTTPS" is not rewritten.
        if(!TextUtils.isEmpty(url) && url.startsWith("https")){
            return "http" + url.substring(5);
        }
        return url;
    }
}
