/*
 * Read-only product search row; every value is kept as a string, numeric ones such as price and
 * mins included, so callers format or parse them themselves.
 */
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
	/**
	 * The price is text; when HttpJsonAdapter binds it, a numeric JSON price becomes its
	 * String.valueOf form, e.g. 10 gives "10".
	 */
	private String price;
	private String description;

	public String getExpertid() {
		return expertid;
	}

	public String getFaceJPG() {
		return faceJPG;
	}

	public String getUptime() {
		return uptime;
	}

	public String getProductname() {
		return productname;
	}

	public String getMins() {
		return mins;
	}

	public String getServicedays() {
		return servicedays;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
