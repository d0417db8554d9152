package com.galverel.android.framework.bean.responsebean;

import java.io.Serializable;

/**
 * One product of an expert; isenable "1" = on sale.
 */
public class GetExpertProductResItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productname;
	private String price;
	private String servicedays;
	private String mins;
	private String count;
	private String description;
	private String isenable;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServicedays() {
		return servicedays;
	}

	public void setServicedays(String servicedays) {
		this.servicedays = servicedays;
	}

	public String getMins() {
		return mins;
	}

	public void setMins(String mins) {
		this.mins = mins;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

}
