/*
 * Grid adapter for the current folder's images that also holds the selection list shared across
 * folders. Each selected cell shows a badge with its one-based position in the selection, and the
 * count view passed in shows the number selected and is disabled at zero. Images load through
 * Glide when the list is not scrolling and show a placeholder otherwise. Tapping a badge toggles
 * selection up to the maximum, and tapping a cell opens the preview for the whole folder.
 */
package com.braberen.yctridingsdk.view.widget.imageselector;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.view.widget.imageselector.entity.AlbumImage;
import com.braberen.yctridingsdk.view.widget.imageselector.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RScrollStopAdapter<AlbumAdapter.ViewHolder> {
	private List<AlbumImage> mList = new ArrayList<>();
	private List<AlbumImage> mSelectedList = new ArrayList<>();
	private final Activity mActivity;
	private TextView mCountTextView;
	private int mMaxCount;
	private String mCountString;
	private String mFinishString;

	public AlbumAdapter(Activity activity, TextView countTextView, int maxCount) {
		mActivity = activity;
		mCountTextView = countTextView;
		mMaxCount = maxCount;
		Resources res = activity.getResources();
		mCountString = res.getString(R.string.album_finish);
		mFinishString = res.getString(R.string.finish_select_photo);
	}

	/**
	 * Null lists become empty; the selected list is kept by reference, so AlbumActivity reads and
	 * passes on the live selection.
	 */
	public void setData(List<AlbumImage> list, List<AlbumImage> selectedList) {
		List listOrEmpty = list == null ? new ArrayList() : list;
		List selectedOrEmpty = selectedList == null ? new ArrayList() : selectedList;
		mList = listOrEmpty;
		mSelectedList = selectedOrEmpty;
		modifyCountText();
	}

	public List<AlbumImage> getSelectedList() {
		return mSelectedList;
	}

	public List<AlbumImage> getList() {
		return mList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_grid, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.setPos(position);
		viewHolder.setViewsContent();
	}

	@Override
	protected void setViewOnScrollStop(ViewHolder holder, int position) {
		holder.setImageContent(false);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		ViewHolder viewHolder = (ViewHolder) holder;
		super.onViewRecycled(viewHolder);
		// Cancels any pending Glide load for the reused view and clears its drawable, so the
		// recycled cell does not briefly show the previous image.
		Glide.clear(viewHolder.mPicImage);
		viewHolder.mPicImage.setImageDrawable(null);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	private void modifyCountText() {
		int size = mSelectedList.size();
		if (size > 0) {
			// The album_finish string is used as a format with the selected count as its argument.
			mCountTextView.setText(String.format(mCountString, size));
		} else {
			mCountTextView.setText(mFinishString);
		}
		mCountTextView.setEnabled(size > 0);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private int mPos;
		private ImageView mPicImage;
		private View mForegroundView;
		private FrameLayout mToggleImageViewLayout;
		private ImageView mToggleImageView;
		private TextView mToggleImageViewNum;

		public ViewHolder(View convertView) {
			super(convertView);
			mPicImage = (ImageView) convertView.findViewById(R.id.imageview);
			mForegroundView = convertView.findViewById(R.id.foreground_view);
			mToggleImageViewLayout = (FrameLayout) convertView.findViewById(R.id.toggle_imageview_layout);
			mToggleImageView = (ImageView) convertView.findViewById(R.id.toggle_imageview);
			mToggleImageViewNum = (TextView) convertView.findViewById(R.id.toggle_imageview_num);

			mToggleImageViewLayout.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		void setPos(int pos) {
			this.mPos = pos;
		}

		boolean isSelected() {
			AlbumImage albumImage = mList.get(mPos);
			// Membership uses indexOf and so depends on how AlbumImage defines equals.
			return mSelectedList.indexOf(albumImage) >= 0;
		}

		int getSelectedIndex() {
			AlbumImage albumImage = mList.get(mPos);
			return mSelectedList.indexOf(albumImage);
		}

		void setViewsContent() {
			if (isSelected()) {
				mForegroundView.setVisibility(View.VISIBLE);
				mToggleImageView.setBackgroundResource(R.drawable.bg_image_selected);
				mToggleImageViewNum.setVisibility(View.VISIBLE);
				// One-based selection order: the second image picked shows 2.
				mToggleImageViewNum.setText("" + (getSelectedIndex() + 1));
			} else {
				mForegroundView.setVisibility(View.GONE);
				mToggleImageView.setBackgroundResource(R.mipmap.icon_unselected_album);
				mToggleImageViewNum.setVisibility(View.GONE);
			}
			// The placeholder is used while the list is scrolling; setViewOnScrollStop later loads
			// the real image.
			setImageContent(isScrolling());
		}

		void setImageContent(boolean isScrolling) {
			if (isScrolling) {
				mPicImage.setImageResource(R.drawable.image_selector_loading);
			} else {
				AlbumImage albumImage = mList.get(mPos);
				Glide.with(mActivity).load(albumImage.getPath()).into(mPicImage);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == mToggleImageViewLayout) {
				// Removing an image renumbers every badge after it, hence the full
				// notifyDataSetChanged rather than a single-item update.
				if (isSelected()) {
					mSelectedList.remove(mList.get(mPos));
					notifyDataSetChanged();
					modifyCountText();
				} else if (mSelectedList.size() >= mMaxCount) {
					YToast.show(v.getContext(), "最多" + mMaxCount + "张", null, Toast.LENGTH_SHORT, YToast.LEVEL_1);
				} else {
					mSelectedList.add(mList.get(mPos));
					notifyDataSetChanged();
					modifyCountText();
				}
			} else if (v == itemView) {
				Activity activity = (Activity) itemView.getContext();
				// Passes all paths of the current folder, the selection and the tapped position;
				// AlbumActivity handles the preview request code in onActivityResult.
				ArrayList<String> pathList = new ArrayList<>();
				for (AlbumImage albumImage : mList) {
					pathList.add(albumImage.getPath());
				}
				ArrayList<String> selectedList = new ArrayList<>();
				for (AlbumImage albumImage : mSelectedList) {
					selectedList.add(albumImage.getPath());
				}
				PreviewActivity.startForResult(activity, RequestCode.CODE_PREVIEW_ALBUM, pathList, selectedList, mMaxCount, mPos);
			}
		}
	}
}
