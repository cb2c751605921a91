/*
 * Shows one image from a path in a zoomable TouchImageView and lets the user retry when loading
 * fails. The path arrives in the fragment arguments from newInstance and is read in onCreate.
 * Loading starts in onActivityCreated once the views are bound, and each retry reruns the same
 * Glide request. Taps on the image are passed to the hosting activity together with whether the
 * last load failed.
 */
package com.braberen.yctridingsdk.view.imagepreview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.view.BaseFragment;
import com.braberen.yctridingsdk.view.widget.TouchImageView;

public class PictureFragment extends BaseFragment {
    private static final String TAG = "PictureFragment";

    private static final String KEY_PATH = "path";
    private static final String KEY_IS_LOCAL = "is_local";
    private static final String KEY_FROM_TIMU = "from_timu";
    /**
     * True from a Glide failure until the next load attempt starts; it is reported with every
     * image tap.
     */
    private boolean mIsLoadFailed;

    private TouchImageView mImageView;
    private View mLoadFailedLayout;
    private ImageView mLoadFailImageView;



    private String mPath;

    /**
     * Passes the path through the arguments, so the framework can recreate the fragment with the
     * same image.
     */
    public static PictureFragment newInstance(String path) {
        final PictureFragment f = new PictureFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString(KEY_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_preview_picture, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        mImageView = (TouchImageView) view.findViewById(R.id.imageview);
        mLoadFailedLayout = view.findViewById(R.id.load_failed_view);
        mLoadFailImageView=view.findViewById(R.id.image_load_fail_view);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap can arrive while the fragment is detached. It is ignored then, and also
                // when the host does not implement the callback.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof OnImageClickListener) {
                    OnImageClickListener l = (OnImageClickListener) getActivity();
                    l.onImageClick(mIsLoadFailed);
                }

            }
        });
        mLoadFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        loadImage();
    }

    private void loadImage() {
        // Clears the previous failure state first, so a retry starts with the failure view hidden
        // and the flag reset.
        mLoadFailedLayout.setVisibility(View.GONE);
        mIsLoadFailed = false;
        Glide.with(getContext()).load(mPath).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed load shows the failure view, whose tap retries.
                mIsLoadFailed = true;
                mLoadFailedLayout.setVisibility(View.VISIBLE);
                // Returning false keeps Glide's own failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide set the loaded image on the view as usual.
                return false;
            }
        }).into(mImageView);
    }

    public interface OnImageClickListener {
        void onImageClick(boolean isLoadFailed);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mImageView != null) {
            // Drops the drawable when the view is torn down, so the image is not held by a view
            // that is no longer shown.
            mImageView.setImageDrawable(null);
        }
    }

    @Override
    public void onHide() {
        if (mImageView != null) {
            // Resets pinch zoom so the image is unscaled when it is shown again.
            mImageView.resetZoom();
        }
    }

    @Override
    public String getStatisticTag() {
        return TAG;
    }
}
