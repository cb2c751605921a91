/*
 * Builds a centered horizontal row of a ProgressBar and a text label, with every size taken from
 * one 12 dp padding.
 */
package com.syvero.toongine.nativeapi.common.refreshView.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A turning wheel with a line of text, shown while the SpringView is pulled.
 */
class RotationView extends LinearLayout {

    RotationView(Context context, int textId) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels. At density 3 this is 36 px, so the wheel is 72 px square and the text
        // sits 36 px to its right.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        int size = 2 * padding;
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(textId);
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }
}
