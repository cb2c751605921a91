/*
 * Serializable wrapper around a list of ImageUrlBean, with a getter only.
 */
package com.syvero.toongine.common.utils.camera;

import java.io.Serializable;
import java.util.List;

public class ImageUrlListBean implements Serializable {
    private List<ImageUrlBean> imageUrlBeans;

    public List<ImageUrlBean> getImageUrlBeans() {
        return imageUrlBeans;
    }
}
