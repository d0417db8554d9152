/*
 * Profile of the signed-in expert as parsed from the login answer, with every value kept as a
 * string. Only some fields have setters: userid, mobile, nickname, the profile text fields, auth,
 * typename, qq, weibo, enablemsgcount and warn. Balances, counters, bank fields and the rest can
 * only be read. Any change to a getter-only value needs a new parse of a login answer.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 登录返回：当前专家的资料，登录后保存在 BaseApplication 中
 */
public class LoginRes extends BaseRes {
	private String userid;
	private String mobile;
	private String nickname;
	private String faceJPG;
	private String uptime;
	/**
	 * money, credit, fans, flower and discount are getter-only strings. Parse each with a decimal
	 * or integer parser as fits, and guard against null first.
	 */
	private String money;
	private String credit;
	private String fans;
	private String flower;
	private String discount;
	/**
	 * answertel has a setter, so the held value can change without another login.
	 */
	private String answertel;
	private String summary;
	private String baseprice;
	private String rate;
	private String auth;
	private String typename;
	/**
	 * type1 has only a getter. SearchExpertReq's comment names type1 as the keyword for a category
	 * search with searchtype "1".
	 */
	private String type1;
	private String company;
	private String title;
	private String specialty;
	private String sex;
	private String birthday;
	private String details;
	private String qq;
	private String weibo;
	/**
	 * enablemsgcount and warn are settable strings, so compare or parse them as text.
	 */
	private String enablemsgcount;
	private String warn;
	/**
	 * refreshinterval is text. Turning "30" into 30 needs a parse that first rules out null or
	 * non-numeric values.
	 */
	private String refreshinterval;
	/**
	 * publicpassword, expertname and the three bank fields are getter-only; this class offers no
	 * way to edit them.
	 */
	private String publicpassword;
	private String expertname;
	private String bankname;
	private String bankbranch;
	private String banknumber;
	/**
	 * workJPG1 to workJPG3 are three separate fields, not a list, so code that handles them all
	 * must call all three getters.
	 */
	private String workJPG1;
	private String workJPG2;
	private String workJPG3;
	private String xieyiid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public String getMoney() {
		return money;
	}

	public String getCredit() {
		return credit;
	}

	public String getFans() {
		return fans;
	}

	public String getFlower() {
		return flower;
	}

	public String getDiscount() {
		return discount;
	}

	public String getAnswertel() {
		return answertel;
	}

	public void setAnswertel(String answertel) {
		this.answertel = answertel;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getType1() {
		return type1;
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

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getEnablemsgcount() {
		return enablemsgcount;
	}

	public void setEnablemsgcount(String enablemsgcount) {
		this.enablemsgcount = enablemsgcount;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

	public String getRefreshinterval() {
		return refreshinterval;
	}

	public String getPublicpassword() {
		return publicpassword;
	}

	public String getExpertname() {
		return expertname;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBankbranch() {
		return bankbranch;
	}

	public String getBanknumber() {
		return banknumber;
	}

	public String getWorkJPG1() {
		return workJPG1;
	}

	public String getWorkJPG2() {
		return workJPG2;
	}

	public String getWorkJPG3() {
		return workJPG3;
	}

	public String getXieyiid() {
		return xieyiid;
	}
}
