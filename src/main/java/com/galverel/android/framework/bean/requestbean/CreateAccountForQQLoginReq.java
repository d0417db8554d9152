/*
 * Builds the POST body that creates a new account after a QQ login. It carries the QQ openid, code
 * and check value, the nickname and face url, the IMEI and fID values, and the inherited client
 * fields. generUrl writes them into jsonObject and returns the create endpoint address.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 从QQ登陆成功后创建新帐号接口数据封装 (md5check = code+openid+apikey)
 */
public class CreateAccountForQQLoginReq extends BasePostReq {
    private String openid;
    private String code;
    private String md5check;
    private String nickname;
    private String faceurl;
    private String IMEI;
    private String fID;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    @Override
    public void putJSONOject() {
        // Any field left null is dropped from the body by put rather than sent as an explicit
        // null.
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("code", code);
            jsonObject.put("md5check", md5check);
            jsonObject.put("nickname", nickname);
            jsonObject.put("faceurl", faceurl);
            // Keys keep the fields' exact case, so the server receives IMEI and fID spelled just
            // so.
            jsonObject.put("IMEI", IMEI);
            jsonObject.put("fID", fID);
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
        return "http://api.service.example:58080/cgibinexpert/createnewqquser?";
    }
}
