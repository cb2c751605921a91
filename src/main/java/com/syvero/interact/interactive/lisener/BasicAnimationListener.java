/*
 * Gives empty start and repeat callbacks, so subclasses only need to implement onAnimationEnd.
 */
package com.syvero.interact.interactive.lisener;

import android.view.animation.Animation;

public abstract class BasicAnimationListener implements Animation.AnimationListener {
    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
