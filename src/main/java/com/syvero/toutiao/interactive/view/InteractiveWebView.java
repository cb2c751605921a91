/*
 * WebView subclass that must be built with an Activity context, since each constructor casts it.
 * On every touch-down it moves a view that is scrolled to the top down by one pixel before normal
 * touch handling.
 */
package com.syvero.toutiao.interactive.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvero.toongine.aewebview.view.AEWebView;

public class InteractiveWebView extends AEWebView {

	private Activity webContext;

	public InteractiveWebView(Context context) {
		super(context);
		setWebcontext((Activity) context);
	}

	public InteractiveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebcontext((Activity) context);
	}

	public InteractiveWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWebcontext((Activity) context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.getScrollY() <= 0)
				this.scrollTo(0, 1);
			break;
		default:
			break;
		}
		// The event is always passed on, so normal WebView touch handling still runs.
		return super.onTouchEvent(event);
	}
}
