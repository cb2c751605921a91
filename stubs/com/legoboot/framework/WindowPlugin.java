package com.legoboot.framework;

import android.content.Context;

/**
 * Stand-in of the UI-template framework (outside code, not served): a window that the main
 * screen shows as one of its tabs.
 */
public abstract class WindowPlugin {
    public abstract Object getWindow(Context context);

    public abstract int getWindowType();

    public void onWindowEvent(UITemplateEvent event) {
    }
}
