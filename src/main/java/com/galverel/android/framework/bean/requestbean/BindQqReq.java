/*
 * Builds the POST body for binding a QQ account. Setters store the account's mobile and password
 * hash, the QQ openid, the weibo id, code and check value. generUrl writes them, with the
 * inherited client fields, into jsonObject and returns the bind endpoint address.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 绑定QQ的请求参数封装
 */
public class BindQqReq extends BasePostReq {
    private String userid;
    private String mobile;
    private String md5pwd;
    private String openid;
    private String weiboid;
    private String code;
    private String weibomd5check;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMd5pwd(String md5pwd) {
        this.md5pwd = md5pwd;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWeibomd5check(String weibomd5check) {
        this.weibomd5check = weibomd5check;
    }

    @Override
    public void putJSONOject() {
        // Unset fields are null, and put with a null value removes the key, so they are left out
        // of the body instead of being sent empty.
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("md5pwd", md5pwd);
            jsonObject.put("openid", openid);
            jsonObject.put("weiboid", weiboid);
            jsonObject.put("code", code);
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
        // Because the body is filled here, it is ready only after generUrl has been called at
        // least once.
        putJSONOject();
        return "http://api.consultservice.example:58080/cgibinexpert/bandqq?";
    }
}
