/*
 * Plain holder for one comment. It does not extend BaseRes, so it carries no error, and all four
 * values, including score and money, are strings.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 用户评语: one comment on an expert.
 */
public class ExpertCommentRes {

	private String score;
	private String money;
	private String addtime;
	private String content;

	public String getScore() {
		return score;
	}

	public String getMoney() {
		return money;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}
}
