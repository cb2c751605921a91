/*
 * Implements ImageDeal on Glide 3: each display or load builds one bitmap request from the URI,
 * maps the optional ToonDisplayImageConfig onto Glide's caching, decode format and scaling, and
 * attaches the optional listener. Cache clearing, pausing and stopping go straight to Glide, using
 * the application context from TAppManager.
 */
package com.syvero.toon.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toon.imageloader.base.cache.memory.MemoryCache;
import com.syvero.tutils.TAppManager;

/**
 * ImageDeal over Glide 3.
 */
public class ImageLoaderUse implements ImageDeal {

    @Override
    public <T> void displayImage(String uri, T view) {
        displayImage(uri, view, null, null);
    }

    @Override
    public <T> void displayImage(String uri, T view, ToonDisplayImageConfig options) {
        displayImage(uri, view, options, null);
    }

    @Override
    public <T> void displayImage(String uri, T view, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        // Only ImageView targets are loaded; any other view type is ignored without error.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // The request is made with the view's context, so Glide ties it to that context's
            // lifecycle.
            request(Glide.with(imageView.getContext()), uri, options, listener).into(imageView);
        }
    }

    @Override
    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig options) {
        displayImage(uri, imageView, options, null);
    }

    @Override
    public void loadImage(String uri, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        // Uses the application context and a target that drops the bitmap, so the result reaches
        // the caller only through the listener; with no listener, nothing comes back.
        request(Glide.with(TAppManager.getContext()), uri, options, listener).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });
    }

    @Override
    public void loadImage(String uri, ToonImageLoaderListener listener) {
        loadImage(uri, null, listener);
    }

    private BitmapRequestBuilder<String, Bitmap> request(RequestManager manager, String uri,
            ToonDisplayImageConfig options, final ToonImageLoaderListener listener) {
        BitmapRequestBuilder<String, Bitmap> builder = manager.load(uri).asBitmap();
        // With null options no cache, format or scaling settings are applied, and Glide's defaults
        // stand.
        if (options != null) {
            // The flags map directly: cacheInMemory false skips the memory cache and cacheOnDisk
            // false disables disk caching; only RGB_565 selects the 565 decode format, and any
            // other bitmap config decodes as ARGB_8888.
            builder = builder.skipMemoryCache(!options.isCacheInMemory())
                    .diskCacheStrategy(options.isCacheOnDisk() ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                    .format(options.getBitmapConfig() == Bitmap.Config.RGB_565
                            ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
            // EXACTLY crops the picture to fill the target; IN_SAMPLE_POWER_OF_2 fits the whole
            // picture inside it.
            builder = options.getImageScaleType() == ToonImageScaleType.EXACTLY ? builder.centerCrop() : builder.fitCenter();
        }
        if (listener != null) {
            builder = builder.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(model);
                    // Returning false lets Glide go on to notify the target as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                        boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onLoadingComplete(model, resource);
                    return false;
                }
            });
        }
        return builder;
    }

    @Override
    public void clearDiskCache() {
        // Glide requires disk cache clearing off the main thread, so it runs on the background
        // pool.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                Glide.get(TAppManager.getContext()).clearDiskCache();
            }
        });
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory on the main thread, so callers must be on it.
        Glide.get(TAppManager.getContext()).clearMemory();
    }

    /** Glide needs no set-up. */
    @Override
    public void init(ToonImageConfig config) {
    }

    @Override
    public void pause() {
        Glide.with(TAppManager.getContext()).pauseRequests();
    }

    @Override
    public void resume() {
        Glide.with(TAppManager.getContext()).resumeRequests();
    }

    @Override
    public void stop() {
        Glide.with(TAppManager.getContext()).onStop();
    }

    @Override
    public ToonDiskCache getDiskCache() {
        // Each call returns a new object whose clear() runs clearDiskCache.
        return this::clearDiskCache;
    }

    @Override
    public MemoryCache getMemoryCache() {
        return this::clearMemoryCache;
    }

    @Override
    public <T> void cancelDisplayTask(T view) {
        if (view instanceof View) {
            // Cancels the view's pending request and frees its resources; targets that are not
            // Views are ignored.
            Glide.clear((View) view);
        }
    }
}
