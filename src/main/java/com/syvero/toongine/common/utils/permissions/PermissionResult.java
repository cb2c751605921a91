package com.syvero.toongine.common.utils.permissions;

/**
 * Told the outcome of a permission request: 1 granted, anything else refused.
 */
public interface PermissionResult {
    void permissionResult(int flag);
}
