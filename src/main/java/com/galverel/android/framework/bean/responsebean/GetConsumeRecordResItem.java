/*
 * One bill row, held entirely as strings with getters and setters, so rows can be parsed or built
 * by hand.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 消费记录的一条（getbillrecord 的 data 元素）
 */
public class GetConsumeRecordResItem {
	private String id;
	private String expertid;
	private String nickname;
	/**
	 * time and billsec are stored exactly as received; any formatting or conversion is up to the
	 * reader.
	 */
	private String time;
	private String billsec;
	/**
	 * money and score are strings; parse them before sums or comparisons, and expect
	 * NumberFormatException on null or non-numeric text.
	 */
	private String money;
	private String billingreasons;
	private String score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpertid() {
		return expertid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBillsec() {
		return billsec;
	}

	public void setBillsec(String billsec) {
		this.billsec = billsec;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBillingreasons() {
		return billingreasons;
	}

	public void setBillingreasons(String billingreasons) {
		this.billingreasons = billingreasons;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
