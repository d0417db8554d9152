/*
 * Shared shape for answers with a single result string; its subclasses add no fields.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 通用返回：result "success" 表示成功
 */
public class CommonRes extends BaseRes {
	private String result;

	public String getResult() {
		return result;
	}
}
