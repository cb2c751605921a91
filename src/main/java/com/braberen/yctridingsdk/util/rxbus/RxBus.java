/*
 * One shared instance relays every posted object to current subscribers; toObservable narrows that
 * single stream to one class, and ofType also lets through instances of its subclasses.
 */
package com.braberen.yctridingsdk.util.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: events posted here reach every subscriber of their type.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * PublishSubject replays nothing, so a subscriber sees only events posted after it subscribes;
     * the serialized wrapper lets several threads call post.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
