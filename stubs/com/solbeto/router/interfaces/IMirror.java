package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

/**
 * Stand-in of the router library: a Mirror_&lt;scheme&gt;_&lt;host&gt; class serves the paths of one host.
 */
public interface IMirror {
    void invoke(String vprotocol, ParamsWrapper pw) throws Exception;
}
