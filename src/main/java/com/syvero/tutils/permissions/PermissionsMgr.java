/*
 * Singleton. A request that still lacks permissions is added to a pending list and sent to the
 * platform. The activity passes the result to notifyPermissionsChange, which settles every pending
 * entry that the result fully grants or partly denies. Entries that the result does not settle
 * stay pending until a later result or clearPendingRequests. Callbacks run outside the lock.
 */
package com.syvero.tutils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones and answers each pending action when the
 * activity hands the result on through notifyPermissionsChange.
 */
public final class PermissionsMgr {
    private static final PermissionsMgr INSTANCE = new PermissionsMgr();
    /**
     * All requests share this code; results are matched to pending entries by permission name, not
     * by code.
     */
    private static final int REQUEST_CODE = 0x7f01;

    private final List<Pending> pending = new ArrayList<>();

    private PermissionsMgr() {
    }

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(activity, permissions)) {
            // When everything is already granted, no dialog appears, nothing is queued, and
            // onGranted runs on the caller's thread.
            action.onGranted(Arrays.asList(permissions));
            return;
        }
        pending.add(new Pending(permissions, action));
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        List<Pending> answered = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                // For example, pending {CAMERA, AUDIO} with a result of CAMERA granted and AUDIO
                // denied is settled as denied. A result granting only CAMERA leaves the entry
                // pending.
                if (granted.containsAll(Arrays.asList(p.permissions)) || !Collections.disjoint(denied, Arrays.asList(p.permissions))) {
                    answered.add(p);
                    it.remove();
                }
            }
        }
        for (Pending p : answered) {
            if (granted.containsAll(Arrays.asList(p.permissions))) {
                // Receives every permission granted in this result, which may include other
                // requests' permissions.
                p.action.onGranted(granted);
            } else {
                p.action.onDenied(denied);
            }
        }
    }

    public synchronized void clearPendingRequests(String[] permissions) {
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            // Arrays.equals needs the same names in the same order.
            if (Arrays.equals(it.next().permissions, permissions)) {
                it.remove();
            }
        }
    }

    private static final class Pending {
        final String[] permissions;
        final PermissionsResultAction action;

        Pending(String[] permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }
}
