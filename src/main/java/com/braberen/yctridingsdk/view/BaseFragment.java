/*
 * Mirrors BaseActivity's subscription and permission handling for fragments, using the fragment's
 * own requestPermissions so results come back to this fragment's onRequestPermissionsResult.
 * onCreate calls registerRxBus, whose base version subscribes to the login and logout events and
 * forwards them to the overridable onLogin and onLogout hooks. All subscriptions are cleared in
 * onDestroy. Dialog results are split by BaseActivity.deliverPermissions.
 */
package com.braberen.yctridingsdk.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the SDK's fragments: hears the SDK's login and logout, drops its requests and bus
 * subscriptions when destroyed, and asks for permissions.
 */
public abstract class BaseFragment extends VisibleHintFragment {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private PermissionResultListener mPermissionListener;
    private int mPermissionRequestCode;

    public abstract String getStatisticTag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRxBus();
    }

    @Override
    public void onDestroy() {
        mSubscriptions.clear();
        super.onDestroy();
    }

    /**
     * Subclasses register their bus events here, after calling super.
     */
    protected void registerRxBus() {
        // An override that skips super drops both of these subscriptions, so onLogin and onLogout
        // would never fire.
        registerEvent(RxEvents.LoginEvent.class, new Action1<RxEvents.LoginEvent>() {
            @Override
            public void call(RxEvents.LoginEvent loginEvent) {
                onLogin();
            }
        });
        registerEvent(RxEvents.LogoutEvent.class, new Action1<RxEvents.LogoutEvent>() {
            @Override
            public void call(RxEvents.LogoutEvent logoutEvent) {
                onLogout();
            }
        });
    }

    protected <T> void registerEvent(Class<T> eventType, Action1<T> action) {
        addRetrofitSubscriber(RxBus.getInstance().toObservable(eventType).subscribe(action));
    }

    public void addRetrofitSubscriber(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Both hooks run on the thread that posted the event, because the subscription sets no
     * scheduler; the defaults do nothing.
     */
    protected void onLogin() {
    }

    protected void onLogout() {
    }

    public void getPermissions(List<String> permissions, int requestCode, PermissionResultListener listener) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // getContext() is null while the fragment is detached, so call this only while it is
            // attached.
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess(permissions);
        } else {
            // Same single-slot rule as the activity: a newer request replaces the pending listener
            // and code.
            mPermissionListener = listener;
            mPermissionRequestCode = requestCode;
            requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is taken and cleared before delivery, so one request yields at most one
        // callback.
        if (mPermissionListener != null && requestCode == mPermissionRequestCode) {
            PermissionResultListener listener = mPermissionListener;
            mPermissionListener = null;
            BaseActivity.deliverPermissions(listener, permissions, grantResults);
        }
    }

    /**
     * Adds nothing; any instance is also a BaseActivity.PermissionResultListener, which is what
     * deliverPermissions takes.
     */
    public interface PermissionResultListener extends BaseActivity.PermissionResultListener {
    }
}
