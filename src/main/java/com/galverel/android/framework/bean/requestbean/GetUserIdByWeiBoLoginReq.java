/*
 * Prepares the POST body for resolving a Weibo login to a user id. The Weibo identity travels
 * under the key weiboopenid, the same key CreateAccountForWeiBoLoginReq uses, while the requests
 * that carry a Weibo identity alongside other credentials use weiboid. generUrl calls
 * putJSONOject, which fills jsonObject with the identity, the SMS code and its check, IMEI, fID
 * and the inherited version, usertype and system. generUrl then returns the weibologingetuserid
 * endpoint.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 
 * 从微博登陆成功获取的返回值中通过openid获取用户id的请求参数
 * 
 */
public class GetUserIdByWeiBoLoginReq extends BasePostReq {

	private String weiboopenid; // 微博返回的openid，这是微博的唯一标识
	private String code; // 短信验证码
	private String md5check; // apikey+短信验证码
	private String IMEI; // 设备的IMEI码，或者iOS的UUID
	private String fID; // 首次登陆的扫一扫ID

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

	@Override
	public void putJSONOject() {

		try {
			jsonObject.put("version", this.version);
			jsonObject.put("weiboopenid", this.weiboopenid);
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


	@Override
	public String generUrl() {
		// Because the body is filled here, setWeiboopenid and setfID must be called before
		// generUrl for their values to be sent.
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/weibologingetuserid?";
	}

	/**
	 * @return weiboopenid
	 */
	public String getWeiboopenid() {
		return weiboopenid;
	}
	
	/**
	 * @param weiboopenid 要设置的 weiboopenid
	 */
	public void setWeiboopenid(String weiboopenid) {
		this.weiboopenid = weiboopenid;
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


}
