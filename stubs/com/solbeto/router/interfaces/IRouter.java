package com.solbeto.router.interfaces;

/**
 * Stand-in of the router library: marker of a provider class.
 */
public interface IRouter {
}
