/*
 * Builds the GET address that asks whether a mobile number is registered, adding the mobile, its
 * check value and the inherited client fields as query parameters.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/**
 * 检查手机号是否已注册的请求参数封装 (md5check = mobile+apikey)
 */
public class CheckMobileReq extends BaseGetReq {
    private String mobile;
    private String md5check;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    @Override
    public String generUrl() {
        UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");
        // The endpoint name ends with the question mark that opens the query string.
        urlDecorator.append("checkmobile?");
        urlDecorator.add("mobile", mobile);
        urlDecorator.add("md5check", md5check);
        urlDecorator.add("usertype", this.usertype);
        urlDecorator.add("system", this.system);
        urlDecorator.add("version", this.version);
        return urlDecorator.toString();
    }
}
