/*
 * Registration result; createstatus is kept as text, so callers compare it with "true".
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 注册的返回: createstatus "true" = 注册成功
 */
public class RegisterRes extends BaseRes {
    private String createstatus;

    public String getCreatestatus() {
        return createstatus;
    }
}
