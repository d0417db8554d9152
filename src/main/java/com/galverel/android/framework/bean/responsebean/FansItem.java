/*
 * One fan row, parsed and read through getters only. loginstatus and money stay strings, so an
 * online check compares loginstatus with "1", and money needs parsing before arithmetic.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 我的粉丝列表中的一项：loginstatus "1" 表示在线，money 为在专家处的消费
 */
public class FansItem {
	private String userid;
	private String nickname;
	private String faceJPG;
	private String uptime;
	private String loginstatus;
	private String money;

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

	public String getMoney() {
		return money;
	}
}
