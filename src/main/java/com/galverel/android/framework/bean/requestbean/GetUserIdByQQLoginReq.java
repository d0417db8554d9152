/*
 * Prepares the POST body that looks up, or creates, the user behind a QQ login. putJSONOject
 * writes version first, then the openid, the SMS code and its check value, the device IMEI, the
 * inherited usertype and system, and the first-login fID into jsonObject. generUrl runs it and
 * returns the qqlogingetuserid endpoint with an empty query string. The setters must therefore be
 * called before generUrl.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * qq登陆成功后通过openid获取userid,如无此openid,生成新用户.接口的请求参数封装
 * 
 * 
 */
public class GetUserIdByQQLoginReq extends BasePostReq {

	private String openid; // QQ返回的openid，这是qq的唯一标识
	private String code; // 短信验证码
	private String md5check; // apikey+短信验证码
	private String IMEI; // 设备的IMEI码，或者iOS的UUID
	private String fID; // 首次登陆的扫一扫ID

	/**
	 * @return openid
	 */
	public String getOpenid() {
		return openid;
	}

	/**
	 * @param openid
	 *            要设置的 openid
	 */
	public void setOpenid(String openid) {
		this.openid = openid;
	}

	/**
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            要设置的 code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return md5check
	 */
	public String getMd5check() {
		return md5check;
	}

	/**
	 * @param md5check
	 *            要设置的 md5check
	 */
	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}


	@Override
	public String generUrl() {
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/qqlogingetuserid?";
	}

	/**
	 * @return iMEI
	 */
	public String getIMEI() {
		return IMEI;
	}
	
	/**
	 * @param iMEI 要设置的 iMEI
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * @return fID
	 */
	public String getfID() {
		return fID;
	}
	
	/**
	 * @param fID 要设置的 fID
	 */
	public void setfID(String fID) {
		this.fID = fID;
	}

	@Override
	public void putJSONOject() {
		
		try {
			// A null field removes its key instead of sending JSON null, so an unset fID or IMEI
			// is simply absent from the body. A JSONException is only printed.
			jsonObject.put("version", this.version);
			jsonObject.put("openid", this.openid);
			jsonObject.put("code", this.code);
			jsonObject.put("md5check", this.md5check);
			jsonObject.put("IMEI", this.IMEI);
			jsonObject.put("usertype", this.usertype);
			jsonObject.put("system", this.system);
			jsonObject.put("fID", this.fID);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
