/*
 * Empty start and repeat callbacks let subclasses implement only onAnimationEnd, which stays
 * abstract.
 */
package com.syvero.toutiao.interactive.lisener;

import android.view.animation.Animation;

public abstract class BasicAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
