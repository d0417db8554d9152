/*
 * One product, Serializable with version id 1, so it can travel as a Serializable extra in an
 * Intent or Bundle. All values are strings, read through getters only.
 */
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
	/**
	 * Compare isenable with "1" as text; any other value, null included, means not on sale.
	 */
	private String isenable;

	public String getProductname() {
		return productname;
	}

	public String getPrice() {
		return price;
	}

	public String getServicedays() {
		return servicedays;
	}

	public String getMins() {
		return mins;
	}

	public String getCount() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public String getIsenable() {
		return isenable;
	}
}
