/*
 * Builds the GET address that verifies an SMS code for a mobile number. It puts the user id,
 * mobile, received code, code, check value and the inherited client fields into the query in that
 * order.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/**
 * 校验短信验证码的请求参数封装
 */
public class CheckVerifyCodeReq extends BaseGetReq {
    private String userid;
    private String mobile;
    private String identifyingcode;
    private String code;
    private String md5check;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdentifyingcode(String identifyingcode) {
        this.identifyingcode = identifyingcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    @Override
    public String generUrl() {
        // Nothing is stored between calls: each generUrl starts again from the base address, so
        // calling it twice still yields a single query rather than a doubled one.
        UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");
        urlDecorator.append("checkmobileidentifyingcode?");
        urlDecorator.add("userid", userid);
        urlDecorator.add("mobile", mobile);
        urlDecorator.add("identifyingcode", identifyingcode);
        urlDecorator.add("code", code);
        urlDecorator.add("md5check", md5check);
        urlDecorator.add("usertype", this.usertype);
        urlDecorator.add("system", this.system);
        urlDecorator.add("version", this.version);
        return urlDecorator.toString();
    }
}
