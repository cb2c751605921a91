/*
 * Supplies one shared loader that hands each load to Glide with the options' placeholder and error
 * pictures.
 */
package com.syvero.customhomepage.commonlib.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The picture loader, on Glide.
 */
public class ImageLoaderFactory {
    private static final ILoader LOADER = new ILoader() {
        @Override
        public void loadNet(ImageView target, String url, Options options) {
            // Glide.with on the view's context ties the load to the lifecycle of that context.
            Glide.with(target.getContext()).load(url).placeholder(options.loadingResId).error(options.loadErrorResId).into(target);
        }
    };

    public static ILoader getInstance() {
        return LOADER;
    }
}
