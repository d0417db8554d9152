/*
 * Wraps the search rows; data stays null when the answer carries no data key.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 专家搜索返回.
 */
public class ExpertSimpleInfoRes extends BaseRes {

	private List<ExpertSimpleInfoItem> data;

	public List<ExpertSimpleInfoItem> getData() {
		return data;
	}
}
