package com.galverel.android.framework.bean.responsebean;

/**
 * 举报 / 18禁 返回: result "success" when the mark was recorded.
 */
public class JubaoRes extends BaseRes {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
