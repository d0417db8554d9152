package com.galverel.android.framework.bean.responsebean;

/**
 * 短信验证码登录(重设密码)的返回: result "success" = 成功
 */
public class ChangePawwsordRes extends CommonRes {
}
