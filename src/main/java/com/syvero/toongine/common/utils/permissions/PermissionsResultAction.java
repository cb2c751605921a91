package com.syvero.toongine.common.utils.permissions;

import java.util.List;

/**
 * The answer to a permission request made through PermissionsMgr.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted(List<String> permissions);

    public abstract void onDenied(List<String> permissions);
}
