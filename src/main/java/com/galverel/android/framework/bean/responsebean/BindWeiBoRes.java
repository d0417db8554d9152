package com.galverel.android.framework.bean.responsebean;

/**
 * 绑定新浪微博的返回: result "success" = 成功
 */
public class BindWeiBoRes extends CommonRes {
}
