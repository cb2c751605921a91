/*
 * RecyclerView subclass used for the home page's app list. It adds no behaviour of its own.
 */
package com.syvero.customhomepage.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The home page's app list.
 */
public class BetterRecyclerView extends RecyclerView {

    /**
     * Only the XML inflation constructor exists, so this view cannot be built from code alone.
     */
    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
