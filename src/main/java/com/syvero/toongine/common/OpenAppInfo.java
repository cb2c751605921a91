/*
 * Holds only the ID of an app to open, as a public field.
 */
package com.syvero.toongine.common;

public class OpenAppInfo {
    public String appId;
}
