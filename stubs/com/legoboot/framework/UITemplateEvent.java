package com.legoboot.framework;

/**
 * Stand-in of the UI-template framework (outside code, not served): an event that the main
 * screen sends to a window; type 3 means the window's tab was selected.
 */
public class UITemplateEvent {
    private final int eventType;

    public UITemplateEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
