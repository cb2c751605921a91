package com.solbeto.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the router library: the caller's route parameters, plus the ones the router adds
 * ("promise", "scheme").
 */
public class ParamsWrapper {
    private final Map<String, Object> params = new HashMap<>();

    public ParamsWrapper(Map<String, ?> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Object get(Object key) {
        return params.get(key);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
