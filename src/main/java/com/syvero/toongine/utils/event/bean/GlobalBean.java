package com.syvero.toongine.utils.event.bean;

/**
 * An event of the GlobalEventBus: its id and its value.
 */
public class GlobalBean {
    private final int eventId;
    private final Value value;

    public GlobalBean(int eventId, Value value) {
        this.eventId = eventId;
        this.value = value;
    }

    public int getEventId() {
        return eventId;
    }

    public Value getValue() {
        return value;
    }
}
