/*
 * Resolves the base addresses for the interactive module once, when the class is loaded. Each
 * address field asks the HttpDns router table for the first entry under a host key and falls back
 * to its given default when nothing comes back. Entries that do not end in ".com" get a trailing
 * slash, so relative paths such as GET_RECOMMEND_LIST can be appended directly. The TYPE_
 * constants are plain numeric codes.
 */
package com.syvero.interact.interactive.config;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

public class InteractiveConfig {

    public final static int TYPE_BINNER = 20;
    public final static int TYPE_BEAUTIFUL = 21;
    public final static int TYPE_WARNING = 22;
    public final static int TYPE_ONETWO = 23;

    public final static String HP_DOMIN_KEY = "api.homepage.syvero.com";
    public final static String INTERACTIVE_DOMIN_KEY = "api.homepage.fzinteraction.syvero.com";
    public final static String MY_DOMIN_KEY = "api.homepage.fzinterown.syvero.com";
    public final static String RELEASE_DOMIN_KEY = "api.homepage.fzinterpub.syvero.com";
    /**
     * Static finals are initialised in textual order, so the lookup runs once at class
     * initialisation and the result stays fixed for the life of the process.
     */
    public final static String DOMAIN = getDomain(HP_DOMIN_KEY,"");

    public final static String RECOMMEND_DOMAIN = getDomain(INTERACTIVE_DOMIN_KEY,"");
    public final static String GET_RECOMMEND_LIST = "api/open/interaction/selectedRecommend";//特别推荐
    public final static String GET_INTERACTIVE_TAB_LIST = "headline/tags";//标签

    public static final String KEY_WORD = "search_key_word";
    public final static String MY_URL = getDomain(MY_DOMIN_KEY,"http://static.example/interaction-static/interaction/app/my-convphoto/index.html#/");
    public final static String RELEASE_URL = getDomain(RELEASE_DOMIN_KEY,"http://static.example/interaction-static/interaction/app/my-convphoto/index.html#/issue");

    /**
     * Returns the router-table entry for the key, or the default when the lookup gives null or an
     * empty string.
     */
    private static String getDomain(String key, String defult) {
        String url = getIPFromRouterTable(key);
        if (TextUtils.isEmpty(url)) {
            url = defult;
        }
        return url;
    }

    private static String getIPFromRouterTable(String key) {
        String baseUrl = HttpDns.firstIp(key);
        if (!TextUtils.isEmpty(baseUrl)) {
            if (!baseUrl.endsWith(".com")) {
                if (!baseUrl.endsWith("/")) {
                    baseUrl = baseUrl + "/";
                }
            }
        } else {
            baseUrl = null;
        }
        return baseUrl;
    }
}
