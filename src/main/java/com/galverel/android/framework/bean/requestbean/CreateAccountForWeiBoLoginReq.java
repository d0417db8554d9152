/*
 * Holds the fields for creating an account after a Weibo login and writes them into the inherited
 * jsonObject as the body of a POST request. Callers fill the fields through the setters and then
 * call generUrl. generUrl first runs putJSONOject and only then returns the endpoint, so asking
 * for the URL also prepares the body. The returned address ends in a bare question mark because
 * every parameter travels in the JSON body. usertype, version and system are not declared here;
 * they come from the base class and are written next to this class's own fields.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 从微博登陆成功后创建新帐号接口数据封装
 * 
 * 
 */
public class CreateAccountForWeiBoLoginReq extends BasePostReq {
	private String weiboopenid; // 微博返回的openid，这是微博的唯一标识
	private String code; // 短信验证码
	private String md5check; // apikey+短信验证码
	private String nickname; // 昵称
	private String faceurl; // 头像URL地址
	private String IMEI;  // 设备的IMEI码，或者iOS的UUID
	private String fID; // 首次登陆的扫一扫ID
	
	
	
	/**
	 * @return code
	 */
	public String getCode() {
		return code;
	}
		
	/**
	 * @param code 要设置的 code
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
	 * @param md5check 要设置的 md5check
	 */
	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}
	
	/**
	 * @return nickname
	 */
	public String getNickname() {
		return nickname;
	}
	
	/**
	 * @param nickname 要设置的 nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	/**
	 * @return faceurl
	 */
	public String getFaceurl() {
		return faceurl;
	}
	
	/**
	 * @param faceurl 要设置的 faceurl
	 */
	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
	
	/**
	 * @return IMEI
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
			// Each put replaces any earlier value under the same key, so a second generUrl call
			// sends the latest field values. With org.json, a null field removes its key instead
			// of sending JSON null.
			jsonObject.put("weiboopenid", this.weiboopenid);
			jsonObject.put("code", this.code);
			jsonObject.put("md5check", this.md5check);
			jsonObject.put("nickname", this.nickname);
			jsonObject.put("faceurl", this.faceurl);
			jsonObject.put("IMEI", this.IMEI);
			jsonObject.put("usertype", this.usertype);
			jsonObject.put("version", this.version);
			jsonObject.put("system", this.system);
			jsonObject.put("fID", this.fID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String generUrl() {
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/createnewweibouser?";
	}

	public String getWeiboopenid() {
		return weiboopenid;
	}

	public void setWeiboopenid(String weiboopenid) {
		this.weiboopenid = weiboopenid;
	}
	
}
