/*
 * Holds the begincall answer. Both values have setters, so an answer can be built or adjusted
 * without parsing.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 开始呼叫返回（begincall）：error 为空表示可以呼叫，sessiontime 为本次可通话的分钟数。
 */
public class BeginCallRes extends BaseRes {
	private String result;
	private String sessiontime;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * sessiontime is a string, for example "5" for five minutes, so parse it before any arithmetic
	 * and guard against null.
	 */
	public String getSessiontime() {
		return sessiontime;
	}

	public void setSessiontime(String sessiontime) {
		this.sessiontime = sessiontime;
	}
}
