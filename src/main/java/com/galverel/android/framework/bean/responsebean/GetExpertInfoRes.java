package com.galverel.android.framework.bean.responsebean;

/**
 * 专家详情. isguanzhu "1" = followed; auth "0" = not verified.
 */
public class GetExpertInfoRes extends BaseRes {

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
	private String baseprice;
	private String rate;
	private String specialty;
	private String details;
	private String summary;
	private String loginstatus;
	private String logintype;
	private String status;
	private String city;
	private String faceJPG;
	private String uptime;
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

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getFreeanswer() {
		return freeanswer;
	}

	public void setFreeanswer(String freeanswer) {
		this.freeanswer = freeanswer;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseprice() {
		return baseprice;
	}

	public void setBaseprice(String baseprice) {
		this.baseprice = baseprice;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public void setFaceJPG(String faceJPG) {
		this.faceJPG = faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getIsguanzhu() {
		return isguanzhu;
	}

	public void setIsguanzhu(String isguanzhu) {
		this.isguanzhu = isguanzhu;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

}
