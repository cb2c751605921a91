/*
 * Single-method callback interface; implementers supply onLogin, taking no arguments.
 */
package com.braberen.yctridingsdk.util;

/**
 * 登录成功
 */
public interface OnLoginListener {

	void onLogin();

}
