/*
 * Holds the post-Weibo answer. status is a primitive int, so a missing value reads as 0, not null,
 * and counts as failure. The setters allow building an answer without parsing.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 发微博返回: status 1 means the Weibo was posted; msg is shown to the user either way.
 */
public class CreateWeiBoRes extends BaseRes {

	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
