/*
 * Compresses image paths through LuBan one at a time, starting each compression from the previous
 * one's callback, then calls the listener once with one entry per path in input order. A failure
 * does not stop the chain: that entry keeps its original path as the compressed path.
 */
package com.syvero.toon.common.utils;

import com.syvero.toongine.utils.luban.LuBan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses several pictures one after another and hands the list over when all are done.
 */
public class NativeUtil {
    private static final String CACHE_DIR = "NativeUtilCache";

    public interface OnCompressListListener {
        void compressed(List<CompressEntity> list);
    }

    public static class CompressEntity {
        public String originalPath;
        private String compressedPath;

        public String getCompressedPath() {
            return compressedPath;
        }
    }

    public static void compressPaths(final List<String> paths, final OnCompressListListener listener) {
        // An empty list reaches the listener at once, with an empty result list.
        compressNext(paths, new ArrayList<>(), listener);
    }

    private static void compressNext(final List<String> paths, final List<CompressEntity> done, final OnCompressListListener listener) {
        // done.size() doubles as the index of the next path, which keeps results in input order;
        // with 3 paths and 2 results, paths.get(2) is next.
        if (done.size() == paths.size()) {
            listener.compressed(done);
            return;
        }
        final CompressEntity entity = new CompressEntity();
        entity.originalPath = paths.get(done.size());
        LuBan.compressByPath(entity.originalPath, CACHE_DIR).compressSingle(new LuBan.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                entity.compressedPath = file.getAbsolutePath();
                done.add(entity);
                compressNext(paths, done, listener);
            }

            @Override
            public void onError(Throwable e) {
                // Using the original path lets the chain go on with one entry per path.
                entity.compressedPath = entity.originalPath;
                done.add(entity);
                compressNext(paths, done, listener);
            }
        });
    }
}
