/*
 * Shows custom toasts built from inflated layouts, either near the top with a background chosen by
 * level, or centred on screen. All show paths share one static Toast: each call cancels the
 * previous toast before building a new one, so only the latest message stays visible, and cancle
 * clears it. A custom window animation is set by reflection through the toast's internal mTN and
 * mParams fields. If those fields are absent, the default animation remains.
 */
package com.braberen.yctridingsdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braberen.yctridingsdk.R;

import java.lang.reflect.Field;

public class YToast {

	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;

	/**
	 * Indexed by the clamped level 0 to 2, one background per LEVEL constant.
	 */
	private static int[] BG_RESIDS = new int[]{	R.drawable.bg_y_toast_level_0, 
												R.drawable.bg_y_toast_level_1,
												R.drawable.bg_y_toast_level_2};

	private static Toast sToast;
	/**
	 * -1 marks the default top offset as not yet computed; once filled it is reused by every later
	 * call.
	 */
	private static int sDefaultOffsetY = -1;

	/**
	 * 设置动画
	 * 
	 * @param toast
	 * @param windowAnimations
	 */
	private static void setToastAnim(Toast toast, int windowAnimations) {
		// Any reflection failure, such as the internal fields not existing, is caught and printed,
		// and the toast keeps its default animation.
		try {
			Object mTN = getField(toast, "mTN");
			if (mTN != null) {
				Object mParams = getField(mTN, "mParams");
				if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
					params.windowAnimations = windowAnimations;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object getField(Object object, final String name) throws NoSuchFieldException, IllegalAccessException {
		// Looks only at fields declared on the runtime class itself, not inherited ones; a missing
		// field throws NoSuchFieldException rather than returning null.
		final Field field = object.getClass().getDeclaredField(name);
		if (field != null) {
			field.setAccessible(true);
			return field.get(object);
		}
		return null;
	}

	public static void show(Context context, String message, Integer imgResid, int duration, int level, int offsetY) {
		if (context != null) {
			// Clamping keeps the BG_RESIDS index within 0..2: level 5 becomes 2 and -1 becomes 0.
			level = Math.min(Math.max(level, 0), 2);

			View v = LayoutInflater.from(context).inflate(R.layout.view_y_toast, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.y_toast_imageview);
			TextView textView = (TextView) v.findViewById(R.id.y_toast_textview);
			v.setBackgroundResource(BG_RESIDS[level]);
			// A null image id hides the icon entirely, so it takes no space in the layout.
			if (imgResid == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(imgResid);
			}
			textView.setText(message);

			// Cancelling the shared toast first stops messages from queueing behind one another.
			if (sToast != null) {
				sToast.cancel();
			}

			sToast = new Toast(context);
			// 设置自定义的动画，默认动画为toast.xml 中设置的
			setToastAnim(sToast, R.style.XToast_animation);
			sToast.setDuration(duration);
			sToast.setView(v);
			sToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
			sToast.show();
		}
	}

	public static void show(Context context, int messageResid, Integer imgResid, int duration, int level, int offsetY) {
		if (context != null) {
			show(context, context.getString(messageResid), imgResid, duration, level, offsetY);
		}
	}

	public static void show(Context context, String message, Integer imgResid, int duration, int level) {
		if (context != null) {
			if (sDefaultOffsetY < 0) {
				// Computed from the first context seen: a title bar height of 48 px gives 48 * 5 /
				// 4 = 60 px from the top.
				sDefaultOffsetY = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height) * 5 / 4;
			}
			show(context, message, imgResid, duration, level, sDefaultOffsetY);
		}
	}

	public static void show(Context context, int messageResid, Integer imgResid, int duration, int level) {
		if (context != null) {
			show(context, context.getString(messageResid), imgResid, duration, level);
		}
	}

	public static void showCenter(Context context, String message, Integer imgResid, int duration) {
		if (context != null) {
			View v = LayoutInflater.from(context).inflate(R.layout.view_y_toast_center, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.y_toast_imageview);
			TextView textView = (TextView) v.findViewById(R.id.y_toast_textview);
			if (imgResid == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(imgResid);
			}
			textView.setText(message);

			if (sToast != null) {
				sToast.cancel();
			}

			sToast = new Toast(context);
			// 设置自定义的动画，默认动画为toast.xml 中设置的
			setToastAnim(sToast, R.style.XToast_animation_center);
			sToast.setDuration(duration);
			sToast.setView(v);
			sToast.setGravity(Gravity.CENTER, 0, 0);
			sToast.show();
		}
	}

	public static void showCenter(Context context, int messageResid, Integer imgResid, int duration) {
		if (context != null) {
			showCenter(context, context.getString(messageResid), imgResid, duration);
		}
	}

	/**
	 * Nulling the reference after cancelling makes the next show skip its cancel step.
	 */
	public static void cancle() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}

}
