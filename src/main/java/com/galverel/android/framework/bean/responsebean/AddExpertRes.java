/*
 * Holds the follow-expert answer. result has no setter, so only parsing fills it.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 关注专家返回：result "success" 表示成功。
 * Not a CommonRes, like its twin DelExpertRes: callers tell the answers apart by their classes.
 */
public class AddExpertRes extends BaseRes {
	private String result;

	public String getResult() {
		return result;
	}
}
