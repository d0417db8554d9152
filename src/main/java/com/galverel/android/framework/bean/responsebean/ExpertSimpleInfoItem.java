/*
 * Read-only row of an expert search, filled by parsing and exposed through getters only. Every
 * value is a string, even counts and prices, so the caller must parse any value it treats as a
 * number.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * One row of an expert search.
 */
public class ExpertSimpleInfoItem {

	private String expertid;
	private String nickname;
	private String faceJPG;
	private String uptime;
	private String loginstatus;
	private String status;
	private String sex;
	private String age;
	/**
	 * fans, credit, freeanswer and flower arrive as text, so Integer.parseInt on a null or
	 * non-numeric value throws NumberFormatException.
	 */
	private String fans;
	private String credit;
	private String freeanswer;
	private String flower;
	private String company;
	private String title;
	/**
	 * baseprice and rate are text too. A value such as "1.5" needs a decimal parse; an integer
	 * parse would throw.
	 */
	private String baseprice;
	private String rate;
	private String specialty;
	private String summary;

	public String getExpertid() {
		return expertid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public String getLoginstatus() {
		return loginstatus;
	}

	public String getStatus() {
		return status;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getFans() {
		return fans;
	}

	public String getCredit() {
		return credit;
	}

	public String getFreeanswer() {
		return freeanswer;
	}

	public String getFlower() {
		return flower;
	}

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

	public String getBaseprice() {
		return baseprice;
	}

	public String getRate() {
		return rate;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getSummary() {
		return summary;
	}
}
