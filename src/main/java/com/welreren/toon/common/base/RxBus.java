/*
 * Wraps one shared PublishSubject. send hands an event to the current subscribers, and
 * toObservable passes on only the events that are instances of the given type. Nothing is replayed
 * to subscribers who join later.
 */
package com.welreren.toon.common.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: send(event) reaches every subscriber of the event's type.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so that onNext calls from several threads reach subscribers one after another.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
