/*
 * data has a setter so the list can be replaced. Read error first, since data can be null on the
 * no-records answer.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 消费记录返回（getbillrecord）：error 不为空表示没有记录。
 */
public class GetConsumeRecordRes extends BaseRes {
	private List<GetConsumeRecordResItem> data;

	public List<GetConsumeRecordResItem> getData() {
		return data;
	}

	public void setData(List<GetConsumeRecordResItem> data) {
		this.data = data;
	}
}
