/*
 * Supplies a window plugin whose window is one lazily created InteractiveFragment with the
 * "margin_buttom" argument set to true. It reports window type 1 and, after the base handling,
 * tracks "HomeHeadTop" for window events of type 3.
 */
package com.syvero.toutiao.provider;

import android.content.Context;
import android.os.Bundle;

import com.legoboot.framework.UITemplateEvent;
import com.legoboot.framework.WindowPlugin;
import com.syvero.tdatacollection.SensorsDataUtils;
import com.syvero.toutiao.interactive.view.InteractiveFragment;

public class InteractMainViewManager extends WindowPlugin {

    private InteractiveFragment fragment;

    @Override
    public Object getWindow(Context context) {
        // The fragment is built only on the first call and reused afterwards, so its arguments are
        // set once.
        if (fragment  == null){
            fragment = new InteractiveFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("margin_buttom",true);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    @Override
    public int getWindowType() {

        return 1;
    }

    @Override
    public void onWindowEvent(UITemplateEvent event) {
        super.onWindowEvent(event);
        // event type 3 is tracked as a home header event
        if (event.getEventType() == 3) {
            SensorsDataUtils.track("HomeHeadTop");
        }
    }
}
