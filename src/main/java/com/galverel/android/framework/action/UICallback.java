/*
 * Callers must check the object's runtime type, since results, errors and messages share one
 * parameter.
 */
package com.galverel.android.framework.action;

/**
 * Action 的结果回调（在主线程）：返回对象、VolleyError 或提示文字
 */
public interface UICallback {

	void call(Object object);
}
