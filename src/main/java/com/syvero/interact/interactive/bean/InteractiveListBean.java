/*
 * Serializable wrapper around the list of interaction tags.
 */
package com.syvero.interact.interactive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only read here. The tags list may be null if no data was set.
 */
public class InteractiveListBean implements Serializable {
    private List<InteractiveBean> tags;

    public List<InteractiveBean> getTags() {
        return tags;
    }
}
