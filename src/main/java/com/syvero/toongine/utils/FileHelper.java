/*
 * Path, file and Intent helpers for the web apps' files. getFileType, scanFiles and
 * getFileNameFormUrl take apart file names and URLs. The viewIntent helpers build ACTION_VIEW
 * Intents for common document MIME types. delPath removes a file or a directory tree depth first.
 * The remaining helpers extract a video frame, Base64-encode a Bitmap and resolve a Uri to a
 * filesystem path.
 */
package com.syvero.toongine.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.syvero.tutils.TAppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Files of the web apps: they live under the app's files dir.
 */
public class FileHelper {

    public static String getFileDir() {
        return TAppManager.getContext().getFilesDir().getAbsolutePath();
    }

    public static File getrelativePathFile(String path) {
        // Null or empty paths give null instead of a File.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** The extension in lower case, "" when the name has none. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The text after the last dot, lower-cased: "Report.PDF" gives "pdf" and "a.tar.gz" gives
        // "gz". A leading dot counts, so ".bashrc" gives "bashrc".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The files right under dir, or null when dir is not a directory. */
    public static List<File> scanFiles(String dir) {
        // listFiles returns null when the path is not a directory or cannot be read.
        // Subdirectories are skipped.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                list.add(f);
            }
        }
        return list;
    }

    public static String getFileNameFormUrl(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        // Drops the query, then keeps the part after the last slash: "a/b/c.png?x=1" gives
        // "c.png". A string with no slash comes back whole, and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Intent getWordFileIntent(Uri uri) {
        return viewIntent(uri, "application/msword");
    }

    public static Intent getPPTFileIntent(Uri uri) {
        return viewIntent(uri, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(Uri uri) {
        return viewIntent(uri, "application/pdf");
    }

    public static Intent getExcelFileIntent(Uri uri) {
        return viewIntent(uri, "application/vnd.ms-excel");
    }

    public static Intent getTextFileIntent(Uri uri) {
        return viewIntent(uri, "text/plain");
    }

    private static Intent viewIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the Intent start from a non-activity Context. The read grant lets the
        // viewer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static HashMap<String, Object> toHashMap(String json) {
        return ApiUtils.genParamsMap(json);
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void delPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        // Children are deleted first, because a directory must be empty before File.delete can
        // remove it. A plain file has null children, which becomes an empty list.
        for (File child : children == null ? Arrays.<File>asList() : Arrays.asList(children)) {
            delPath(child.getAbsolutePath());
        }
        // The result of delete is ignored, so failures pass silently.
        file.delete();
    }

    public static Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // The retriever is released on every path. A failure in release itself is
                // swallowed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // Base64.DEFAULT wraps output lines, so the string contains line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** A file Uri's path, or the DATA column a content Uri points at. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // file Uris carry the path directly. Any other Uri is looked up through the
        // ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A null cursor or an empty result gives null. Otherwise the path is the DATA column
            // of the first row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed even when reading it throws.
            cursor.close();
        }
    }
}
