/*
 * Serialises a parameter map to a JSON string and returns its UTF-8 bytes Base64-encoded through
 * RSACoder, or an empty string if that fails.
 */
package com.braberen.yctridingsdk.util;

import com.braberen.yctridingsdk.util.rsa.RSACoder;

import java.util.Map;

import org.json.JSONObject;

public class YctApiBase64 {
	/**
	 * 特定数据编码部分demo
	 * 
	 * @param param
	 * @return
	 */
	 public static  String getBase64String(Map<String, Object> param){  
		  String base64Str ="";// 原数据组装成JSON 字符串格式
		 JSONObject newParams = new JSONObject(param);
		  String newParamsStr = newParams.toString();
		 // An empty map still serialises to {} and is encoded; the empty result comes only from a
		 // failed serialisation or encoding.
		 if (newParamsStr != null && newParamsStr.length() > 0) {
	            base64Str = "";
	            try {
	                base64Str =RSACoder.encryptBASE64(newParamsStr.getBytes("UTF-8"));
	            } catch (Exception e) {
	                e.printStackTrace();
	               
	            }
	     }
		  return base64Str;
	 }
}
