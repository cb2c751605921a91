package com.syvero.launcher.uitls;

import java.io.File;

/**
 * Deletes files and folders.
 */
public class FileUtil {

    /** Deletes the folder and everything in it. */
    public void deletePath(String dir) {
        deleteFile(new File(dir));
    }

    /** Deletes the file, or the folder with everything in it. */
    public void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
