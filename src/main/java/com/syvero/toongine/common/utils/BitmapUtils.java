/*
 * Turns the image file at path into a JSONObject with the keys base64, path, width and height;
 * path is the file decoded, while originalPath is only the label written into the result.
 */
package com.syvero.toongine.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * The picture at path as base64 JPEG for the web app, with its original path and size.
 */
public class BitmapUtils {

    public static JSONObject getBase64FromPath(String path, String originalPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Null when the file is missing or cannot be decoded; a failure while building the JSON
        // also gives null.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps detail but makes large output, and JPEG drops any transparency of the
        // source; width and height are those of the decoded bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        JSONObject json = new JSONObject();
        try {
            // NO_WRAP keeps the base64 on one line, with no line breaks for the page to strip.
            json.put("base64", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            json.put("path", originalPath);
            json.put("width", bitmap.getWidth());
            json.put("height", bitmap.getHeight());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
