/*
 * Holds an order record as thirteen String fields with one getter and setter each and no other
 * behaviour. The fields are independent: setting one never changes another, and the class keeps no
 * rules about which combinations are valid.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 
  * @ClassName: OrderExpertResItem
  * @Description: TODO(创建订单返回)
 */
public class OrderExpertResItem {
	
	private String faceJPG;
	private String status;
	private String ackmsg;
	private String msg;
	private String id;
	private String requesttime;
	private String uptime;
	private String userid;
	private String maxwaittime;
	/**
	 * expertstatus is the only field with a starting value, so a fresh object returns "0" from
	 * getExpertstatus while every other getter returns null until its setter is called. Passing
	 * null to setExpertstatus replaces that default.
	 */
	private String expertstatus = "0";
	private String nickname;
	/**
	 * baseprice and rate are stored as text, so any price calculation must parse both and handle
	 * null or malformed values.
	 */
	private String baseprice;
	private String rate;

	public String getFaceJPG() {
		return faceJPG;
	}

	public void setFaceJPG(String faceJPG) {
		this.faceJPG = faceJPG;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMaxwaittime() {
		return maxwaittime;
	}

	public void setMaxwaittime(String maxwaittime) {
		this.maxwaittime = maxwaittime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAckmsg() {
		return ackmsg;
	}

	public void setAckmsg(String ackmsg) {
		this.ackmsg = ackmsg;
	}

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getExpertstatus() {
		return expertstatus;
	}

	public void setExpertstatus(String expertstatus) {
		this.expertstatus = expertstatus;
	}
}
