/*
 * A single no-argument callback; a failed login is not reported through it.
 */
package com.galverel.android.framework.action;

/**
 * 聊天服务器登录成功的回调
 */
public interface XmppLoginCallBack {

	void loginSuccess();
}
