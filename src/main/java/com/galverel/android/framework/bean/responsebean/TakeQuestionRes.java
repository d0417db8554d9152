/*
 * Result of trying to grab a question, read as a single status string.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 抢答问题返回: status "1" means the question is now the expert's.
 */
public class TakeQuestionRes extends BaseRes {

	private String status;

	public String getStatus() {
		return status;
	}
}
