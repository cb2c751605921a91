/*
 * The load-more indicator: a RotationView carrying the pull-to-load-more text.
 */
package com.syvero.toongine.nativeapi.common.refreshView.container;

import android.content.Context;

import com.syvero.adapter.R;

public class RotationFooter extends RotationView {
    public RotationFooter(Context context) {
        super(context, R.string.toongine_pull_loadmore);
    }
}
