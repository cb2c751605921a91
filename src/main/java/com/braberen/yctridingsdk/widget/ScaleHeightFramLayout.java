/*
 * Sizes a FrameLayout's height from its width at a fixed width-to-height ratio, taken from the
 * ratiowidthdividerheight attribute or from setWidthDHeight; while the ratio is zero or less,
 * measuring is left to FrameLayout unchanged.
 */
package com.braberen.yctridingsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.braberen.yctridingsdk.R;

/**
 * 定比高度的FrameLayout
 */
public class ScaleHeightFramLayout extends FrameLayout {

    /**
     * Width divided by height; -1 means no ratio is set.
     */
    private float mWidthDHeight;

    public ScaleHeightFramLayout(Context context) {
        super(context);
        mWidthDHeight = -1;
    }

    public ScaleHeightFramLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWidthDHeight = -1;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioView,
                defStyle, 0);
        // When the attribute is absent, the -1 default keeps the ratio off.
        mWidthDHeight = array.getFloat(R.styleable.RatioView_ratiowidthdividerheight, -1);
        array.recycle();
    }

    public ScaleHeightFramLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidthDHeight > 0) {
            // Children are measured against the derived height, not the parent's offer.
            super.onMeasure(widthMeasureSpec, makeRadioHeight(widthMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int makeRadioHeight(int widthMeasureSpec) {
        int specSizeWith = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height is exact and truncated by the cast: a width of 1000 at ratio 3 gives 333.
        return View.MeasureSpec.makeMeasureSpec((int) (specSizeWith / mWidthDHeight), View.MeasureSpec.EXACTLY);
    }

    public void setWidthDHeight(float widthDHeight) {
        mWidthDHeight = widthDHeight;
        // Without a new layout pass, the new ratio would wait for an unrelated measure.
        requestLayout();
    }
}
