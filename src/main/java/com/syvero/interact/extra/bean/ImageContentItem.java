/*
 * Serializable media entry that carries only an image URL.
 */
package com.syvero.interact.extra.bean;

import java.io.Serializable;

public class ImageContentItem implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
