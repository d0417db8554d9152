/*
 * Check data for both null and empty before reading rows.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 我的粉丝列表返回（分页），data 为空表示没有更多
 */
public class FansRes extends BaseRes {
	private List<FansItem> data;

	public List<FansItem> getData() {
		return data;
	}
}
