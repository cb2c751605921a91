package com.syvero.toon.imageloader;

/**
 * The loader's disk cache.
 */
public interface ToonDiskCache {

    void clear();
}
