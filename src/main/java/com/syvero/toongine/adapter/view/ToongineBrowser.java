/*
 * Keeps, for the whole process, a weak reference to the ToongineView last passed to
 * setCurrentwebview, so getCurWebview returns null before any is set or once that view has been
 * garbage collected.
 */
package com.syvero.toongine.adapter.view;

import java.lang.ref.WeakReference;

/**
 * Knows the ToongineView built last, the one shown.
 */
public class ToongineBrowser {
    private static final ToongineBrowser INSTANCE = new ToongineBrowser();
    private WeakReference<ToongineView> current = new WeakReference<>(null);

    public static ToongineBrowser getInstance() {
        return INSTANCE;
    }

    public void setCurrentwebview(ToongineView toongineView) {
        current = new WeakReference<>(toongineView);
    }

    public ToongineView getCurWebview() {
        return current.get();
    }
}
