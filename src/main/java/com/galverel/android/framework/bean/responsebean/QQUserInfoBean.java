package com.galverel.android.framework.bean.responsebean;

/**
 * QQ登陆用户的资料 (昵称, 头像)
 */
public class QQUserInfoBean {
}
