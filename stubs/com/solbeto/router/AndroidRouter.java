package com.solbeto.router;

import java.util.Map;

/**
 * Stand-in of the router library (no registry serves it): opens "scheme://host/path" routes.
 * Each host is served by com.solbeto.router.module.Mirror_&lt;scheme&gt;_&lt;host in lower case&gt;;
 * the path is matched in lower case. Nothing runs until the returned promise is called.
 */
public final class AndroidRouter {
    private AndroidRouter() {
    }

    public static VPromise open(String url) {
        return open(url, null);
    }

    public static VPromise open(String url, Map<String, ?> params) {
        int schemeEnd = url.indexOf("://");
        String rest = url.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        return open(url.substring(0, schemeEnd), host, path, params);
    }

    public static VPromise open(String scheme, String host, String path) {
        return open(scheme, host, path, null);
    }

    public static VPromise open(String scheme, String host, String path, Map<String, ?> params) {
        return new VPromise(scheme, host, path, params);
    }
}
