package com.braberen.yctridingsdk.util;

import android.content.Context;
import android.net.Uri;

import com.syvero.toongine.utils.FileHelper;

public class AlbumImageUtil {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileHelper.getFileAbsolutePath(context, uri);
    }
}
