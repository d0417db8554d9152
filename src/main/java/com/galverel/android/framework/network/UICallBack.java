/*
 * Result callback a screen registers; MISSION tells which request a call belongs to.
 */
package com.galverel.android.framework.network;

/**
 * CommonApi 的结果回调（在主线程）：success 收到返回对象、列表或提示文字，fail 收到错误描述
 */
public interface UICallBack {

	void success(short MISSION, Object baseRes);

	void fail(short MISSION, String error);
}
