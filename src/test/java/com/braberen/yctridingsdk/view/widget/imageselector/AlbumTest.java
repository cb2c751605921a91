/*
 * Robolectric tests of the image picker (album, folder list, single-image preview) and of the
 * multi-image preview with deletion. The album reads images from Media, the test's own MediaStore
 * provider, which answers every query with one row per file in its static images list. image()
 * fills that list with small files under a temporary folder, and setupContentProvider registers
 * Media under MediaStore.AUTHORITY so the album's queries reach it. This class has no base class,
 * so it carries its own waitFor, which polls while running main-looper tasks. Screens are built
 * from the intents their callers started, and results are passed back with receiveResult.
 */
package com.braberen.yctridingsdk.view.widget.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.view.imagepreview.ExtendedViewPager;
import com.braberen.yctridingsdk.view.imagepreview.ImagesPreviewActivity;
import com.braberen.yctridingsdk.view.widget.imageselector.preview.PreviewActivity;
import com.braberen.yctridingsdk.view.yctb.WalletTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlbumTest {

    /**
     * TemporaryFolder gives each test a fresh root directory for its image files and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The test's MediaStore: its images, newest first. */
    public static class Media extends ContentProvider {
        /**
         * The list is static, so the provider instance Robolectric creates and the test share it.
         * A test that queries it must clear it first, as the album test does.
         */
        static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection as its columns, and every row supplies six
            // values. A projection of any other length makes addRow throw
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images.size(); i++) {
                File f = images.get(i);
                // The third value, 2000 - i, drops by one per row (2000, 1999 and 1998 for three
                // files), matching the newest-first order of the list.
                Object[] values = {f.getPath(), f.getName(), 2000 - i, "image/png", f.length(), i};
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The album only queries, so the other provider operations return null or 0 and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String image(String folder, String name) throws Exception {
        File f = new File(dir.getRoot(), folder + "/" + name);
        // Folder names become real parent directories, because the album groups images by their
        // folder.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Each call appends to the list, so the order of calls fixes the provider's row order.
        Media.images.add(f);
        return f.getPath();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 30 seconds with a failing assertion. Between checks it sleeps 20 ms and
        // runs pending main-looper tasks, which is when posted UI work is delivered.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theAlbumListsMediaStoreImagesByFolderAndReturnsUpToTheMaximum() throws Exception {
        Media.images.clear();
        // Camera's 3.png is added first, so it is the newest and comes first in the grid. The
        // expected selection is the first two Camera paths.
        List<String> camera = Arrays.asList(image("Camera", "3.png"), image("Camera", "2.png"), image("Camera", "1.png"));
        image("Screenshots", "s.png");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The album's query runs with READ_EXTERNAL_STORAGE granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // 2 is the selection maximum, as the 最多2张 (at most 2) toast below confirms.
        AlbumActivity.startForResult(host, 2, null);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyclerview);
        // The recent view (最近图片) lists all four images from both folders.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("最近图片", text(album, R.id.title_title_text));
        // Three toggles against a maximum of two: the third is refused with a toast, and the
        // finish button stays at 完成(2).
        for (int i = 0; i < 3; i++) {
            int pos = i;
            waitFor(() -> grid.findViewHolderForAdapterPosition(pos) != null);
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.toggle_imageview_layout).performClick();
        }
        assertEquals("最多2张", WalletTest.toast());
        assertEquals("完成(2)", text(album, R.id.finish_textview));
        // The folders: Screenshots has one image.
        album.findViewById(R.id.title_back_layout).performClick();
        Intent toFolders = shadowOf(album).getNextStartedActivity();
        AlbumFolderActivity folders = Robolectric.buildActivity(AlbumFolderActivity.class, toFolders).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.folder_list);
        // Each folder item shows its name with its image count.
        assertEquals("Screenshots (1)", list.getAdapter().getItem(2));
        // performItemClick with a null view still fires the list's item listener for position 2.
        list.performItemClick(null, 2, 2);
        shadowOf(album).receiveResult(toFolders, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        assertEquals("Screenshots", text(album, R.id.title_title_text));
        assertEquals(1, grid.getAdapter().getItemCount());
        // The preview of the folder's image: the maximum holds there too; finishing returns the selection.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toPreview = shadowOf(album).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        assertEquals("1/1", text(preview, R.id.title));
        // The single Screenshots image cannot be added in the preview, because two are already
        // chosen, so select_btn stays unselected.
        preview.findViewById(R.id.select_btn).performClick();
        assertFalse(preview.findViewById(R.id.select_btn).isSelected());
        Thread.sleep(510);
        preview.findViewById(R.id.finish_textview).performClick();
        // The preview's result, passed back to the album, makes the album finish with RESULT_OK
        // and the two Camera paths, newest first.
        shadowOf(album).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(camera.subList(0, 2), shadowOf(album).getResultIntent().getStringArrayListExtra(AlbumActivity.KEY_SELECTED_PATHS));
    }

    @Test
    public void aPictureThatFailsToLoadShowsTheFailureViewAndRetriesOnTap() throws Exception {
        // gone.png is never written, so loading it fails.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(new File(dir.getRoot(), "gone.png").getPath()));
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagesPreviewActivity.startForResult(host, paths, 0, null, false, false);
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View failed = preview.findViewById(R.id.load_failed_view);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // Tapping the failure view hides it while it retries; the retry fails again and the view
        // returns.
        failed.performClick();
        assertEquals(View.GONE, failed.getVisibility());
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePreviewPagesThroughImagesAndDeletesOne() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image("a", "1.png"), image("a", "2.png"), image("a", "3.png")));
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starting at index 1 makes the title 2/3.
        ImagesPreviewActivity.startForResult(host, paths, 1, null, false, true);
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("2/3", text(preview, R.id.title));
        ((ExtendedViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.title));
        // Deleting the third image leaves two, and the one shown is now the last: 2/2.
        preview.findViewById(R.id.delete_btn).performClick();
        assertEquals("2/2", text(preview, R.id.title));
        preview.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result keeps the paths that were not deleted, in their original order.
        assertEquals(paths.subList(0, 2), shadowOf(preview).getResultIntent().getStringArrayListExtra("imagelist"));
    }
}
