/*
 * Getter-only row; money and answercount are strings, so parse them before numeric display or
 * sorting.
 */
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

	public String getMoney() {
		return money;
	}

	public String getAnswercount() {
		return answercount;
	}
}
