/*
 * Builds directory and file path strings under the app folder on internal shared storage,
 * <storage>/Android/data/<package>/, cached after the first call. Each directory getter appends
 * one subfolder and a trailing separator to the root or to CacheData, so file names can be
 * appended directly. Nothing here creates the directories.
 */
package com.braberen.yctridingsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.braberen.yctridingsdk.AccountManger;

import java.io.File;

public class StoragePathUtil {
    /**
     * Set once and never reset, so the package name of the first context passed fixes the root for
     * every later call, whatever context is used.
     */
    private static String mRootPath = null;

    public static String getRootDirPath(Context context) {
        if (mRootPath == null) {
            String rootDir = "Android" + File.separator + "data" + File.separator + context.getPackageName();
            mRootPath = StorageUtil.getInternalSdcardPath() + File.separator + rootDir + File.separator;
        }
        DebugLog.log("RootDirPath", "" + mRootPath);
        return mRootPath;
    }


    private static String getCacheRootDir(Context context) {
        return getRootDirPath(context) + "CacheData" + File.separator;
    }

    public static String getImageCacheDir(Context context) {
        return getCacheRootDir(context) + "imageCache" + File.separator;
    }

    public static String getVoiceCacheDir(Context context) {
        return getCacheRootDir(context) + "voiceCache" + File.separator;
    }

    public static String getDocumentCacheDir(Context context) {
        return getCacheRootDir(context) + "PDFCache" + File.separator;
    }

    public static String getCropAvatarDir(Context context) {
        return getCacheRootDir(context) + "avatarCache" + File.separator;
    }

    public static String getDynamicUploadDir(Context context, long time){
        String userId = AccountManger.newInstance(context).getUserId();
        // An empty or null user id falls back to folder 0, giving for example .../dynamic/0/12345/
        // for time 12345.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return getRootDirPath(context) + "dynamic" + File.separator
                + userId  + File.separator
                + String.valueOf(time) + File.separator;
    }

    public static String getIconDirPath(Context context){
        return getRootDirPath(context) + "icon" + File.separator;
    }

    public static String getApkDirPath(Context context){
        return getRootDirPath(context) + "apk" + File.separator;
    }

    public static String getApkFilePath(Context context, String fileName){
        return getApkDirPath(context) + fileName;
    }

    public static String getTakePhotoDirPath(Context context) {
        return getRootDirPath(context) + "photo" + File.separator;
    }

    public static String getTakePhotoPath(Context context) {
        // Named by the current milliseconds, so two calls within the same millisecond return the
        // same path.
        return getTakePhotoDirPath(context) + System.currentTimeMillis() + ".jpg";
    }

    public static String getOssCompressDir(Context context){
        return getRootDirPath(context) + "osscompress" + File.separator;
    }
}
