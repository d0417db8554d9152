/*
 * Builds the follow-expert POST request. Setters hold the expert id, user id and check value.
 * generUrl copies them, with the inherited usertype, system and version, into the shared
 * jsonObject and returns the fixed endpoint address.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/*
 * 关注专家接口的请求参数封装 (the counterpart of DelExpertReq)
 */
public class AddExpertReq extends BasePostReq {
	private String expertid; // 专家ID
	private String userid; // 用户ID
	private String md5check; // 校验码 用户id+专家ID+apikey

	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	@Override
	public String generUrl() {
		// Must run before the body is read, because getJsonObject stays empty until putJSONOject
		// fills it.
		putJSONOject();

		return "http://api.service.example:58080/cgibinexpert/addexpert?";
	}

	@Override
	public void putJSONOject() {
		try {
			jsonObject.put("expertid", this.expertid);
			jsonObject.put("userid", this.userid);
			jsonObject.put("usertype", this.usertype);
			jsonObject.put("system", this.system);
			jsonObject.put("version", this.version);
			jsonObject.put("md5check", this.md5check);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
