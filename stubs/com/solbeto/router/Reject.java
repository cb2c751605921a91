package com.solbeto.router;

/**
 * Stand-in of the router library: receives a route's failure.
 */
public interface Reject {
    void call(Exception e);
}
