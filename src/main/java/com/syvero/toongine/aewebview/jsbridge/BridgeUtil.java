package com.syvero.toongine.aewebview.jsbridge;

/**
 * Reads the page's return URLs "yy://return/&lt;function&gt;/&lt;data&gt;" and the names of
 * the JS functions that native code calls.
 */
public class BridgeUtil {
    private static final String RETURN_URL = "yy://return/";
    private static final String JS_PREFIX = "javascript:AEJSBridge.";

    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(RETURN_URL.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public static String getDataFromReturnUrl(String url) {
        String rest = url.substring(RETURN_URL.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    public static String parseFunctionName(String jsUrl) {
        // "javascript:AEJSBridge.send('x');" gives "send": the prefix is removed, then everything
        // from the first "(" through the last ")" and an optional ";".
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?", "");
    }
}
