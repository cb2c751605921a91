package com.syvero.toongine.adapter.toonprotocol.bean;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a toon:// link: its query, or a map given directly.
 */
public class UriParams {
    public Map<String, Object> params;

    public UriParams(Uri uri) {
        params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
    }

    public UriParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public String getString(String name) {
        Object value = params.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
