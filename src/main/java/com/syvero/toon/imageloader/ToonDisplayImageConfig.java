/*
 * Per-request display settings built through the nested Builder; ImageLoaderUse reads the caching
 * flags, the bitmap config and the scale type to set up each Glide request.
 */
package com.syvero.toon.imageloader;

import android.graphics.Bitmap;

/**
 * How one picture is shown: caching, bitmap format, scaling and the server's picture format.
 */
public class ToonDisplayImageConfig {

    /**
     * Both cache flags default to false, so a config from a bare Builder caches neither in memory
     * nor on disk.
     */
    private boolean cacheInMemory;
    private boolean cacheOnDisk;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private String format;
    /**
     * The default is not EXACTLY, so unless it is changed ImageLoaderUse fits the picture instead
     * of cropping it.
     */
    private ToonImageScaleType imageScaleType = ToonImageScaleType.IN_SAMPLE_POWER_OF_2;

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public String getFormat() {
        return format;
    }

    public ToonImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public static class Builder {

        /**
         * The builder changes one config instance and build() returns that same instance, so
         * setters called after build() still change the config already built.
         */
        private final ToonDisplayImageConfig config = new ToonDisplayImageConfig();

        public Builder cacheInMemory(boolean cacheInMemory) {
            config.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            config.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            config.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setFormat(String format) {
            config.format = format;
            return this;
        }

        /** Glide always turns a picture by its EXIF orientation. */
        public Builder considerExifParams(boolean considerExifParams) {
            return this;
        }

        public Builder imageScaleType(ToonImageScaleType imageScaleType) {
            config.imageScaleType = imageScaleType;
            return this;
        }

        public ToonDisplayImageConfig build() {
            return config;
        }
    }
}
