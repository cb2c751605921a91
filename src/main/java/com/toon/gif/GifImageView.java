/*
 * Plays the GIF by deriving the frame time from elapsed uptime modulo the movie's duration, then
 * calling invalidate so onDraw runs again. Without a decoded movie it draws as a plain ImageView.
 */
package com.toon.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF file in a loop, fitted to the view and centred.
 */
public class GifImageView extends ImageView {
    private Movie movie;
    private long movieStart;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie frames are drawn through a software layer rather than the hardware-accelerated
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /** Plays the GIF at path; false when it cannot be read. */
    public boolean setGifFromPath(String path) {
        movie = Movie.decodeFile(path);
        // Zero makes the next draw restart playback from the first frame.
        movieStart = 0;
        invalidate();
        return movie != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0, such as a single-frame GIF, would divide by zero, so 1000 ms is used
        // instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // The smaller scale fits the whole movie. For example, a 300x300 view and a 100x50 movie
        // give scale 3; the movie is drawn at (0, 25) in scaled units, which is 75 px from the
        // top.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
        canvas.restore();
        // Requests another frame at once, so the animation keeps running while the view is drawn.
        invalidate();
    }
}
