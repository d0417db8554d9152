/*
 * Getter-only profile of another user, filled from getuserinfo. As a BaseRes it also carries error
 * when the lookup fails.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 用户信息（聊天对象、用户详情）：getuserinfo 的返回
 */
public class GetUserTaklInfo extends BaseRes {
	private String userid;
	private String nickname;
	private String faceJPG;
	private String uptime;
	private String loginstatus;
	private String logintime;
	private String city;
	private String jointime;
	/**
	 * credit and money are strings; parse them before showing them as numbers, and guard against
	 * null.
	 */
	private String credit;
	private String money;
	private String inservices;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public String getLoginstatus() {
		return loginstatus;
	}

	public String getLogintime() {
		return logintime;
	}

	public String getCity() {
		return city;
	}

	public String getJointime() {
		return jointime;
	}

	public String getCredit() {
		return credit;
	}

	public String getMoney() {
		return money;
	}

	public String getInservices() {
		return inservices;
	}
}
