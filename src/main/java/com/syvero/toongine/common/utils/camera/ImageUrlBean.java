/*
 * Serializable holder of one image's location URL, with a getter only.
 */
package com.syvero.toongine.common.utils.camera;

import java.io.Serializable;

public class ImageUrlBean implements Serializable {
    private String locationUrl;

    public String getLocationUrl() {
        return locationUrl;
    }
}
