/*
 * Unlike GetVerifyCodeRes, a sendstatus that is present here means the change did not succeed.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 更换手机号的返回: 无 sendstatus 且无 error = 成功
 */
public class ChangeMobileRes extends BaseRes {
    private String sendstatus;

    public String getSendstatus() {
        return sendstatus;
    }
}
