/*
 * The caller's folder list and current folder arrive as Parcelable extras. onCreate turns each
 * folder into a "name (count)" row, checks the current one, and on a tap returns the tapped folder
 * under the same key the current folder came in with. Closing with back leaves the default
 * cancelled result, and every close slides out through the overridden finish().
 */
package com.braberen.yctridingsdk.view.widget.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.widget.imageselector.entity.AlbumFolder;

import java.util.ArrayList;

/**
 * Lists the album's folders with their image counts; the one tapped goes back as
 * "current_folder".
 */
public class AlbumFolderActivity extends BaseActivity {
    private static final String TAG = "AlbumFolderActivity";
    private static final String KEY_FOLDERS = "folders";
    private static final String KEY_CURRENT_FOLDER = "current_folder";

    public static void startForResult(Activity activity, ArrayList<AlbumFolder> folders, AlbumFolder current) {
        Intent intent = new Intent(activity, AlbumFolderActivity.class);
        intent.putParcelableArrayListExtra(KEY_FOLDERS, folders);
        intent.putExtra(KEY_CURRENT_FOLDER, current);
        activity.startActivityForResult(intent, RequestCode.CODE_ALBUM_FOLDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_album_folder);
        final ArrayList<AlbumFolder> folders = getIntent().getParcelableArrayListExtra(KEY_FOLDERS);
        AlbumFolder current = getIntent().getParcelableExtra(KEY_CURRENT_FOLDER);
        ArrayList<String> names = new ArrayList<>();
        // Example: a folder named Camera with 12 images shows as "Camera (12)".
        for (AlbumFolder folder : folders) {
            names.add(folder.getName() + " (" + folder.getCount() + ")");
        }
        ListView listView = (ListView) findViewById(R.id.folder_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf relies on AlbumFolder.equals, since the unparcelled current folder is a separate
        // object from the unparcelled list entries; -1 means no match.
        listView.setItemChecked(folders.indexOf(current), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes folders directly because the adapter rows were built in the
                // same order.
                intent.putExtra(KEY_CURRENT_FOLDER, folders.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.back_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed right after super.finish(), where the transition override takes effect; it covers
        // both the tap path and the back path.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }
}
