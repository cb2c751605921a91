/*
 * Copies a file byte by byte into the public Pictures folder under the given name and reports
 * success as a boolean.
 */
package com.syvero.tutils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a saved picture into the shared Pictures folder.
 */
public class FileUtils {

    public static boolean saveFile(String absPath, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // False when there is no Pictures folder or it can't be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (InputStream in = new FileInputStream(absPath);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A failure to open, read or write gives false.
            return false;
        }
    }
}
