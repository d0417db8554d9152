/*
 * Builds the GET address for the update check, sending the user's mobile and client type with the
 * inherited usertype, system and version.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/*
 * 检查更新接口的请求参数封装
 */
public class CheckUpdateReq extends BaseGetReq {

	private String mobile; // 手机号
	private String clienttype; // 客户端类型（UA）

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	@Override
	public String generUrl() {
		// A new builder is made on each call, so generUrl can be called repeatedly and always
		// reflects the current setter values.
		UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibinexpert/");
		urlDecorator.append("checkupdate?");
		urlDecorator.add("mobile", mobile);
		urlDecorator.add("clienttype", clienttype);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("version", this.version);
		return urlDecorator.toString();
	}
}
