/*
 * Provides one process-wide image loader that forwards every call to an ImageLoaderUse instance
 * behind the ImageDeal interface. Before delegating, the option-taking display and load methods,
 * and displayFormatImage, rewrite URLs that point at the scloud image hosts so the requested
 * format is asked for; the other methods pass their arguments through unchanged. Cache access,
 * init, pause, resume and stop all act on the same shared delegate.
 */
package com.syvero.toon.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.toon.imageloader.base.cache.memory.MemoryCache;

public class ToonImageLoader {

    private ImageDeal loader;
    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * locking of getInstance.
     */
    private static volatile ToonImageLoader instance = null;

    public static ToonImageLoader getInstance() {
        if (instance == null) {
            synchronized (ToonImageLoader.class) {
                // The second check inside the lock keeps two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new ToonImageLoader();
                }
            }
        }
        return instance;
    }

    private ToonImageLoader() {
        loader = new ImageLoaderUse();
    }

    /**
     * No options, so the URL is passed unchanged.
     */
    public <T> void displayImage(String uri, T view) {
        loader.displayImage(uri, view);
    }

    public <T> void displayImage(String uri, T view, ToonDisplayImageConfig options) {
        uri = formatUri(uri, options);
        loader.displayImage(uri, view, options);

    }

    public <T> void displayImage(String uri, T view, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        uri = formatUri(uri, options);
        loader.displayImage(uri, view, options, listener);
    }

    public void loadImage(String uri, ToonDisplayImageConfig options, ToonImageLoaderListener listener) {
        uri = formatUri(uri, options);
        loader.loadImage(uri, options, listener);
    }

    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig options) {
        uri = formatUri(uri, options);
        loader.displayImage(uri, imageView, options);
    }

    public <T> void displayFormatImage(String uri, T view) {
        // An empty format makes the check below fail, so the URL is shown as given.
        displayFormatImage(uri, view, "");
    }

    public <T> void displayFormatImage(String uri, T view, String formatConfig) {

        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(formatConfig)) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                String sCloudUrl1 = "scloud.syvero.mobi";
                String sCloudUrl2 = "scloud.toon.mobi";
                if (uri.contains(sCloudUrl1) || uri.contains(sCloudUrl2)) {//优先判断是否是我们的图片服务器的图片
                    String useUrl = uri;
                    // Everything from ?time= onward is dropped, including anything that follows
                    // the timestamp.
                    if (useUrl.contains("?time=")) {
                        // 图片网址后面加了时间戳，需去掉时间，进去压缩格式处理；
                        String useUrls[] = useUrl.split("\\?time=");
                        useUrl = useUrls[0];
                    }
                    if (useUrl.lastIndexOf(".") > useUrl.lastIndexOf("/")) {//判断.后有没有格式，无格式可以后加，已知格式替换
                        uri = useUrl.substring(0, useUrl.lastIndexOf(".")) + formatConfig + ".webp";
                    } else {
                        uri = useUrl + formatConfig + ".webp";
                    }
                }
            }
        }
        loader.displayImage(uri, view);
    }

    private String formatUri(String uri, ToonDisplayImageConfig options) {
        // Only non-empty URLs with a non-empty options format are rewritten; otherwise the URL is
        // returned as is.
        if (!TextUtils.isEmpty(uri) && options != null && !TextUtils.isEmpty(options.getFormat())) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                String sCloudUrl1 = "scloud.syvero.mobi";
                String sCloudUrl2 = "scloud.toon.mobi";
                // contains matches the host text anywhere in the URL, not only in the host part.
                if (uri.contains(sCloudUrl1) || uri.contains(sCloudUrl2)) {//优先判断是否是我们的图片服务器的图片
                    String useUrl = uri;
                    if (useUrl.contains("?time=")) {
                        // 图片网址后面加了时间戳，需去掉时间，进去压缩格式处理；
                        String useUrls[] = useUrl.split("\\?time=");
                        useUrl = useUrls[0];
                    }
                    // A dot after the last slash is taken as an extension and replaced, e.g.
                    // .../a/b.jpg with format _s.png becomes .../a/b_s.png; the dots in the host
                    // name come before the last slash and are ignored.
                    if (useUrl.lastIndexOf(".") > useUrl.lastIndexOf("/")) {//判断.后有没有格式，无格式可以后加，已知格式替换
                        uri = useUrl.substring(0, useUrl.lastIndexOf(".")) + options.getFormat();
                    } else {
                        // With no extension the format is appended: .../b becomes .../b + format.
                        uri = useUrl + options.getFormat();
                    }
                }
            }
        }
        return uri;
    }

    public void clearDiskCache() {
        loader.clearDiskCache();
    }

    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    public void init(ToonImageConfig config){
        loader.init(config);
    }

    public void pause(){
        loader.pause();
    }

    public void resume(){
        loader.resume();
    }

    public void stop(){
        loader.stop();
    }

    public ToonDiskCache getDiskCache(){
        return loader.getDiskCache();
    }

    public MemoryCache getMemoryCache(){
        return loader.getMemoryCache();
    }

    /**
     * This overload takes no options and passes the URL unchanged.
     */
    public void loadImage(String uri, ToonImageLoaderListener listener){
        loader.loadImage(uri,listener);
    }

    public <T> void cancelDisplayTask(T view){
        loader.cancelDisplayTask(view);
    }
}
