/*
 * Holds the answer to accepting an appointment: result, alongside the error text inherited from
 * BaseRes.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 接受预约返回：result "success" 表示成功。
 * Not a CommonRes: OrderExpertAdapter.call tells the three answers apart by their classes.
 */
public class AcceptCallRes extends BaseRes {
	private String result;

	public String getResult() {
		return result;
	}
}
