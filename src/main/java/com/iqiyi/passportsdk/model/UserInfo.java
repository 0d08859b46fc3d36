/*
 * Holds one user's login state together with the parsed login response and its nested VIP record.
 * All three types are Serializable, so a whole user can be written out and read back as one object
 * graph.
 */
package com.iqiyi.passportsdk.model;

import java.io.Serializable;

/**
 * The user: login state and what the login response told of them. Serializable, since it goes
 * into intent extras and storage.
 */
public class UserInfo implements Serializable {

	public enum State {
		LOGIN, LOGOUT
	}

	/**
	 * A new UserInfo is logged out with no login response; the default loader hands back exactly
	 * this when nothing can be read.
	 */
	private State userStatus = State.LOGOUT;

	private LoginResponse loginResponse;

	public State getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(State userStatus) {
		this.userStatus = userStatus;
	}

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	/**
	 * A flat record of the fields read from a login reply; any field the reply lacks stays null,
	 * false or 0.
	 */
	public static class LoginResponse implements Serializable {
		public String code;
		public String msg;
		public String token;
		public String phone;
		public String areaCode;
		public boolean guideToBindPhone;
		public boolean needUpMsg;
		public boolean recommendQrcode;
		public String masterDevice;
		public int needCode;
		public int insecureAccount;
		public String authcookie;
		public String nickname;
		public String privilegeContent;
		public String chooseContent;
		public String acceptNotice;
		public String bindType;
		public String userPhone;
		public String userAreaCode;
		public String email;
		public String icon;
		public String accountType;
		public String edu;
		public String birthday;
		public String selfIntro;
		public String gender;
		public String province;
		public String city;
		public String realName;
		public String work;
		public String activated;
		public Vip vip;
		public int accountStatus;
		/**
		 * Only the user id goes through accessors; every other field is set directly.
		 */
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * The VIP details, all kept as strings, the level and the deadline included.
	 */
	public static class Vip implements Serializable {
		public String code;
		public String level;
		public String status;
		public String payType;
		public String name;
		public String vipType;
		public String type;
		public String deadline;
		public String surplus;
		public String channel;
		public String autoRenew;
	}
}
