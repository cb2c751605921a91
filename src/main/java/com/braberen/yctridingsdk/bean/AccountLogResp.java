/*
 * Holds a login response: attach, session id, user info and token, each with a getter and setter.
 * isWrong reports the response as faulty when user info is missing or reports itself wrong, so a
 * token or session id alone does not make it valid.
 */
package com.braberen.yctridingsdk.bean;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.base.CheckInterface;

/**
 * 登录用户信息
 */
public class AccountLogResp extends BaseResponseEntity implements CheckInterface {

	private String attach;
	private String session_id;
	private UserInfo user_info;
	private String token;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The null check runs first and short-circuits, so isWrong is never called on a missing user
	 * info.
	 */
	public boolean isWrong() {
		return getUser_info() == null || getUser_info().isWrong();
	}

}
