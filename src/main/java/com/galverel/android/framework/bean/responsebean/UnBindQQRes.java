package com.galverel.android.framework.bean.responsebean;

/**
 * 解绑QQ的返回: result "success" = 成功
 */
public class UnBindQQRes extends CommonRes {
}
