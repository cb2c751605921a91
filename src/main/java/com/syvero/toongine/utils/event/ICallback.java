/*
 * One method that receives a single value of type T.
 */
package com.syvero.toongine.utils.event;

public interface ICallback<T> {
    void call(T t);
}
