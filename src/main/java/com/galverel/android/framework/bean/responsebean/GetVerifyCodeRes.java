/*
 * Compare sendstatus with "true" as a string; null or any other value means the code was not sent.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 获取短信验证码的返回: sendstatus "true" = 已发送
 */
public class GetVerifyCodeRes extends BaseRes {
    private String sendstatus;

    public String getSendstatus() {
        return sendstatus;
    }
}
