/*
 * Wraps the parameters for deleting an expert as a POST body. generUrl calls putJSONOject, which
 * copies the three own fields plus the inherited usertype, system and version into jsonObject, and
 * then returns the endpoint with an empty query string. The setters must run before generUrl,
 * because the fields are read only at that moment.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 删除专家接口的请求参数封装
 * 
 * 
 */
public class DelExpertReq extends BasePostReq {
	private String expertid; // 扫一扫用户ID
	private String userid; // 用户ID
	private String md5check; // 校验码 用户id+apikey+ 扫一扫用户ID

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
	 * @return userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid
	 *            要设置的 userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return expertid
	 */
	public String getExpertid() {
		return expertid;
	}

	/**
	 * @param expertid
	 *            要设置的 expertid
	 */
	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	/**
	 * 封装请求参数并返回接口地址
	 * 
	 * @return
	 */
	@Override
	public String generUrl() {
		putJSONOject();

		return "http://api.service.example:58080/cgibinexpert/delexpert?";
	}

	/**
	 * 将请求参数封装到json对象
	 */
	@Override
	public void putJSONOject() {
		// Each put maps one name, so calling this again overwrites the same six keys. A
		// JSONException is only printed, which leaves in place any keys added before it.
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
