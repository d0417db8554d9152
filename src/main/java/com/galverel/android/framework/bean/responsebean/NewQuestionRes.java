/*
 * Read-only result of the new-question poll; its private fields can only be filled reflectively,
 * as HttpJsonAdapter does by name.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 获取可抢答的新问题返回：status "1" 表示有，qid 为问题ID
 */
public class NewQuestionRes extends BaseRes {
	private String status;
	private String qid;

	public String getStatus() {
		return status;
	}

	public String getQid() {
		return qid;
	}
}
