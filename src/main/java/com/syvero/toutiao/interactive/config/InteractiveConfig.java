/*
 * Resolves the base URLs of the interactive module once, when the class is first initialized. Each
 * URL constant asks HttpDns for the first address registered under a host key. When that lookup
 * comes back empty, getIPFromRouterTable turns the result into null, so getDomain falls back to
 * the fixed default. Because the values are static finals, a later change in what HttpDns returns
 * does not reach them.
 */
package com.syvero.toutiao.interactive.config;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

/*
 * url config
 */
public class InteractiveConfig {
    public static final String KEY_WORD = "search_key_word";

    //获取互动tab列表
    public static final String GET_INTERACTIVE_TAB_LIST = "headline/tags";

    public static final String INTERACTIVE_DOMIN_KEY = "api.bjinteraction.syvero.com";
    public static final String HP_DOMIN_KEY = "api.homepage.syvero.com";
    public static final String MY_DOMIN_KEY = "api.homepage.fzinterown.syvero.com";
    public static final String RELEASE_DOMIN_KEY = "api.homepage.fzinterpub.syvero.com";

    public static final String DOMAIN = getDomain(INTERACTIVE_DOMIN_KEY,
            "http://interaction.example/");

    //获取更多推荐的接口
    public static final String RECOMMEND_DOMAIN = getDomain(INTERACTIVE_DOMIN_KEY,
            "http://interaction.example/");
    public static final String GET_RECOMMEND_LIST = "api/open/interaction/selectedRecommend";

    //我的发布
    public static final String MY_URL = getDomain(MY_DOMIN_KEY,
            "http://static.example/fuzhou-interaction-static/interaction/app/my-convphoto/index.html#/");

    //发布
    public static final String RELEASE_URL = getDomain(RELEASE_DOMIN_KEY,
            "http://static.example/fuzhou-interaction-static/interaction/app/my-convphoto/index.html#/issue");

    public static final int TYPE_BINNER = 20;
    public static final int TYPE_BEAUTIFUL = 21;
    public static final int TYPE_WARNING = 22;
    public static final int TYPE_ONETWO = 23;

    /**
     * Returns the resolved address for the key, or the given default when the lookup yields null
     * or an empty string.
     */
    private static String getDomain(String key, String defult) {
        String url = getIPFromRouterTable(key);
        if (TextUtils.isEmpty(url)) {
            url = defult;
        }
        return url;
    }

    private static String getIPFromRouterTable(String key) {
        String url = HttpDns.firstIp(key);
        if (!TextUtils.isEmpty(url)) {
            if (!url.endsWith(".com") && !url.endsWith("/")) {
                url = url + "/";
            }
        } else {
            url = null;
        }
        return url;
    }
}
