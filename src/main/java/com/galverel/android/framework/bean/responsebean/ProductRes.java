/*
 * An expert's product row: the fields inherited from GetExpertProductResItem plus its own
 * read-only ID.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 我的商品：isenable "1" 已上线 / "0" 未上线；ID 为商品ID
 */
public class ProductRes extends GetExpertProductResItem {

	private static final long serialVersionUID = 1L;

	private String ID;

	public String getID() {
		return ID;
	}
}
