/*
 * Result holder with a setter, so a success answer can be built without parsing.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 消费评分返回（addscore）：result "success" 表示成功。
 */
public class MarkConsumeRes extends BaseRes {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
