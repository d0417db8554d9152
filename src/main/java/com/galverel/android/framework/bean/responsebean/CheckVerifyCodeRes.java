/*
 * Extends BaseRes, so a failed check can also arrive as text in error.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 校验验证码的返回: verifystatus 非空 = 验证码有效
 */
public class CheckVerifyCodeRes extends BaseRes {
    private String verifystatus;

    public String getVerifystatus() {
        return verifystatus;
    }
}
