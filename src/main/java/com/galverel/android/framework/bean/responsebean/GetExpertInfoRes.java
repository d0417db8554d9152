/*
 * Full expert profile parsed from getexpertinfo. It is Serializable with a fixed serialVersionUID,
 * so a stored copy stays readable while the class changes compatibly. Most values have getters
 * only. ID, nickname, company, loginstatus and logintype also have setters, so the held copy can
 * be updated without parsing again.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 专家详情. isguanzhu "1" = followed; auth "0" = not verified.
 */
public class GetExpertInfoRes extends BaseRes {

	/**
	 * Pinning the version id keeps deserialization from failing with InvalidClassException after
	 * compatible changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String nickname;
	private String sex;
	private String age;
	private String typename;
	private String fans;
	private String credit;
	private String freeanswer;
	private String company;
	private String title;
	/**
	 * baseprice and rate are strings like every other value here; parse them before arithmetic and
	 * guard against null.
	 */
	private String baseprice;
	private String rate;
	private String specialty;
	private String details;
	private String summary;
	/**
	 * loginstatus and logintype have setters, so a displayed profile can refresh its status in
	 * place.
	 */
	private String loginstatus;
	private String logintype;
	private String status;
	private String city;
	private String faceJPG;
	private String uptime;
	/**
	 * isguanzhu and auth are string flags. Compare them as text with "1" and "0"; null or any
	 * other value matches neither case.
	 */
	private String isguanzhu;
	private String auth;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getTypename() {
		return typename;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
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

	public String getDetails() {
		return details;
	}

	public String getSummary() {
		return summary;
	}

	public String getLoginstatus() {
		return loginstatus;
	}

	public void setLoginstatus(String loginstatus) {
		this.loginstatus = loginstatus;
	}

	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public String getStatus() {
		return status;
	}

	public String getCity() {
		return city;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public String getIsguanzhu() {
		return isguanzhu;
	}

	public String getAuth() {
		return auth;
	}
}
