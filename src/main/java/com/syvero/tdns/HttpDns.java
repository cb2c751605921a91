package com.syvero.tdns;

import android.content.Context;

/**
 * The domain table: the address that each service domain resolves to. Every domain resolves to
 * the server named by the string default_prod_dns; the system property
 * "tdns.default_prod_dns" overrides it (tests point it at the server they start).
 */
public final class HttpDns {
    private static String defaultServer = "";

    private HttpDns() {
    }

    public static void init(Context context) {
        defaultServer = context.getString(R.string.default_prod_dns);
    }

    public static String firstIp(String domain) {
        return System.getProperty("tdns.default_prod_dns", defaultServer);
    }
}
