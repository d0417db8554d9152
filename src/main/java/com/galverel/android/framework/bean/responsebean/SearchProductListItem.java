package com.galverel.android.framework.bean.responsebean;

/**
 * One row of a product search; expertid is the expert selling it.
 */
public class SearchProductListItem {

	private String expertid;
	private String faceJPG;
	private String uptime;
	private String productname;
	private String mins;
	private String servicedays;
	private String price;
	private String description;

	public String getExpertid() {
		return expertid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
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

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getMins() {
		return mins;
	}

	public void setMins(String mins) {
		this.mins = mins;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
