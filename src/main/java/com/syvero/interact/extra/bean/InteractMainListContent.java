/*
 * Serializable news item with a title, a source, a type and a list of images. It is filled
 * elsewhere and only read here.
 */
package com.syvero.interact.extra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The news item of a recommend row (showType 10 and 11).
 */
public class InteractMainListContent implements Serializable {
    private String title;
    private String source;
    private String type;
    /**
     * May be null or empty when the item has no pictures.
     */
    private List<ImageContentItem> mediaList;

    public List<ImageContentItem> getMediaList() {
        return mediaList;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }
}
