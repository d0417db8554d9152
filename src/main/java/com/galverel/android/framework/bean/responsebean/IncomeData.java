/*
 * One income row with getters and setters. Compared with GetConsumeRecordResItem, it names the
 * user instead of the expert and adds expertmoney.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 收入记录的一条（getbillrecord 的 data 元素）
 */
public class IncomeData {
	private String userid;
	private String usernickname;
	private String billingreasons;
	private String time;
	private String billsec;
	/**
	 * money and expertmoney are separate strings. Parse both with a decimal parser, since a value
	 * such as "10.00" breaks an integer parse.
	 */
	private String money;
	private String expertmoney;
	/**
	 * score is text, so handle an empty or null value before parsing it.
	 */
	private String score;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getBillingreasons() {
		return billingreasons;
	}

	public void setBillingreasons(String billingreasons) {
		this.billingreasons = billingreasons;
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

	public String getExpertmoney() {
		return expertmoney;
	}

	public void setExpertmoney(String expertmoney) {
		this.expertmoney = expertmoney;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
