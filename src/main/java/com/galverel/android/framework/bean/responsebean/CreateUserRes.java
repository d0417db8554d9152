/*
 * createstatus is a text flag: anything other than "true", null included, means no account was
 * created.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * QQ/微博登陆创建帐号的返回: createstatus "true" = 创建成功
 */
public class CreateUserRes extends BaseRes {
    private String createstatus;

    public String getCreatestatus() {
        return createstatus;
    }
}
