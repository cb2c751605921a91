/*
 * Declares how a picture is loaded from a URL into an ImageView. Options carries the resource IDs
 * to show while loading and after a failure.
 */
package com.syvero.customhomepage.commonlib.imageloader;

import android.widget.ImageView;

/**
 * Loads pictures into views.
 */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
