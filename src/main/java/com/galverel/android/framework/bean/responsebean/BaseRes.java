/*
 * Shared base of the response types; every subclass inherits error and Serializable.
 */
package com.galverel.android.framework.bean.responsebean;

import java.io.Serializable;

/**
 * 所有返回的基类：error 不为空表示失败，内容为给用户看的提示。
 */
public class BaseRes implements Serializable {
	private String error;

	public String getError() {
		return error;
	}
}
