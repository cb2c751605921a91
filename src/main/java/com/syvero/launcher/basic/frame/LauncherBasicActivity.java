package com.syvero.launcher.basic.frame;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Base of the launcher's screens: onCreate runs initStart, sets the layout that initLayout makes,
 * then initView and initBusiness; onDestroy runs destroyView; permission answers reach
 * permissionsResult.
 */
public abstract class LauncherBasicActivity extends Activity {
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStart();
        setContentView(initLayout());
        initView();
        initBusiness();
    }

    protected void initStart() {
    }

    protected abstract View initLayout();

    protected void initView() {
    }

    protected void initBusiness() {
    }

    protected void destroyView() {
    }

    protected void permissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Asks for the permissions unless the one that matters is already granted; either way the
     * answer reaches permissionsResult.
     */
    protected void verifyPermissions(String permission, String[] permissions) {
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = ActivityCompat.checkSelfPermission(this, permissions[i]);
            }
            permissionsResult(permissions, grantResults);
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            permissionsResult(permissions, grantResults);
        }
    }

    /** The launcher's screens show no loading dialog, so there is none to close. */
    public void dismissLoading() {
    }

    @Override
    protected void onDestroy() {
        destroyView();
        super.onDestroy();
    }
}
