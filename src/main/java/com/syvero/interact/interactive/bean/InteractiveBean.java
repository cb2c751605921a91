package com.syvero.interact.interactive.bean;

import java.io.Serializable;

/**
 * One tag of the interaction tab: nativeState 0 is the native recommend list, any other value a
 * web page at listUrl.
 */
public class InteractiveBean implements Serializable {
    private int id;
    private String name;
    private int nativeState;
    private String listUrl;
    private String searchUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNativeState() {
        return nativeState;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }
}
