package com.braberen.yctridingsdk.widget.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The pull-up footer of a SpringView: a line of text.
 */
public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
