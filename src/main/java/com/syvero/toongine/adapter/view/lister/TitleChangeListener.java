/*
 * Callback told whether the title is shown and each new title.
 */
package com.syvero.toongine.adapter.view.lister;

public interface TitleChangeListener {
    void isShowTitle(boolean show);

    void onTitleChange(String title);
}
