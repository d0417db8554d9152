package com.galverel.android.framework.bean.responsebean;

/**
 * 解绑新浪微博的返回: result "success" = 成功
 */
public class UnBindWeiBoRes extends CommonRes {
}
