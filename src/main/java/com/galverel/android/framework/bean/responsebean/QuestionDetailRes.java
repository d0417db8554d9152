/*
 * Read-only question-detail response; comparing an entry's uid with getUid() separates the asker's
 * messages from the answers.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 问题详情: the question (uid is its asker) and its thread in data, question first.
 */
public class QuestionDetailRes extends BaseRes {

	private String uid;
	private String answerexpert;
	private List<QuestionAnswer> data;

	public String getUid() {
		return uid;
	}

	public String getAnswerexpert() {
		return answerexpert;
	}

	public List<QuestionAnswer> getData() {
		return data;
	}
}
