package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.common.utils.permissions.PermissionResult;

import java.util.Map;

/**
 * Implemented by the activity that hosts a web app: its user info ("cookies", "headers") and
 * the answer to a permission request.
 */
public interface ToongineProvider {
    Map<String, Object> getUserInfo();

    void registPermission(PermissionResult permissionResult);
}
