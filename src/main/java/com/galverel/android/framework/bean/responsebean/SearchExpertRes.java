/*
 * Expert search result that holds only ID strings, not expert profiles.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.ArrayList;

/**
 * 搜索专家返回的专家ID列表
 */
public class SearchExpertRes extends BaseRes {

	private ArrayList<String> data;

	public ArrayList<String> getData() {
		return data;
	}
}
