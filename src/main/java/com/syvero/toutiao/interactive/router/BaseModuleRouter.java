/*
 * Gives module routers a logging hook and a guard that replaces a null Observable with one that
 * emits a single null item.
 */
package com.syvero.toutiao.interactive.router;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseModuleRouter {

    protected void printLog(String module_name, String api_address, String method_name) {
        printLog("AndroidRouter", module_name, api_address, method_name);
    }

    protected void printLog(String module_name, String api_address, String method_name, String log) {
    }

    /**
     * Returns o unchanged when it is present. When it is null, each subscriber to the replacement
     * receives one onNext(null), so callers can subscribe without a null check.
     */
    protected <T> Observable<T> filterNull(Observable<T> o) {
        if (o == null)
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    subscriber.onNext(null);
                }
            });

        return o;
    }

}
