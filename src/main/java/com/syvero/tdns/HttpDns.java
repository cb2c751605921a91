package com.syvero.tdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The domain table: the address that each service domain resolves to. The API domains resolve to
 * the server named by the string default_prod_dns; the system property "tdns.default_prod_dns"
 * overrides it (tests point it at the server they start). Each page domain resolves to its own
 * page on that server, in the form its caller expects.
 */
public final class HttpDns {
    private static String defaultServer = "";
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        // Publish and my posts (interaction tabs): a folder, to which "?interactuser=" is added.
        PAGES.put("api.homepage.fzinterpub.syvero.com", "pages/interact/issue/");
        PAGES.put("api.homepage.fzinterown.syvero.com", "pages/interact/my/");
        // The points (红棉分) page: a query already, to which "&personToken=" is added.
        PAGES.put("ycintegral.h5", "pages/redcotton?from=app");
        // The web-app pages: a folder, to which the page's name is added.
        PAGES.put("appui", "pages/");
    }

    private HttpDns() {
    }

    public static void init(Context context) {
        defaultServer = context.getString(R.string.default_prod_dns);
    }

    public static String firstIp(String domain) {
        String server = System.getProperty("tdns.default_prod_dns", defaultServer);
        return PAGES.containsKey(domain) ? server + PAGES.get(domain) : server;
    }
}
