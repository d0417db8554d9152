/*
 * Wraps the server's data array as a typed list of OrderExpertResItem rows, one per appointment
 * request.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 用户电话预约请求列表返回
 */
public class OrderExpertRes extends BaseRes {
	private List<OrderExpertResItem> data;

	public List<OrderExpertResItem> getData() {
		return data;
	}
}
