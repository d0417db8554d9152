/*
 * Builds the GET address for the experts a user follows. generUrl starts a fresh UrlDecorator on
 * the service base and appends the getallexpertfirend path. It adds version first, then the user
 * id, mobile and hashed password, the inherited usertype and system, and finally the WeChat, code
 * and Weibo identity fields with md5check. The setters only store values, and the fields are read
 * when generUrl runs, so they must be set beforehand.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/**
 * 获取我的关注专家接口的请求参数封装
 * 
 * 
 */
public class GetallExpertFirendReq extends BaseGetReq {
	private String userid; // 用户ID
	private String mobile; // 手机号
	/**
	 * Sent under the query name md5password, whereas the other requests shown use md5pwd for the
	 * hashed password.
	 */
	private String md5password; // MD5操作密码
	private String openid; // 微信openid
	private String code; // 验证码 
	private String weiboid; //  微博id  
	private String weibomd5check;// 微博互联md5校验码 
	private String md5check; // 校验码,userid+apikey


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
	 * @return md5password
	 */
	public String getMd5password() {
		return md5password;
	}

	
	/**
	 * @param md5password 要设置的 md5password
	 */
	public void setMd5password(String md5password) {
		this.md5password = md5password;
	}

	
	@Override
	public String generUrl() {
		UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");

		urlDecorator.append("getallexpertfirend?");
		// Here version is added first, whereas the other GET requests add it last. The order of
		// these add calls is the order passed to the decorator.
		urlDecorator.add("version", this.version);
		urlDecorator.add("userid", userid);
		urlDecorator.add("mobile", mobile);
		urlDecorator.add("md5password", md5password);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("openid", openid);
		urlDecorator.add("code", code);
		urlDecorator.add("weiboid", weiboid);
		urlDecorator.add("weibomd5check", weibomd5check);
		urlDecorator.add("md5check", md5check);
		return urlDecorator.toString();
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
	
}
