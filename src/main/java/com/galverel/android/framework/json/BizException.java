/*
 * Checked exception thrown by HttpJsonAdapter.get; it carries the underlying parse failure as its
 * cause when there is one.
 */
package com.galverel.android.framework.json;

/**
 * 返回内容无法解析为对应的返回对象
 */
public class BizException extends Exception {

	public BizException(String message) {
		super(message);
	}

	public BizException(String message, Throwable cause) {
		super(message, cause);
	}
}
