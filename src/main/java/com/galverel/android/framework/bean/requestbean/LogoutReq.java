/*
 * Builds a GET URL for logout that carries every field as a query parameter rather than as a JSON
 * body. generUrl starts from the service base address, appends the logout path, then adds each
 * name/value pair through UrlDecorator. UrlDecorator's toString gives the final URL. usertype,
 * system and version come from the base class and must hold their values before generUrl is
 * called.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

public class LogoutReq extends  BaseGetReq{
    private String userid;
    private String mobile;
    private String md5password;
    private String openid;
    private String weiboid;
    private String code;
    private String weibomd5check;
    private String md5check;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWeibomd5check() {
        return weibomd5check;
    }

    public void setWeibomd5check(String weibomd5check) {
        this.weibomd5check = weibomd5check;
    }

    public String getMd5check() {
        return md5check;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMd5password() {
        return md5password;
    }

    public void setMd5password(String md5password) {
        this.md5password = md5password;
    }




    @Override
    public String generUrl() {
        // The base address ends with a slash so the appended path joins it directly, and the path
        // ends with '?' so the pairs added after it form the query string.
        UrlDecorator urlDecorator=new UrlDecorator("http://api.consultservice.example:58080/cgibinexpert/");
        urlDecorator.append("logout?");
        urlDecorator.add("userid",userid);
        urlDecorator.add("mobile", mobile);
        urlDecorator.add("md5password", md5password);
        urlDecorator.add("openid", openid);
        urlDecorator.add("weiboid", weiboid);
        urlDecorator.add("code", code);
        urlDecorator.add("weibomd5check", weibomd5check);
        urlDecorator.add("md5check", md5check);
        // These three values are not declared here; they are inherited, as in the POST request
        // types.
        urlDecorator.add("usertype", usertype);
        urlDecorator.add("system", system);
        urlDecorator.add("version", version);

        return urlDecorator.toString();

    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
