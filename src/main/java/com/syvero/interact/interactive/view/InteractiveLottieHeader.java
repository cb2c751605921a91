/*
 * A refresh header view that centres one image and turns it with a rotation animator. The
 * builder-style setters tune that animator before playAnimation starts it.
 */
package com.syvero.interact.interactive.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvero.interact.interactive.R;

/**
 * Pull-to-refresh header that loops a loading animation. The Lottie player is not in this build:
 * the animation named by setAnimationJson is stood in for by a spinning placeholder image.
 */
public class InteractiveLottieHeader extends FrameLayout {
    private final ImageView mImage;
    private final ObjectAnimator mAnimator;
    private String mAnimationJson;

    public InteractiveLottieHeader(Context context) {
        super(context);
        // 36 dp in pixels, with a third of it above and below: at density 2 the image is 72 px
        // square and the padding 24 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int padding = size / 3;
        setPadding(0, padding, 0, padding);
        mImage = new ImageView(context);
        mImage.setImageResource(R.drawable.interactive_loading);
        addView(mImage, new LayoutParams(size, size, Gravity.CENTER));
        // One full turn per second. With the animator's default repeat count of 0 it turns once,
        // so a loop needs setRepeatCount, such as ValueAnimator.INFINITE.
        mAnimator = ObjectAnimator.ofFloat(mImage, "rotation", 0f, 360f);
        mAnimator.setDuration(1000);
    }

    public InteractiveLottieHeader setAnimationJson(String assetName) {
        mAnimationJson = assetName;
        return this;
    }

    /**
     * Takes ValueAnimator.RESTART or ValueAnimator.REVERSE, and matters only when the repeat count
     * is above 0.
     */
    public InteractiveLottieHeader setRepeatMode(int repeatMode) {
        mAnimator.setRepeatMode(repeatMode);
        return this;
    }

    public InteractiveLottieHeader setRepeatCount(int repeatCount) {
        mAnimator.setRepeatCount(repeatCount);
        return this;
    }

    public void playAnimation() {
        mAnimator.start();
    }
}
