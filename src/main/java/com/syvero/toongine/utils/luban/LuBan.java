/*
 * A builder: compressByPath stores the source path and cache folder name, putGear optionally picks
 * the size limit, and compressSingle runs compress through TaskDispatcher. The outcome, a new JPEG
 * file or the error, is handed to the listener through TaskDispatcher.postMain.
 */
package com.syvero.toongine.utils.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tutils.TAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression into a cache dir: the picture is sampled down until its long side fits the
 * gear's limit and written as a JPEG.
 */
public class LuBan {
    private final String path;
    private final String cacheDirName;
    /**
     * Gear 3 or lower allows a long side of up to 1920 px; gear 4 or higher lowers it to 1280.
     */
    private int gear = 3;

    public interface OnCompressListener {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    private LuBan(String path, String cacheDirName) {
        this.path = path;
        this.cacheDirName = cacheDirName;
    }

    public static LuBan compressByPath(String path, String cacheDirName) {
        return new LuBan(path, cacheDirName);
    }

    public LuBan putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void compressSingle(final OnCompressListener listener) {
        // Runs synchronously on the caller's thread, before the work is queued.
        listener.onStart();
        TaskDispatcher.exec(() -> {
            try {
                File file = compress();
                TaskDispatcher.postMain(() -> listener.onSuccess(file));
            } catch (IOException | RuntimeException e) {
                TaskDispatcher.postMain(() -> listener.onError(e));
            }
        });
    }

    private File compress() throws IOException {
        int maxSide = gear >= 4 ? 1280 : 1920;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded leaves outWidth non-positive, and that is reported as an
        // IOException.
        if (options.outWidth <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits, using integer division. For example,
        // 4000x3000 at the 1920 limit gives 4000, then 2000, then 1000, so the sample size is 4
        // and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = new File(TAppManager.getContext().getCacheDir(), cacheDirName);
        dir.mkdirs();
        // The file is named after the current time in milliseconds.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG quality 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        }
        return out;
    }
}
