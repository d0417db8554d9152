/*
 * Stands outside BaseRes, so it has no error field and is not Serializable.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 检查手机号的返回: mobileexists "false" = 未注册
 */
public class CheckMobileRes {
    private String mobileexists;

    public String getMobileexists() {
        return mobileexists;
    }
}
