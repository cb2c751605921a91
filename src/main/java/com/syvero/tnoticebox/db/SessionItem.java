/*
 * Plain entity that SessionItemDao maps to the SESSION_ITEM table; its fields follow that table's
 * columns in order.
 */
package com.syvero.tnoticebox.db;

/**
 * A notice-box session: one sender's thread of notices, with its count of unread messages.
 */
public class SessionItem {

    /**
     * Null until inserted; SessionItemDao then sets it to the new row id.
     */
    private Long id;
    /**
     * SESSION_ITEM declares no unique constraint on this column, so several rows may share one
     * sessionId.
     */
    private String sessionId;
    private String title;
    /**
     * Primitive because UNREAD_COUNT is NOT NULL; it defaults to 0.
     */
    private int unreadCount;

    public SessionItem() {
    }

    public SessionItem(Long id, String sessionId, String title, int unreadCount) {
        this.id = id;
        this.sessionId = sessionId;
        this.title = title;
        this.unreadCount = unreadCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
