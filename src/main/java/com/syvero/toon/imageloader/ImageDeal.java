/*
 * Engine-neutral contract for showing and loading pictures: a URI with a target view, an optional
 * ToonDisplayImageConfig and an optional listener, plus control over caches and request pausing.
 */
package com.syvero.toon.imageloader;

import android.widget.ImageView;

import com.syvero.toon.imageloader.base.cache.memory.MemoryCache;

/**
 * The image engine behind ToonImageLoader.
 */
public interface ImageDeal {

    <T> void displayImage(String uri, T view);

    <T> void displayImage(String uri, T view, ToonDisplayImageConfig options);

    <T> void displayImage(String uri, T view, ToonDisplayImageConfig options, ToonImageLoaderListener listener);

    void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig options);

    /**
     * Loads without a view, so the result reaches the caller only through the listener.
     */
    void loadImage(String uri, ToonDisplayImageConfig options, ToonImageLoaderListener listener);

    void loadImage(String uri, ToonImageLoaderListener listener);

    void clearDiskCache();

    void clearMemoryCache();

    void init(ToonImageConfig config);

    void pause();

    void resume();

    void stop();

    ToonDiskCache getDiskCache();

    MemoryCache getMemoryCache();

    <T> void cancelDisplayTask(T view);
}
