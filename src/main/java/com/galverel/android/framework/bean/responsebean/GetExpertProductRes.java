/*
 * List holder for an expert's products; data stays null if the answer lacks it.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 专家商品列表.
 */
public class GetExpertProductRes extends BaseRes {

	private List<GetExpertProductResItem> data;

	public List<GetExpertProductResItem> getData() {
		return data;
	}
}
