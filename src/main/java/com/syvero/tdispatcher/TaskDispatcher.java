/*
 * Static helper that runs Runnables either on a shared background thread pool or on the Android
 * main thread; it cannot be instantiated.
 */
package com.syvero.tdispatcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool or on the main thread.
 */
public final class TaskDispatcher {
    /**
     * A cached pool reuses idle threads and creates new ones when none is free.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskDispatcher() {
    }

    public static void exec(Runnable task) {
        POOL.execute(task);
    }

    public static void postMain(Runnable task) {
        MAIN.post(task);
    }
}
