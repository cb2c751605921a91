/*
 * Base for popups built from a layout inflated once in the constructor and shown at the bottom,
 * center or top of the screen. Subclasses fill in bindElement and bindEvent, which popUp calls on
 * every show after the PopupWindow exists. popUp dims the host activity's window to half alpha and
 * sets a dismiss listener that calls the optional IPopUp callback and restores full alpha; close
 * only dismisses. Gravity and animation must be chosen with setPopUpLocation and forbidAnnotation
 * before popUp, since popUp reads them when it shows the window.
 */
package com.braberen.yctridingsdk.view.widget.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.braberen.yctridingsdk.R;

public abstract class BasePopUpWindow {
    protected PopupWindow popupWindow;
    /**
     * Gravity passed to showAtLocation; it stays BOTTOM unless setPopUpLocation picks another.
     */
    protected int location = Gravity.BOTTOM;
    protected boolean forbidAnnotation = false;
    protected Activity baseActivity;
    protected LayoutInflater inflater;
    protected View baseView;
    protected IPopUp iPopUp;

    public BasePopUpWindow(Activity baseActivity, int Layout) {
        this.baseActivity = baseActivity;
        inflater = (LayoutInflater) baseActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root view's own layout params from XML are not
        // applied; width and height come from the PopupWindow constructor in popUp.
        baseView = inflater.inflate(Layout, null);
    }

    public BasePopUpWindow(Activity baseActivity, int Layout, IPopUp iPopUp) {
        this.baseActivity = baseActivity;
        inflater = (LayoutInflater) baseActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        baseView = inflater.inflate(Layout, null);
        this.iPopUp = iPopUp;
    }

    public abstract void bindElement();

    public abstract void bindEvent();

    /**
     * Flags are checked in the order center, bottom, top, and the first true one wins; with all
     * three false the previous gravity is kept. Example: (false, true, true) gives BOTTOM.
     */
    public void setPopUpLocation(boolean center, boolean bottom, boolean top) {
        if (center) {
            location = Gravity.CENTER;
        } else if (bottom) {
            location = Gravity.BOTTOM;
        } else if (top) {
            location = Gravity.TOP;
        }
    }

    public void forbidAnnotation() {
        forbidAnnotation = true;
    }

    @SuppressLint("WrongConstant")
    public void popUp() {
        if (baseView != null) {
            // The window is created on the first popUp and reused afterwards, at full width and
            // content height.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(baseView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            }
            popupWindow.setFocusable(true);
            // The dismiss listener captures this same attributes object so it can set alpha back
            // to 1 on it.
            final WindowManager.LayoutParams wlBackground = baseActivity.getWindow().getAttributes();
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            wlBackground.alpha = 0.5f;
            baseActivity.getWindow().setAttributes(wlBackground);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs from the dismiss listener, so beforeClose fires on every dismissal,
                    // whether it comes from close() or from the window itself.
                    if (iPopUp != null) {
                        iPopUp.beforeClose();
                    }
                    wlBackground.alpha = 1f;
                    baseActivity.getWindow().setAttributes(wlBackground);
                }
            });
            // Subclass hooks run on each show, after popupWindow is set, so they may use it.
            bindElement();
            bindEvent();
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!forbidAnnotation) {
                popupWindow.setAnimationStyle(R.style.popupAnimation);
            }
            popupWindow.showAtLocation(baseView,
                    location, 0, 0);
        }
    }

    /**
     * Does nothing if popUp was never called or the window is already hidden.
     */
    public void close() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public interface IPopUp {
        void beforeClose();
    }
}
