/*
 * Builds the POST body for replacing the bound mobile number. It carries the new number and its
 * verification code alongside the current account's mobile, password hash, code, openid, weibo id
 * and both check values, plus the inherited client fields. generUrl fills jsonObject and returns
 * the change endpoint address, so only values set before that call reach the body.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 更换绑定手机号的请求参数封装
 */
public class ChangeMobileReq extends BasePostReq {
    private String userid;
    private String newmobile;
    private String newidentifyingcode;
    private String mobile;
    private String md5pwd;
    private String code;
    private String openid;
    private String weiboid;
    /**
     * md5check and weibomd5check are separate keys, and either may be left null; a null one is
     * then not sent.
     */
    private String md5check;
    private String weibomd5check;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNewmobile(String newmobile) {
        this.newmobile = newmobile;
    }

    public void setNewidentifyingcode(String newidentifyingcode) {
        this.newidentifyingcode = newidentifyingcode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMd5pwd(String md5pwd) {
        this.md5pwd = md5pwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setWeibomd5check(String weibomd5check) {
        this.weibomd5check = weibomd5check;
    }

    @Override
    public void putJSONOject() {
        // All ten request fields are written even when unset. Null values remove their keys, so
        // the body holds only what the caller set, plus usertype, system and version.
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("newmobile", newmobile);
            jsonObject.put("newidentifyingcode", newidentifyingcode);
            jsonObject.put("mobile", mobile);
            jsonObject.put("md5pwd", md5pwd);
            jsonObject.put("code", code);
            jsonObject.put("openid", openid);
            jsonObject.put("weiboid", weiboid);
            jsonObject.put("md5check", md5check);
            jsonObject.put("weibomd5check", weibomd5check);
            jsonObject.put("usertype", usertype);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String generUrl() {
        putJSONOject();
        return "http://api.service.example:58080/cgibinexpert/changemobile?";
    }
}
