package com.syvero.toon.imageloader;

import android.graphics.Bitmap;

/**
 * Told when an image has loaded or failed.
 */
public interface ToonImageLoaderListener {

    void onLoadingComplete(String uri, Bitmap bitmap);

    void onLoadingFailed(String uri);
}
