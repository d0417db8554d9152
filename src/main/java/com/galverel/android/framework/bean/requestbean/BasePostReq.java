/*
 * Holds the client fields and the JSON body shared by POST requests. Subclasses fill jsonObject
 * from their own fields plus these, and return the endpoint from generUrl.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.ui.BaseApplication;

import org.json.JSONObject;

/*
 * POST 请求参数封装的基类：参数放在 jsonObject 中作为请求体
 */
public abstract class BasePostReq {

	/**
	 * Created once per request and only added to; calling putJSONOject again overwrites the same
	 * keys with the current values.
	 */
	protected JSONObject jsonObject = new JSONObject();

	protected String usertype = "2";
	protected String system = "android";
	protected String version = AppInfoUtil.getVersionName(BaseApplication.getInstance().getApplicationContext());

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	/** 把各参数放入 jsonObject */
	public abstract void putJSONOject();

	/** 放入参数并返回请求地址 */
	public abstract String generUrl();
}
