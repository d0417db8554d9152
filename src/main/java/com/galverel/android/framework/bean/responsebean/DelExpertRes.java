/*
 * One type answers both unfollowing an expert and deleting an appointment; only parsing sets
 * result.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 删除（取消关注专家/删除预约）返回：result "success" 表示成功。
 * Not a CommonRes: the adapters' call() tell it apart from CommonRes by its class.
 */
public class DelExpertRes extends BaseRes {
	private String result;

	public String getResult() {
		return result;
	}
}
