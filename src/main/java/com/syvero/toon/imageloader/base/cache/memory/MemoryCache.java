package com.syvero.toon.imageloader.base.cache.memory;

/**
 * The loader's memory cache.
 */
public interface MemoryCache {

    void clear();
}
