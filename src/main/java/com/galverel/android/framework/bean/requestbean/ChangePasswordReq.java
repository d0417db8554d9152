/*
 * Builds the POST body that resets a password with an SMS code. When generUrl is called, it writes
 * the mobile, the received identifyingcode, the new password, code, check value and user id into
 * jsonObject with the inherited client fields. It then returns the change-password endpoint
 * address.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 短信验证码登录(重设密码)的请求参数封装
 */
public class ChangePasswordReq extends BasePostReq {
    private String mobile;
    private String identifyingcode;
    /**
     * Written to the body exactly as set; this class applies no hashing of its own.
     */
    private String newpwd;
    private String code;
    private String md5check;
    private String userid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdentifyingcode(String identifyingcode) {
        this.identifyingcode = identifyingcode;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public void putJSONOject() {
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyingcode", identifyingcode);
            jsonObject.put("newpwd", newpwd);
            jsonObject.put("code", code);
            jsonObject.put("md5check", md5check);
            jsonObject.put("userid", userid);
            jsonObject.put("usertype", usertype);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String generUrl() {
        // Filling the body is a side effect of generUrl, so it must be called before the body is
        // read.
        putJSONOject();
        return "http://api.service.example:58080/cgibinexpert/changepassword?";
    }
}
