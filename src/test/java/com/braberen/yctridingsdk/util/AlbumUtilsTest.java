/*
 * Tests AlbumUtils' pick-and-crop flow and StoragePathUtil's folder paths under Robolectric, with
 * native graphics so bitmaps really compress and decode. The first test follows the pick intent,
 * feeds a real PNG back, and checks the crop intent wrapped in a chooser. It then writes a crop
 * result to the granted output and reads it back through the listener. The second test compares
 * the folder paths with ones built from the external storage root and the package name.
 */
package com.braberen.yctridingsdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumUtilsTest {

    @Test
    public void pickedPictureGoesToTheCropAndItsResultToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumUtils album = new AlbumUtils(activity);
        album.setActCropReqCode(2);
        // The pick uses request code 1 as passed here; the crop's code 2 comes from
        // setActCropReqCode.
        album.openAlbum(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        File picked = new File(activity.getFilesDir(), "picked.png");
        write(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG, picked);
        // The picked file lies under getFilesDir, so the crop data is expected as the file
        // provider's files/ path for picked.png.
        album.onActivityGalleryBack(Uri.fromFile(picked), 100, "avatar.jpg", true, 1, 1, 20, 20, true);

        // The crop intent arrives wrapped in a chooser started for result, so the crop settings
        // are read from the chooser's EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        Intent crop = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://com.syvero.phoenix.fileProvider/files/picked.png", crop.getData().toString());
        assertEquals(20, crop.getIntExtra("outputX", 0));
        assertEquals("true", crop.getStringExtra("circleCrop"));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is also set as the clip data, which carries the write grant to the crop
        // app.
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());

        // The crop app writes its result to the output it was granted.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The listener is expected to get the 20-pixel-wide JPEG, and a path in the external cache
        // folder named after the "avatar.jpg" passed earlier.
        String outPath = new File(activity.getExternalCacheDir(), "avatar.jpg").getPath();
        final Object[] back = new Object[2];
        album.onActivityCropBack(new AlbumUtils.onAlbumBackListener() {
            @Override
            public void onAlbumBack(Bitmap bitmap, String picPath) {
                back[0] = bitmap;
                back[1] = picPath;
            }
        });
        assertEquals(20, ((Bitmap) back[0]).getWidth());
        assertEquals(outPath, back[1]);
    }

    @Test
    public void foldersLieUnderTheAppsDataFolderOnTheSdcard() {
        Context app = RuntimeEnvironment.getApplication();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + app.getPackageName() + "/";
        assertEquals(root, StoragePathUtil.getRootDirPath(app));
        assertEquals(root + "CacheData/imageCache/", StoragePathUtil.getImageCacheDir(app));
        // For id 5 the upload folder is dynamic/0/5/ under the root.
        assertEquals(root + "dynamic/0/5/", StoragePathUtil.getDynamicUploadDir(app, 5));
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
    }
}
