package com.solbeto.router;

/**
 * Stand-in of the router library: receives a route's result.
 */
public interface Resolve<T> {
    void call(T result);
}
