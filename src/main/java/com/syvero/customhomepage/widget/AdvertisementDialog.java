package com.syvero.customhomepage.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The home page's pop-up ad dialog.
 */
public class AdvertisementDialog extends Dialog {

    public AdvertisementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
