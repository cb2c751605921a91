package com.syvero.toongine.utils;

import android.text.TextUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Unpacks a (possibly password protected) zip file with zip4j.
 */
public class Zip4jUtil {

    public interface UnZipCallBack {
        void finish();
    }

    /**
     * Returns 0 and calls back when the archive is unpacked into destDir, -1 on any failure.
     */
    public int uncompressZip4j(String zipFilePath, String destDir, String password, UnZipCallBack callBack) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            if (!zipFile.isValidZipFile()) {
                return -1;
            }
            if (zipFile.isEncrypted() && !TextUtils.isEmpty(password)) {
                zipFile.setPassword(password.toCharArray());
            }
            new File(destDir).mkdirs();
            zipFile.extractAll(destDir);
        } catch (ZipException e) {
            e.printStackTrace();
            return -1;
        }
        if (callBack != null) {
            callBack.finish();
        }
        return 0;
    }
}
