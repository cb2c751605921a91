package org.raphets.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in of the RoundImageView library (not served by Maven Central): an ImageView drawn clipped
 * to a circle (type 0) or to a rectangle with rounded corners (type 1).
 */
public class RoundImageView extends ImageView {
    private int mType;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        if (mType == 0) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            float r = 8 * getResources().getDisplayMetrics().density;
            mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
