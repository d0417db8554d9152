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

	public void setScore(String score) {
		this.score = score;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
