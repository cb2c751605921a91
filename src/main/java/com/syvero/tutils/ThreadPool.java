/*
 * Each handler is created lazily on first request under the class lock and reused afterwards.
 */
package com.syvero.tutils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handlers for work off the main thread (one background looper) and on it.
 */
public final class ThreadPool {
    private static Handler ioHandler;
    private static Handler mainHandler;

    private ThreadPool() {
    }

    public static synchronized Handler getIOThreadHandler() {
        if (ioHandler == null) {
            HandlerThread thread = new HandlerThread("io");
            // The thread is started before getLooper, which waits until the looper exists. Tasks
            // on this handler run one at a time, in posting order.
            thread.start();
            ioHandler = new Handler(thread.getLooper());
        }
        return ioHandler;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
