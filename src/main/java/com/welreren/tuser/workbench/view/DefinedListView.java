package com.welreren.tuser.workbench.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The "my" tab's list: the header and the function rows.
 */
public class DefinedListView extends ListView {

    public DefinedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
