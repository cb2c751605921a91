package com.syvero.interact.interactive.bean;

/**
 * RxBus event: switch the interaction tab to the tag with this id.
 */
public class EventTabBarChange {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
