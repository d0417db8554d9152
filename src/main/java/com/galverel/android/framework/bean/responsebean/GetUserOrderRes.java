/*
 * Wraps the order rows in data. Read error first, as data can be null when the answer has no rows.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 专家的商品订单列表返回
 */
public class GetUserOrderRes extends BaseRes {
	private List<UserOrderResItem> data;

	public List<UserOrderResItem> getData() {
		return data;
	}
}
