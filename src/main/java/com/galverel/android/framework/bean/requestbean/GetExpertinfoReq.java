/*
 * Builds the GET request for one expert's details. Callers fill the four fields through the
 * setters. generUrl then adds each field as a query parameter after the getexpertinfo path,
 * followed by usertype, system and version, which come from BaseGetReq. Nothing is checked here,
 * so the setters must run before generUrl, or it reads fields that are still null.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/*
 * 获取专家详情接口的请求参数封装 (the same interface as CommonApi.getExpertDetail)
 */
public class GetExpertinfoReq extends BaseGetReq {

	private String userid; // 用户ID
	private String expertid; // 专家ID
	private String code; // 校验码
	private String md5check; // 校验码

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}

	@Override
	public String generUrl() {
		UrlDecorator urlDecorator = new UrlDecorator("http://api.expert-app.example:58080/cgibin/");

		// The path carries the question mark itself, and the parameters follow in exactly the
		// order written below.
		urlDecorator.append("getexpertinfo?");
		urlDecorator.add("userid", userid);
		urlDecorator.add("expertid", expertid);
		urlDecorator.add("code", code);
		urlDecorator.add("md5check", md5check);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("version", this.version);
		return urlDecorator.toString();
	}
}
