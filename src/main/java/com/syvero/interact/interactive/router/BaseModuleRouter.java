/*
 * Base for module routers. It gives subclasses a logging hook whose three-argument form passes
 * "AndroidRouter" as the first argument. filterNull turns a null Observable into one that emits a
 * single null, so callers can subscribe without checking for null.
 */
package com.syvero.interact.interactive.router;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseModuleRouter {

    protected void printLog(String scheme, String host, String path, String msg) {
    }

    protected void printLog(String routerType, String moduleTag, String url) {
        this.printLog("AndroidRouter", routerType, moduleTag, url);
    }

    /**
     * Returns an observable that emits null when the given observable is null.
     */
    protected <T> Observable<T> filterNull(Observable<T> o) {
        if (o == null) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    subscriber.onNext(null);
                }
            });
        } else {
            return o;
        }
    }
}
