/*
 * Base activity built on one template in onCreate. It records itself as context, inflates
 * getLayoutId(), sets it as the content view, calls bindUI, then calls initData, so views are
 * bound before any data work. The presenter is created only on the first getP() call, and attached
 * to this activity at that point. The $ helpers are findViewById calls cast to the caller's
 * expected type.
 */
package com.syvero.interact.interactive.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base activity with a lazily made presenter: sets the layout, binds it, then hands over to
 * initData.
 */
public abstract class XPermissionActivity<P extends IPresent> extends AppCompatActivity implements IView<P> {
    protected Activity context;
    private P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        bindUI(rootView);
        initData(savedInstanceState);
    }

    public void bindUI(View rootView) {
    }

    public abstract int getLayoutId();

    public abstract P newP();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Creates the presenter and attaches it once. If newP returns null, newP is tried again on the
     * next call.
     */
    @SuppressWarnings("unchecked")
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    /**
     * The cast is not checked here, so a wrong target type fails with a ClassCastException where
     * the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
