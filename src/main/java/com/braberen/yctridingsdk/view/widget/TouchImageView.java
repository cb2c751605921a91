/*
 * Zoom and pan use the view's own scale and translation properties rather than an image matrix.
 * The scale detector sees every touch first. onTouchEvent then pans with one finger while zoomed
 * and consumes the event, while an unzoomed single-finger touch falls through to ImageView.
 */
package com.braberen.yctridingsdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers (up to 4x) and, while zoomed, moves with one.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: at scale 3 a pinch factor of 2 gives 6, which is cut to 4, and
                // no factor can shrink below 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the translation to the new scale, so zooming out does not leave the
                // image shifted past its edges.
                moveBy(0, 0);
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return getScaleX() > 1f;
    }

    public void resetZoom() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
    }

    /** Moves the zoomed image, keeping its edges over the view's. */
    private void moveBy(float dx, float dy) {
        // At scale 2 on a view 400px wide the limit is (2-1)*400/2 = 200px each way; at scale 1 it
        // is 0, which pins the image in place.
        float maxX = (getScaleX() - 1f) * getWidth() / 2;
        float maxY = (getScaleY() - 1f) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        boolean zoomed = isZoomed() || event.getPointerCount() > 1;
        if (zoomed && event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveBy(event.getRawX() - mLastX, event.getRawY() - mLastY);
        }
        // Recorded on every event, so the first move measures from where the finger went down.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        return zoomed || super.onTouchEvent(event);
    }
}
