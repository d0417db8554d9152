/*
 * Holds a new-user registration and turns it into a POST body. The setters store mobile, password,
 * IMEI, the SMS code, md5check and fID. putJSONOject copies them, plus the inherited usertype,
 * system and version, into jsonObject. generUrl runs that copy before returning the register
 * address, so every field must be set first.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 新用户注册的请求参数封装 (md5check = 短信验证码+apikey)
 */
public class RegisterReq extends BasePostReq {
    private String mobile;
    private String password;
    private String IMEI;
    private String identifyingcode;
    private String md5check;
    private String fID;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * IMEI is the only field with a getter, so the device id stored here can be read back.
     */
    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setIdentifyingcode(String identifyingcode) {
        this.identifyingcode = identifyingcode;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    @Override
    public void putJSONOject() {
        try {
            // The keys are written in this fixed order. A null value removes its key instead of
            // storing it, and a repeated call replaces each key with the current field value.
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            jsonObject.put("IMEI", IMEI);
            jsonObject.put("identifyingcode", identifyingcode);
            jsonObject.put("md5check", md5check);
            jsonObject.put("fID", fID);
            jsonObject.put("usertype", usertype);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            // On a JSONException the remaining keys are not written, and the failure is only
            // printed, not passed to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public String generUrl() {
        putJSONOject();
        return "http://api.service.example:58080/cgibinexpert/register?";
    }
}
