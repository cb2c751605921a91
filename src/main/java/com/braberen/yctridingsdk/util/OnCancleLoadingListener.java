/*
 * Single-method callback interface; implementers supply onCancle, taking no arguments.
 */
package com.braberen.yctridingsdk.util;

public interface OnCancleLoadingListener {
	void onCancle();
}
