/*
 * Lets the user pick up to a maximum number of JPEG or PNG images from the device's media store
 * and returns their file paths to the caller. Once the storage permission is granted, a cursor
 * loader queries images newest first. It groups each file that exists on disk under its parent
 * directory and builds a leading recent folder of at most 100 images, which becomes the current
 * folder shown in a three-column grid. The adapter owns the selection list. The activity reads
 * that list back when saving state or finishing, and replaces it when the preview screen returns
 * without confirming.
 */
package com.braberen.yctridingsdk.view.widget.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.ViewUtil;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.widget.imageselector.entity.AlbumFolder;
import com.braberen.yctridingsdk.view.widget.imageselector.entity.AlbumImage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
	private static final String TAG = "AlbumActivity";
	//最多选择的个数
	private static final String KEY_MAX_COUNT = "max_count";
	public static final String KEY_SELECTED_PATHS = "selected_paths";
	public static final String KEY_CAN_EMPTY = "can_empty";//返回的时候，表示已选的个数是否可以为空，true可以为空，false不可以为空

	private ArrayList<String> mSelectedList;
	private int mMaxCount;

	private View mToFolderLayout;
	private View mCancelBtn;
	private TextView mCountTextView;
	private TextView mTitleTextView;
	private RecyclerView mRecyclerView;

	private List<AlbumFolder> mAlbumFolders = new ArrayList<>();
	private AlbumFolder mCurrentFolder;

	private AlbumAdapter mAdapter;

	/**
	 * Launches the picker under the album-select request code; a null selectedList is accepted
	 * because getData substitutes an empty list.
	 */
	public static void startForResult(Activity activity, int maxCount, ArrayList<String> selectedList) {
		Intent intent = new Intent(activity, AlbumActivity.class);
		intent.putExtra(KEY_MAX_COUNT, maxCount);
		intent.putStringArrayListExtra(KEY_SELECTED_PATHS, selectedList);
		activity.startActivityForResult(intent, RequestCode.CODE_ALBUM_SELECT);
	}

	/**
	 * Same as the activity variant, but the result is delivered to the fragment's
	 * onActivityResult.
	 */
	public static void startForResult(Fragment fragment, int maxCount, ArrayList<String> selectedList) {
		Intent intent = new Intent(fragment.getContext(), AlbumActivity.class);
		intent.putExtra(KEY_MAX_COUNT, maxCount);
		intent.putStringArrayListExtra(KEY_SELECTED_PATHS, selectedList);
		fragment.startActivityForResult(intent, RequestCode.CODE_ALBUM_SELECT);
	}

	/**
	 * The can-empty flag is always false in a successful result from this screen.
	 */
	private void setResultOK(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putExtra(KEY_SELECTED_PATHS, list);
		intent.putExtra(KEY_CAN_EMPTY, false);
		setResult(RESULT_OK, intent);
	}

	private void setResultCancle() {
		setResult(RESULT_CANCELED);
	}

	/**
	 * After recreation the saved state wins over the launch intent; max count defaults to 1, and a
	 * missing list becomes empty so initViews can iterate it without a null check.
	 */
	private void getData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			mMaxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
			mSelectedList = getIntent().getStringArrayListExtra(KEY_SELECTED_PATHS);
		} else {
			mMaxCount = savedInstanceState.getInt(KEY_MAX_COUNT, 1);
			mSelectedList = savedInstanceState.getStringArrayList(KEY_SELECTED_PATHS);
		}
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the adapter's live selection rather than the original intent list, so picks made
		// before recreation survive; getData reads these same keys back.
		outState.putInt(KEY_MAX_COUNT, mMaxCount);
		ArrayList<String> selects = new ArrayList<>();
		for (AlbumImage albumImage : mAdapter.getSelectedList()) {
			selects.add(albumImage.getPath());
		}
		outState.putStringArrayList(KEY_SELECTED_PATHS, selects);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Id 0 matches the loader started in getImages.
		getSupportLoaderManager().destroyLoader(0);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// Order matters: getData must fill mMaxCount and mSelectedList before initViews builds the
		// adapter from them, and the permission request comes last because its success starts the
		// loader that calls setCurrentFolder on that adapter.
		getData(savedInstanceState);
		initViews();
		getAlbumPermissions();
	}

	private void initViews() {
		mToFolderLayout = findViewById(R.id.title_back_layout);
		mCancelBtn = findViewById(R.id.cancle_btn);
		mTitleTextView = (TextView) findViewById(R.id.title_title_text);
		mCountTextView = (TextView) findViewById(R.id.finish_textview);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		mToFolderLayout.setOnClickListener(mOnSingleClickListener);
		mCancelBtn.setOnClickListener(mOnSingleClickListener);
		mCountTextView.setOnClickListener(mOnSingleClickListener);

		// GridItemDecoration throws unless this is 3.
		int columnCount = 3;
		int paddingLeft = getResources().getDimensionPixelSize(R.dimen.album_grid_padding_left);
		int paddingRight = getResources().getDimensionPixelSize(R.dimen.album_grid_padding_right);
		int paddingTop = getResources().getDimensionPixelSize(R.dimen.album_grid_padding_top);
		int paddingBottom = getResources().getDimensionPixelSize(R.dimen.album_grid_padding_bottom);
		int verticalSpace = getResources().getDimensionPixelSize(R.dimen.album_grid_vertical_space);
		int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.album_grid_horizontal_space);
		// The screen width stands in for the grid width when the decoration computes per-column
		// offsets.
		int screenWidth = ViewUtil.getScreenWidth(this);

		mRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
		mRecyclerView.addItemDecoration(new GridItemDecoration(paddingLeft, paddingRight, paddingTop, paddingBottom, verticalSpace, horizontalSpace, columnCount, screenWidth));
		mRecyclerView.getItemAnimator().setChangeDuration(0);
		mAdapter = new AlbumAdapter(this, mCountTextView, mMaxCount);
		mRecyclerView.addOnScrollListener(mAdapter.getOnScrollListener());
		// The adapter starts with no images but with the preselected paths wrapped as AlbumImage;
		// whether they show as selected depends on indexOf, and so on AlbumImage equality, once a
		// folder's images arrive.
		List<AlbumImage> selects = new ArrayList<>();
		for (String path : mSelectedList) {
			AlbumImage albumImage = new AlbumImage(path);
			selects.add(albumImage);
		}
		mAdapter.setData(null, selects);
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Keeps the adapter's existing selection list object, so images picked in other folders stay
	 * selected while the grid switches folders.
	 */
	private void setCurrentFolder(AlbumFolder folder) {
		mCurrentFolder = folder;
		mTitleTextView.setText(mCurrentFolder.getName());
		mAdapter.setData(mCurrentFolder.getList(), mAdapter.getSelectedList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean hasFragment() {
		return false;
	}

	@Override
	protected String getStatisticTag() {
		return TAG;
	}

	/**
	 * Loading begins only when READ_EXTERNAL_STORAGE is granted; on denial a toast is shown and
	 * the grid stays empty.
	 */
	private void getAlbumPermissions() {
		List<String> permissionList = new ArrayList<>();
		permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		getPermissions(permissionList, RequestCode.PERMISSION_CODE_ALBUM, new BaseActivity.PermissionResultListener() {
			@Override
			public void onSuccess(List<String> grantedPermissions) {
				getImages();
			}

			@Override
			public void onFailed(List<String> grantedPermissions, List<String> deniedPermissions) {
				YToast.show(AlbumActivity.this, R.string.permission_no_storage, null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
			}
		});
	}

	private void getImages() {
		getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
	}

	private void handleToFolderClick() {
		// Does nothing until loading has produced a current folder; each folder's count is
		// refreshed from its list size before the folder picker opens.
		if (mCurrentFolder != null) {
			for (AlbumFolder albumFolder : mAlbumFolders) {
				albumFolder.setCount(albumFolder.getList().size());
			}
			AlbumFolderActivity.startForResult(this, (ArrayList) mAlbumFolders, mCurrentFolder);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private void handleCancleClick() {
		setResultCancle();
		finish();
	}

	/**
	 * Returns paths in selection order; the adapter disables the finish view while nothing is
	 * selected.
	 */
	private void handleFinishClick() {
		ArrayList<String> selects = new ArrayList<>();
		for (AlbumImage albumImage : mAdapter.getSelectedList()) {
			selects.add(albumImage.getPath());
		}
		setResultOK(selects);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed, non-empty preview selection goes straight back to the caller; otherwise the
		// preview's selection replaces the adapter's while the shown images stay. A null or empty
		// list leaves everything unchanged.
		if (requestCode == RequestCode.CODE_PREVIEW_ALBUM) {
			ArrayList<String> selects = data.getStringArrayListExtra("select_list");
			if (selects != null && !selects.isEmpty()) {
				if (resultCode == RESULT_OK) {
					setResultOK(selects);
					finish();
				} else {
					ArrayList<AlbumImage> selectImages = new ArrayList<>();
					for (String path : selects) {
						selectImages.add(new AlbumImage(path));
					}
					mAdapter.setData(mAdapter.getList(), selectImages);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == RequestCode.CODE_ALBUM_FOLDER && resultCode == RESULT_OK && mCurrentFolder != null) {
			// The returned folder is a separate object from those in mAlbumFolders, so it is
			// matched by equals and the loaded instance becomes current; no match leaves the grid
			// as it is.
			AlbumFolder currentFolder = data.getParcelableExtra("current_folder");
			for (AlbumFolder albumFolder : mAlbumFolders) {
				if (currentFolder.equals(albumFolder)) {
					setCurrentFolder(albumFolder);
					break;
				}
			}
		}
	}

	/**
	 * Dispatches by comparing the clicked view with the header fields set in initViews.
	 */
	private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			if (v == mToFolderLayout) {
				handleToFolderClick();
			} else if (v == mCancelBtn) {
				handleCancleClick();
			} else if (v == mCountTextView) {
				handleFinishClick();
			}
		}
	};

	/**
	 * Runs the media query once: rows are grouped into folders, then the loader is destroyed at
	 * the end of onLoadFinished so it does not deliver again.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
		// Caps only the recent folder; directory folders take every matching image.
		private final int CURRENT_MAX_COUNT = 100;
		private final String[] IMAGE_PROJECTION = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media._ID};

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Selects rows with a positive SIZE whose MIME_TYPE is JPEG or PNG, newest first by
			// DATE_ADDED; projection indexes 4, 3 and 2 are those three columns.
			CursorLoader cursorLoader = new CursorLoader(
					AlbumActivity.this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_PROJECTION,
					IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=?)",
					new String[]{"image/jpeg", "image/png"},
					IMAGE_PROJECTION[2] + " DESC");
			return cursorLoader;
		}

		private boolean fileExist(String path) {
			if (!TextUtils.isEmpty(path)) {
				return new File(path).exists();
			}
			return false;
		}

		// Linear lookup by absolute directory path; null means the directory has no folder yet.
		private AlbumFolder getFolderByPath(String path) {
			for (AlbumFolder albumFolder : mAlbumFolders) {
				if (TextUtils.equals(albumFolder.getPath(), path)) {
					return albumFolder;
				}
			}
			return null;
		}

		// Inserts an empty recent folder at the front and shows it, so mCurrentFolder is set and
		// the title is filled even with no images.
		private void setDataNull() {
			AlbumFolder recentFolder = new AlbumFolder();
			recentFolder.setPath(null);
			recentFolder.setName(getString(R.string.album_recent_image));
			recentFolder.setCover(null);
			recentFolder.setList(new ArrayList<AlbumImage>());
			mAlbumFolders.add(0, recentFolder);
			setCurrentFolder(recentFolder);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// The callback can arrive after the activity is destroyed, when its views should no
			// longer be touched.
			if (isDestroyed())
				return;
			List<AlbumImage> recentImages = new ArrayList<>();
			int recentSize = 0;
			// With no cursor or no rows, only the empty recent folder is shown, and the method
			// returns before the folder list is rebuilt.
			if (data == null || data.getCount() == 0) {
				if (recentSize <= 0) {
					setDataNull();
					return;
				}
			}
			// Rebuilt from scratch, so a repeated delivery does not duplicate folders.
			mAlbumFolders = new ArrayList<>();
			mCurrentFolder = null;
			if (data != null && data.getCount() > 0) {
				data.moveToFirst();
				do {
					// Rows whose file is gone from disk are skipped. Example: with 150 existing
					// images, the newest 100 go to the recent list, while all 150 are added to
					// their directory folders.
					String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
					if (fileExist(path)) {
						AlbumImage albumImage = new AlbumImage(path);
						if (recentSize < CURRENT_MAX_COUNT) {
							recentImages.add(albumImage);
							recentSize++;
						}
						// A folder's cover is the first image seen for it, which is its newest
						// because of the sort order.
						File folderFile = new File(path).getParentFile();
						if (folderFile != null && folderFile.exists()) {
							String folderPath = folderFile.getAbsolutePath();
							AlbumFolder albumFolder = getFolderByPath(folderPath);
							if (albumFolder == null) {
								albumFolder = new AlbumFolder();
								albumFolder.setPath(folderPath);
								albumFolder.setName(folderFile.getName());
								albumFolder.setCover(albumImage);
								albumFolder.getList().add(albumImage);
								mAlbumFolders.add(albumFolder);
							} else {
								albumFolder.getList().add(albumImage);
							}
						}
					}
				} while (data.moveToNext());
				data.close();
			}
			// Recent images can still be zero here when every row's file was missing.
			if (recentSize > 0) {
				AlbumFolder recentFolder = new AlbumFolder();
				recentFolder.setPath(null);
				recentFolder.setName(getString(R.string.album_recent_image));
				recentFolder.setCover(recentImages.get(0));
				recentFolder.setList(recentImages);
				mAlbumFolders.add(0, recentFolder);
				setCurrentFolder(recentFolder);
			} else {
				setDataNull();
			}
			getSupportLoaderManager().destroyLoader(0);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	private static class MyFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return name.endsWith(".jpg");
		}
	}

	/**
	 * Gives each of the three columns fixed left and right offsets, so cells have equal width
	 * while the outer columns keep the configured edge padding.
	 */
	private class GridItemDecoration extends RecyclerView.ItemDecoration {
		private int mPaddingLeft;
		private int mPaddingRight;
		private int mPaddingTop;
		private int mPaddingBottom;
		private int mVerticalSpacing;
		private int mHorizontalSpacing;
		private int mColnumCount;
		private int[] mLefts;
		private int[] mRights;

		public GridItemDecoration(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int vSpacing,
								  int hSpacing, int colnumCount, int recyclerWith) {
			if (colnumCount != 3) {
				throw new RuntimeException("colnumCount must = 3");
			}
			mPaddingLeft = paddingLeft;
			mPaddingRight = paddingRight;
			mPaddingTop = paddingTop;
			mPaddingBottom = paddingBottom;
			mVerticalSpacing = vSpacing;
			mHorizontalSpacing = hSpacing;
			mColnumCount = colnumCount;
			mLefts = new int[colnumCount];
			mRights = new int[colnumCount];
			// Example: width 1080, hSpacing 6 and side padding 12 give cell width
			// (1080-12-12-24)/3 = 348 and a 360 share. Column 0 gets 12|0, column 1 gets 6|6 and
			// column 2 gets 0|12, so each gap between cells is 6.
			int width = (recyclerWith - (colnumCount - 1) * hSpacing - paddingLeft - paddingRight) / colnumCount;
			int totalSpace = recyclerWith / colnumCount;
			mLefts[0] = paddingLeft;
			mRights[0] = totalSpace - mLefts[0] - width;
			mRights[2] = paddingRight;
			mLefts[2] = totalSpace - mRights[2] - width;
			mRights[1] = (totalSpace - width) / 2;
			mLefts[1] = (totalSpace - width) / 2;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Views not yet bound to an adapter position get no offsets.
			int position = parent.getChildAdapterPosition(view);
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			int colnum = position % mColnumCount;
			outRect.left = mLefts[colnum];
			outRect.right = mRights[colnum];
			// The first row gets top padding and later rows get the vertical spacing.
			if (position < mColnumCount) {
				outRect.top = mPaddingTop;
			} else {
				outRect.top = mVerticalSpacing;
			}
			// Only the last row gets bottom padding. Example: 7 items make 3 rows, so position 6
			// (row 2) gets it and positions 0 to 5 get 0.
			int count = parent.getAdapter().getItemCount();
			int totalRow = count / mColnumCount;
			if (count % mColnumCount != 0)
				totalRow++;
			int row = position / mColnumCount;
			if ((totalRow - 1) == row) {
				outRect.bottom = mPaddingBottom;
			} else {
				outRect.bottom = 0;
			}
		}
	}


}
