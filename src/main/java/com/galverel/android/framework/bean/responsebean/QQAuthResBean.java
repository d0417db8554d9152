package com.galverel.android.framework.bean.responsebean;

/**
 * QQ登陆授权的结果
 */
public class QQAuthResBean {
}
