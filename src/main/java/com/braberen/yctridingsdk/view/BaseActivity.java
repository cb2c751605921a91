/*
 * Each screen pushes itself onto ActivityManager in onCreate and removes itself in onDestroy.
 * Every subscription it makes is collected in one CompositeSubscription, which onDestroy clears.
 * registerRxBus runs inside onCreate, so subclass handlers are subscribed before the subclass's
 * own onCreate body continues after super. getPermissions answers at once when everything is
 * already granted; otherwise it stores one listener and request code, which
 * onRequestPermissionsResult consumes. deliverPermissions splits the dialog results and is shared
 * with BaseFragment.
 */
package com.braberen.yctridingsdk.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.braberen.yctridingsdk.util.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the SDK's screens: keeps the open screens in ActivityManager, drops its requests and
 * bus subscriptions when destroyed, and asks for permissions.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * clear() unsubscribes everything held but leaves the composite usable, unlike unsubscribe();
     * both registerEvent and addRetrofitSubscriber add their subscriptions here.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Only one pending request is tracked: a second getPermissions call that needs a dialog before
     * the first result arrives replaces this listener and code, and the first listener is then
     * never called.
     */
    private PermissionResultListener mPermissionListener;
    private int mPermissionRequestCode;

    protected abstract boolean hasFragment();

    protected abstract String getStatisticTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().push(this);
        registerRxBus();
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.clear();
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Subclasses register their bus events here.
     */
    protected void registerRxBus() {
    }

    /**
     * No scheduler is set, so the action runs on whichever thread calls post; it stops once
     * onDestroy clears the composite.
     */
    protected <T> void registerEvent(Class<T> eventType, Action1<T> action) {
        addRetrofitSubscriber(RxBus.getInstance().toObservable(eventType).subscribe(action));
    }

    public void addRetrofitSubscriber(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    public void getPermissions(List<String> permissions, int requestCode, PermissionResultListener listener) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        // Example: if two permissions are asked and one is already granted, only the other goes to
        // the dialog; if both are granted, onSuccess receives the caller's full list and no dialog
        // appears.
        if (denied.isEmpty()) {
            listener.onSuccess(permissions);
        } else {
            mPermissionListener = listener;
            mPermissionRequestCode = requestCode;
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared before delivery, so a repeated callback with the same code does
        // nothing; results for other codes only reach super.
        if (mPermissionListener != null && requestCode == mPermissionRequestCode) {
            PermissionResultListener listener = mPermissionListener;
            mPermissionListener = null;
            deliverPermissions(listener, permissions, grantResults);
        }
    }

    public interface PermissionResultListener {
        void onSuccess(List<String> grantedPermissions);

        void onFailed(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    /**
     * Here onSuccess receives only the permissions that went through the dialog, not the already
     * granted ones from the caller's list; empty arrays leave denied empty, so the listener gets
     * onSuccess with an empty list.
     */
    static void deliverPermissions(PermissionResultListener listener, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            listener.onSuccess(granted);
        } else {
            listener.onFailed(granted, denied);
        }
    }
}
