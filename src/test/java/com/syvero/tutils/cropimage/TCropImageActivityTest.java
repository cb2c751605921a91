/*
 * Writes a solid red 400x300 PNG, crops it with TCropImageActivity to 200x100, and checks the
 * result intent and the saved file. NATIVE graphics mode makes Robolectric really encode and
 * decode bitmaps, so the size and pixel checks reflect actual image data.
 */
package com.syvero.tutils.cropimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.syvero.tutils.R;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCropImageActivityTest {

    @Test
    public void cropSavesAJpegOfTheAskedSize() throws Exception {
        TAppManager.init(RuntimeEnvironment.getApplication());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File source = new File(dir, "src.png");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop/new folders don't exist yet, so the test also covers saving into a fresh
        // directory tree.
        String savePath = new File(dir, "crop/new/out.jpg").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCropImageActivity.class)
                .putExtra("path", source.getPath()).putExtra("savePath", savePath)
                .putExtra("xLength", 200).putExtra("yLength", 100);
        Activity activity = Robolectric.buildActivity(TCropImageActivity.class, intent).setup().get();

        // This view triggers the crop and save; the result code and file are checked right after.
        activity.findViewById(R.id.tv_crop_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(savePath, shadowOf(activity).getResultIntent().getStringExtra("path"));
        byte[] bytes = Files.readAllBytes(new File(savePath).toPath());
        assertEquals(0xFF, bytes[0] & 0xFF); // JPEG start of image
        assertEquals(0xD8, bytes[1] & 0xFF);
        // Decoding the saved bytes confirms the stored picture size rather than the view's.
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        int pixel = saved.getPixel(100, 50);
        // A tolerance of 8 per channel absorbs JPEG's lossy colour shifts on the red source.
        assertEquals(255, Color.red(pixel), 8);
        assertEquals(0, Color.green(pixel), 8);
    }
}
