/*
 * Builds the GET address for fetching the menu list. generUrl starts a UrlDecorator from the
 * shared service base and appends the getallmenu path with its question mark. It then adds userid,
 * code, md5check and the inherited usertype, system and version as query parameters. Unlike the
 * POST requests, nothing is written to a JSON body, and the fields are read afresh each time
 * generUrl is called.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/*
 * 获取理疗师端所有菜单接口的请求参数封装
 * 
 */
public class GetAllMenuReq extends BaseGetReq {

	private String userid; // 用户ID
	private String code; // 校验码
	private String md5check; // 校验码，userid+apikey+code
	
	
	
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



	@Override
	public String generUrl() {
		UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");
		
		urlDecorator.append("getallmenu?");
		urlDecorator.add("userid", userid);
		urlDecorator.add("code", code);
		urlDecorator.add("md5check", md5check);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("version", this.version);
		return urlDecorator.toString();
	}

	
}
