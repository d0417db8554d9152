/*
 * Builds the GET address for the list of experts awaiting acceptance. generUrl creates a
 * UrlDecorator on the service base and appends the getcallrequest path. It adds the eight identity
 * and check fields, then the inherited usertype, system and version, and returns the decorator's
 * string form. The fields are plain holders filled by the setters and nothing is validated. The
 * field comments describe user id and mobile as alternatives, but the class does not enforce that
 * choice.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/**
 * 获取扫一扫待受理专家列表接口的请求参数封装
 * 
 * 
 */
public class GetOrderExpertReq extends BaseGetReq {

	private String userid; // 用户ID 可空用户ID,与手机号码二选一
	private String mobile; // 手机号 可空用户ID,与手机号码二选一
	private String md5pwd; // md5密码
	private String openid; // 微信openid
	private String weiboid; // 微博id
	private String code; // 验证码
	private String weibomd5check; // 微博互联md5校验码
	private String md5check; // 校验码 用户ID+apikey
	
	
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


	@Override
	public String generUrl() {
		// The decorator is local to this call, so each result reflects only the current fields and
		// earlier calls leave nothing behind.
		UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");
		urlDecorator.append("getcallrequest?");
		// Parameters are added in a fixed order, identity fields first and the inherited client
		// fields last. The transfer-record request uses the same names in the same order.
		urlDecorator.add("userid", this.userid);
		urlDecorator.add("mobile", this.mobile);
		urlDecorator.add("md5pwd", this.md5pwd);
		urlDecorator.add("openid", this.openid);
		urlDecorator.add("weiboid", this.weiboid);
		urlDecorator.add("code", this.code);
		urlDecorator.add("weibomd5check", this.weibomd5check);
		urlDecorator.add("md5check", this.md5check);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("version", this.version);
		return urlDecorator.toString();
	}

	
}
