/*
 * Builds the POST body asking the server to send an SMS verification code to a mobile number.
 * generUrl fills jsonObject through putJSONOject and returns the sendmobileidentifyingcode
 * endpoint. Unlike the sibling requests, this class declares its own private usertype, which hides
 * the inherited field of the same name. The overridden getter and setter point at the private
 * field, so the value sent is whatever was set on this object.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 获取手机验证码的请求参数
 * 
 */
public class GetVeryfiCodeReq extends BasePostReq {

	private String mobile; // 手机号码
	private String IMEI; // 设备的IMEI码，或者iOS的UUID
	private String timestamp; // 时间戳
	private String usertype; // 用户类型
	/**
	 * Stored and sent unchanged as md5check. Nothing here computes it from the mobile number or
	 * the timestamp.
	 */
	private String md5check;
	private String operator;   // 专家服务机构ID

	/**
	 * @return mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile
	 *            要设置的 mobile
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	

	/**
	 * @return iMEI
	 */
	public String getIMEI() {
		return IMEI;
	}

	/**
	 * @param iMEI
	 *            要设置的 iMEI
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * @return timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	
	/**
	 * @param timestamp
	 *            要设置的 timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return usertype
	 */
	@Override
	public String getUsertype() {
		return usertype;
	}
	
	/**
	 * @param usertype
	 *            要设置的 usertype
	 */
	@Override
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	@Override
	public void putJSONOject() {
		
		try {
			jsonObject.put("mobile",this.mobile);
			jsonObject.put("timestamp",this.timestamp);
			jsonObject.put("IMEI", this.IMEI);
			// this.usertype resolves to the private field declared in this class. Thanks to the
			// override, a setUsertype call made through a base-class reference still reaches it,
			// and the inherited field is never read here.
			jsonObject.put("usertype", this.usertype);
			jsonObject.put("system", this.system);
			jsonObject.put("version", this.version);
			jsonObject.put("md5check", this.md5check);
			jsonObject.put("operator", this.operator);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String generUrl() {
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/sendmobileidentifyingcode?";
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
	 * @return operator
	 */
	public String getOperator() {
		return operator;
	}

	
	/**
	 * @param operator 要设置的 operator
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	
}
