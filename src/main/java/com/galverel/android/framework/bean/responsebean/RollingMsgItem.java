/*
 * One read-only ticker entry: its display text and the URL it opens, both as strings.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 首页滚动播报的一条消息：文字和点开后打开的网页地址
 */
public class RollingMsgItem {
	private String msg;
	private String msgurl;

	public String getMsg() {
		return msg;
	}

	public String getMsgurl() {
		return msgurl;
	}
}
