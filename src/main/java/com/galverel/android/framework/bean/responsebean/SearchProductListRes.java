/*
 * Product search response; HttpJsonAdapter binds each element of the data array into a
 * SearchProductListItem row.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 商品搜索返回.
 */
public class SearchProductListRes extends BaseRes {

	private List<SearchProductListItem> data;

	public List<SearchProductListItem> getData() {
		return data;
	}
}
