/*
 * Plain entity that MsgItemDao maps to the MSG_ITEM table; its fields follow that table's columns
 * in order.
 */
package com.syvero.tnoticebox.db;

/**
 * A notice-box message of the session sessionId, sent at time (ms).
 */
public class MsgItem {

    /**
     * Null until the row is inserted; MsgItemDao then sets it to the new row id.
     */
    private Long id;
    private String sessionId;
    private String content;
    /**
     * Primitive because the TIME column is NOT NULL; an unset time is stored as 0.
     */
    private long time;

    public MsgItem() {
    }

    public MsgItem(Long id, String sessionId, String content, long time) {
        this.id = id;
        this.sessionId = sessionId;
        this.content = content;
        this.time = time;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
