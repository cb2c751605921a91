package com.syvero.toutiao.interactive.bean;

/**
 * RxBus event: switch the headline tab to the tag with this id (a class of its own, so that the
 * interaction tab, on the same bus, does not follow).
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
