/*
 * Image span that centres its drawable on the middle of the text line rather than on the baseline.
 * It also adds mOffset pixels of width after the image.
 */
package com.syvero.interact.extra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the text line, with offsetPx of space after it.
 */
public class CenterImageSpan extends ImageSpan {
    /**
     * Gap in pixels added after the image. It is counted in getSize but not drawn.
     */
    private final int mOffset;

    public CenterImageSpan(Context context, int drawableRes, int offsetPx) {
        super(context, drawableRes);
        mOffset = offsetPx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra width moves the following text right by mOffset pixels.
        return super.getSize(paint, text, start, end, fm) + mOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the offset from the baseline to the
        // text's middle. For example, with ascent -40, descent 10 and a drawable 30 high: -15 - 15
        // gives transY = y - 30. The image then spans y-30 to y, centred on y-15.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
