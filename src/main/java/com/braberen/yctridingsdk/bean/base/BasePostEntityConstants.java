/*
 * Shared constants for post requests: cookie preference key, channel code and key, UTF-8 charset,
 * version 1.0, MD5 signature type and app type 2.
 */
package com.braberen.yctridingsdk.bean.base;

public interface BasePostEntityConstants {
	public static final String PREF_COOKIES = "PREF_COOKIES";
	public static final String channel_code = "YOUR_CHANNEL_CODE";
	public static final String Channel_key = "YOUR_CHANNEL_KEY";
	/** 编码格式 */
	public static final String charset = "UTF-8";
	/** 版本 */
	public static final String version = "1.0";
	/** 签名类型 */
	public static final String sign_type = "MD5";
	/** 签名渠道 */
	public static final int app_type = 2;
}
