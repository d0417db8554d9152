/*
 * Unlike most result holders, result here has a setter, so an answer can be created without
 * parsing.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 完成任务返回: result "success" when the mission was counted.
 */
public class FinishMissionRes extends BaseRes {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
