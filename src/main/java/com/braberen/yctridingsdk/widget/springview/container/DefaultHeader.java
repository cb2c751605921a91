package com.braberen.yctridingsdk.widget.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The pull-down header of a SpringView: a line of text.
 */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
