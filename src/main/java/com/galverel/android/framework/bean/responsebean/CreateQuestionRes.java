/*
 * status is a string here, so compare it with "1"; CreateWeiBoRes carries the same flag as an int.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 回答问题返回: status "1" means the answer was added; msg is shown either way.
 */
public class CreateQuestionRes extends BaseRes {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
