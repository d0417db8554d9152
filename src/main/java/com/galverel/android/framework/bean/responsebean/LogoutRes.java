package com.galverel.android.framework.bean.responsebean;

/**
 * 注销登录返回
 */
public class LogoutRes extends BaseRes {
}
