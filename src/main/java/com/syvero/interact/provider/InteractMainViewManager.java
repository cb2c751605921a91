/*
 * Window plugin that hands out one shared interactive fragment and records a tracking event each
 * time its window is selected.
 */
package com.syvero.interact.provider;

import android.content.Context;
import android.os.Bundle;

import com.legoboot.framework.UITemplateEvent;
import com.legoboot.framework.WindowPlugin;
import com.syvero.interact.interactive.view.InteractiveFragment;
import com.syvero.tdatacollection.SensorsDataUtils;

public class InteractMainViewManager extends WindowPlugin{

    private InteractiveFragment fragment;

    @Override
    public Object getWindow(Context context) {
        // The fragment is built only on the first call and the same instance is returned
        // afterwards, with the "margin_buttom" argument set to true.
        if(fragment == null){
            fragment = new InteractiveFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("margin_buttom", true);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getWindowType() {
        // bottom tab window
        return 1;
    }

    @Override
    public void onWindowEvent(UITemplateEvent event) {
        super.onWindowEvent(event);

        // window selected
        if(event.getEventType() == 3){
            SensorsDataUtils.track("HomeInteraction");
        }
    }
}
