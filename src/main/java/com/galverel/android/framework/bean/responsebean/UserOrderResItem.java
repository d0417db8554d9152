/*
 * Holds an order's details as a mix of int and String fields, each exposed through a matching
 * getter and setter, on top of what BaseRes supplies. Values are stored exactly as given, with no
 * parsing, range checks or cross-field rules, so callers decide what each status number means.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 
  * @ClassName: UserOrderResItem
  * @Description: TODO(用户是否存在正在服务中的服务返回) 
 */
public class UserOrderResItem extends BaseRes{
	/**
	 * score, expertstatus, userstatus, transmit and status are primitive ints, so when never set
	 * they read as 0 rather than null, and a caller cannot tell an unset value from a real zero.
	 */
	private int score;
	private String price;
	private String servicedays;
	private String username;
	private String uptime;
	/**
	 * mins and usedmins are both strings, so they must be parsed before being compared as numbers.
	 * For example, "60" and "45" parse to 60 and 45, but comparing the raw strings "100" and "45"
	 * puts "100" first.
	 */
	private String mins;
	private String expertproductid;
	private String desc;
	private String reward;
	private String userid;
	private int expertstatus;
	private String faceJPG;
	/**
	 * starttime, endtime and uptime are kept as raw strings in whatever format they arrive;
	 * nothing here parses them or checks that endtime comes after starttime.
	 */
	private String starttime;
	/**
	 * 本订单帮助次数
	 */
	private int transmit;
	
	private int userstatus;
	private String productname;
	
	/**
	 * 结束服务时间
	 */
	private String endtime;
	
	/**
	 * 使用分钟数
	 */
	private String usedmins;

	private int status;
	private String id;

	public int getTransmit() {
		return transmit;
	}

	public void setTransmit(int transmit) {
		this.transmit = transmit;
	}
	
	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getUsedmins() {
		return usedmins;
	}

	public void setUsedmins(String usedmins) {
		this.usedmins = usedmins;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public void setFaceJPG(String faceJPG) {
		this.faceJPG = faceJPG;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getMins() {
		return mins;
	}

	public void setMins(String mins) {
		this.mins = mins;
	}

	public String getExpertproductid() {
		return expertproductid;
	}

	public void setExpertproductid(String expertproductid) {
		this.expertproductid = expertproductid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServicedays() {
		return servicedays;
	}

	public void setServicedays(String servicedays) {
		this.servicedays = servicedays;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(int userstatus) {
		this.userstatus = userstatus;
	}

	public int getExpertstatus() {
		return expertstatus;
	}

	public void setExpertstatus(int expertstatus) {
		this.expertstatus = expertstatus;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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
}
