/*
 * Marker interface typing a view by its presenter. It has no methods.
 */
package com.syvero.interact.interactive.common;

public interface IView<P> {
}
