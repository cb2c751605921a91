package com.braberen.yctridingsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

public class YctPermissionUtil {

    /**
     * On Android M and later this checks the runtime grant. Earlier versions grant at install, so
     * the manifest check is used; so is the overlay permission, which is granted in settings, not
     * at run time.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            return hasManifestPermission(context, permission);
        }

        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private static boolean hasManifestPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                try {
                    Method method = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                    return (Boolean) method.invoke(null, context);
                } catch (Exception ignored) {
                }
            }
        }

        PackageManager packageManager = context.getPackageManager();
        // Checks the permission against this app's own package name.
        return packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
