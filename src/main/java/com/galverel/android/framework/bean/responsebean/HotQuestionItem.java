package com.galverel.android.framework.bean.responsebean;

/**
 * One hot question on a category card: its title, reward and reply count.
 */
public class HotQuestionItem {

	private String title;
	private String money;
	private String answercount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAnswercount() {
		return answercount;
	}

	public void setAnswercount(String answercount) {
		this.answercount = answercount;
	}

}
