/*
 * Keeps a static map from event id to an insertion-ordered map of owner to callback. register and
 * unRegister change that map under the class lock. post copies the callbacks for the bean's id
 * under the same lock and then calls them after releasing it, so a callback may register or
 * unregister without altering the loop in progress.
 */
package com.syvero.toongine.utils.event;

import com.syvero.toongine.utils.event.bean.GlobalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers events by id, on the posting thread, to the callbacks registered for that id. An owner
 * holds one callback per id: registering again replaces it.
 */
public final class GlobalEventBus {
    /**
     * Event id to (owner to callback); entries are only added or emptied, never removed, so an id
     * keeps its inner map after every owner leaves.
     */
    private static final Map<Integer, Map<Object, ICallback<GlobalBean>>> LISTENERS = new HashMap<>();

    private GlobalEventBus() {
    }

    public static synchronized void register(Object owner, int eventId, ICallback<GlobalBean> callback) {
        Map<Object, ICallback<GlobalBean>> owners = LISTENERS.get(eventId);
        if (owners == null) {
            // LinkedHashMap calls back in first-registration order, and putting an existing owner
            // again keeps its place.
            owners = new LinkedHashMap<>();
            LISTENERS.put(eventId, owners);
        }
        owners.put(owner, callback);
    }

    /**
     * Removes the owner under every id in one pass.
     */
    public static synchronized void unRegister(Object owner) {
        for (Map<Object, ICallback<GlobalBean>> owners : LISTENERS.values()) {
            owners.remove(owner);
        }
    }

    public static void post(GlobalBean bean) {
        List<ICallback<GlobalBean>> callbacks;
        synchronized (GlobalEventBus.class) {
            Map<Object, ICallback<GlobalBean>> owners = LISTENERS.get(bean.getEventId());
            if (owners == null) {
                return;
            }
            // A snapshot, so changes made during delivery take effect from the next post.
            callbacks = new ArrayList<>(owners.values());
        }
        for (ICallback<GlobalBean> callback : callbacks) {
            callback.call(bean);
        }
    }
}
