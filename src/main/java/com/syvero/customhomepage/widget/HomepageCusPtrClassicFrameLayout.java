/*
 * Pull-to-refresh frame from the ultra-ptr library, used by the home page. It keeps the classic
 * header and all of the parent's behaviour.
 */
package com.syvero.customhomepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The home page's pull-to-refresh frame.
 */
public class HomepageCusPtrClassicFrameLayout extends PtrClassicFrameLayout {

    /**
     * The only constructor is the one used for XML inflation.
     */
    public HomepageCusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
