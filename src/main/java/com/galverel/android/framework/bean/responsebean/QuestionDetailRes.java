package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 问题详情: the question (uid is its asker) and its thread in data, question first.
 */
public class QuestionDetailRes extends BaseRes {

	private String qid;
	private String uid;
	private String type1;
	private String money;
	private String answerexpert;
	private List<QuestionAnswer> data;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAnswerexpert() {
		return answerexpert;
	}

	public void setAnswerexpert(String answerexpert) {
		this.answerexpert = answerexpert;
	}

	public List<QuestionAnswer> getData() {
		return data;
	}

	public void setData(List<QuestionAnswer> data) {
		this.data = data;
	}

}
