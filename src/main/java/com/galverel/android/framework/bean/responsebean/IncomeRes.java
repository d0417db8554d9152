/*
 * Same shape as GetConsumeRecordRes but with IncomeData rows; setData lets callers swap the list.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 我的收入返回（getbillrecord）：error 不为空表示没有记录。
 */
public class IncomeRes extends BaseRes {
	private List<IncomeData> data;

	public List<IncomeData> getData() {
		return data;
	}

	public void setData(List<IncomeData> data) {
		this.data = data;
	}
}
