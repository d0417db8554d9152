package com.galverel.android.framework.bean.responsebean;

/**
 * 绑定QQ的返回: result "success" = 成功
 */
public class BindQqRes extends CommonRes {
}
