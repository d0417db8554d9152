/*
 * Collects login fields through setters and, when generUrl runs, copies them into the inherited
 * jsonObject as the POST body before returning the fixed login URL. The body stays empty until
 * generUrl or putJSONOject is called.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

public class LoginReq extends BasePostReq {
  /**
   * Hides the inherited usertype field; the overridden accessors below make calls through the base
   * type read and write this one.
   */
  private String usertype;

  private String mobile;
  private String md5password;
  private String IMEI;


  private String system;

  //getter and setter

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

  public String getIMEI() {
    return IMEI;
  }

  public void setIMEI(String IMEI) {
    this.IMEI = IMEI;
  }

  @Override
  public String getUsertype() {
    return usertype;
  }

  @Override
  public void setUsertype(String usertype) {
    this.usertype = usertype;
  }


  public String getSystem() {
    return system;
  }

  public void setSystem(String system) {
    this.system = system;
  }

  @Override
  public void putJSONOject() {
    try {
      // JSONObject.put with a null value removes the key, so unset fields are left out of the
      // body.
      jsonObject.put("mobile",mobile);
      jsonObject.put("md5password", md5password);
      jsonObject.put("IMEI", IMEI);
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
    return "http://api.consultservice.example:58080/cgibinexpert/login?";
  }
}
