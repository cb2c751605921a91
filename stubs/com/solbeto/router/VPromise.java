package com.solbeto.router;

import com.solbeto.router.interfaces.IMirror;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in of the router library: a route opened by AndroidRouter and the promise its provider
 * answers. call(...) runs the route on the caller's thread (or a new thread after
 * callOnSubThread()); getValue(...) runs it and waits for the answer. A host without a mirror,
 * an unknown path or a provider's exception rejects.
 */
public class VPromise {
    private static final Map<String, IMirror> MIRRORS = new ConcurrentHashMap<>();

    private final String scheme;
    private final String host;
    private final String path;
    private final Map<String, ?> params;
    private boolean onSubThread;
    private final CountDownLatch done = new CountDownLatch(1);
    private Resolve resolve;
    private Reject reject;
    private Object value;

    VPromise(String scheme, String host, String path, Map<String, ?> params) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = params;
    }

    public String getTag() {
        return scheme + "://" + host + path;
    }

    public VPromise callOnSubThread() {
        onSubThread = true;
        return this;
    }

    public void call() {
        call(null, null);
    }

    public <R> void call(Resolve<R> resolve) {
        call(resolve, null);
    }

    public void call(Reject reject) {
        call(null, reject);
    }

    public <R> void call(Resolve<R> resolve, Reject reject) {
        this.resolve = resolve;
        this.reject = reject;
        if (onSubThread) {
            new Thread(this::run, "router " + getTag()).start();
        } else {
            run();
        }
    }

    public Object getValue() {
        return getValue(null);
    }

    public <R> R getValue(Reject reject) {
        call(null, reject);
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return (R) value;
    }

    public <R> void resolve(R result) {
        synchronized (this) {
            if (done.getCount() == 0) {
                return;
            }
            value = result;
            done.countDown();
        }
        if (resolve != null) {
            resolve.call(result);
        }
    }

    public void reject(Exception e) {
        synchronized (this) {
            if (done.getCount() == 0) {
                return;
            }
            done.countDown();
        }
        if (reject != null) {
            reject.call(e);
        }
    }

    private void run() {
        try {
            ParamsWrapper pw = new ParamsWrapper(params);
            pw.put("promise", this);
            pw.put("scheme", scheme);
            mirror().invoke(path.toLowerCase(), pw);
        } catch (Exception e) {
            reject(e);
        }
    }

    private IMirror mirror() throws Exception {
        String name = "com.solbeto.router.module.Mirror_" + scheme + "_" + host.toLowerCase();
        IMirror mirror = MIRRORS.get(name);
        if (mirror == null) {
            mirror = (IMirror) Class.forName(name).newInstance();
            MIRRORS.put(name, mirror);
        }
        return mirror;
    }
}
