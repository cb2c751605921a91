package com.syvero.tutils.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a crop frame of the asked proportions; the picture can be moved and
 * zoomed and always covers the frame. saveCrop() gives the framed part at the asked size.
 */
public class TCropImageView extends View {
    private static final float FRAME_PART = 0.8f;
    private static final int MAX_SIDE = 2048;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private int xLength, yLength, cropType = 1;
    private float lastX, lastY;

    public TCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    /** The size of the saved picture in pixels; it also gives the frame its proportions. */
    public void setSize(int xLength, int yLength) {
        this.xLength = xLength;
        this.yLength = yLength;
        placeImage();
    }

    /** 1: square corners; 2: a round frame is drawn. */
    public void setCropType(int cropType) {
        this.cropType = cropType;
        invalidate();
    }

    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        placeImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeImage();
    }

    /** Centres the frame in the view and scales the picture to just cover it. */
    private void placeImage() {
        int w = getWidth() > 0 ? getWidth() : (bitmap == null ? 0 : bitmap.getWidth());
        int h = getHeight() > 0 ? getHeight() : (bitmap == null ? 0 : bitmap.getHeight());
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        float ratio = xLength > 0 && yLength > 0 ? (float) yLength / xLength : 1f;
        float fw = Math.min(w * FRAME_PART, h * FRAME_PART / ratio);
        frame.set((w - fw) / 2, (h - fw * ratio) / 2, (w + fw) / 2, (h + fw * ratio) / 2);
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    private void keepCovered() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = shown.left > frame.left ? frame.left - shown.left : Math.max(0, frame.right - shown.right);
        float dy = shown.top > frame.top ? frame.top - shown.top : Math.max(0, frame.bottom - shown.bottom);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropType == 2) {
            outside.addOval(frame, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawOval(frame, border);
        } else {
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawRect(frame, border);
        }
    }

    /** The framed part of the picture, scaled to xLength x yLength when a size was set. */
    public Bitmap saveCrop() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left)), top = Math.max(0, Math.round(src.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(src.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(src.height())));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (xLength > 0 && yLength > 0) {
            return Bitmap.createScaledBitmap(cropped, xLength, yLength, true);
        }
        return cropped;
    }
}
