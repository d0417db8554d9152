/*
 * Builds the POST body for marking a mission as finished. The object holds the mission id, the
 * device IMEI and all the alternative identity fields: user id, mobile with hashed password,
 * WeChat openid, Weibo id with its check value, and code with md5check. putJSONOject copies each
 * of them, together with the inherited usertype, system and version, into jsonObject. generUrl
 * performs that copy before returning the endpoint, whose query string is empty because the
 * parameters travel in the body. Setter calls made after generUrl do not reach the body unless
 * generUrl is called again.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 完成任务接口数据封装
 * 
 */
public class FinishMissionReq extends BasePostReq {
	
	private String userid;  // 用户ID
	private String IMEI; // 用户的IMEI码或者iOS的UUID
	private String mobile;  // 手机号
	private String md5pwd;  // MD5密码
	private String code;   // 验证码
	private String md5check; // apikey+code
	private String weiboid;   // 微博id
	private String weibomd5check; // 微博互联md5校验码
	private String missionid; // 任务id
	private String openid; // 微信互联openid
	
	
	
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
	 * @return userid
	 */
	public String getUserid() {
		return userid;
	}
	
	/**
	 * @param userid 要设置的 userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * @return mobile
	 */
	public String getMobile() {
		return mobile;
	}
	
	/**
	 * @param mobile 要设置的 mobile
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * @return md5pwd
	 */
	public String getMd5pwd() {
		return md5pwd;
	}
	
	/**
	 * @param md5pwd 要设置的 md5pwd
	 */
	public void setMd5pwd(String md5pwd) {
		this.md5pwd = md5pwd;
	}
	
	/**
	 * @return missionid
	 */
	public String getMissionid() {
		return missionid;
	}
	
	/**
	 * @param missionid 要设置的 missionid
	 */
	public void setMissionid(String missionid) {
		this.missionid = missionid;
	}
	
	/**
	 * @return openid
	 */
	public String getOpenid() {
		return openid;
	}
	
	/**
	 * @param openid 要设置的 openid
	 */
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
	/**
	 * @return weiboid
	 */
	public String getWeiboid() {
		return weiboid;
	}
	
	/**
	 * @param weiboid 要设置的 weiboid
	 */
	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}
	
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
	 * @return weibomd5check
	 */
	public String getWeibomd5check() {
		return weibomd5check;
	}
	
	/**
	 * @param weibomd5check 要设置的 weibomd5check
	 */
	public void setWeibomd5check(String weibomd5check) {
		this.weibomd5check = weibomd5check;
	}

	@Override
	public String generUrl() {
		// Because the body is filled here, a caller that only asks for the URL still gets
		// jsonObject populated. Calling it twice overwrites the same keys with the current values.
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/finishmission?";
	}

	@Override
	public void putJSONOject() {
		
		// The keys match the field names one to one. A null field removes its key instead of
		// sending JSON null. A JSONException is only printed, so the method returns normally and
		// any keys put before the failure remain in jsonObject.
		try {
			jsonObject.put("userid", this.userid);
			jsonObject.put("IMEI", this.IMEI);
			jsonObject.put("mobile", this.mobile);
			jsonObject.put("md5pwd", this.md5pwd);
			jsonObject.put("code", this.code);
			jsonObject.put("weiboid", this.weiboid);
			jsonObject.put("weibomd5check", this.weibomd5check);
			jsonObject.put("openid", this.openid);
			jsonObject.put("md5check", this.md5check);
			jsonObject.put("missionid", this.missionid);
			jsonObject.put("usertype", this.usertype);
			jsonObject.put("system", this.system);
			jsonObject.put("version", this.version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
