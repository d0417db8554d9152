/*
 * Base class for the API classes. It supplies common request values and the signed-in user's id
 * and mobile. Its listener inner classes tag each Volley reply with a mission number and route it
 * to the subclass's requestSuccess or requestError. A subclass attaches these listeners to its
 * requests, and the mission number lets one requestSuccess tell the replies apart. Results reach a
 * screen only through the callback set with setCallback.
 */
package com.galverel.android.framework.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;

import org.json.JSONObject;

/**
 * 接口请求的基类：公共参数、登录信息，以及把 volley 的结果按任务号交给 requestSuccess/requestError
 */
public abstract class BaseApi {

	protected Context mContext;

	protected UICallBack callback;

	/**
	 * Read once for each instance from the package info; it is "" when the package info cannot be
	 * found.
	 */
	protected String version = AppInfoUtil.getVersionName(BaseApplication
			.getInstance().getApplicationContext());

	protected String system = "android";

	protected String userType = "2";

	protected String md5_fix = "geili";

	public BaseApi(Context context) {
		this.mContext = context;
	}

	public void setCallback(UICallBack callback) {
		this.callback = callback;
	}

	/**
	 * Returns "0" when nobody is logged in, so a request built before login still gets a user id.
	 */
	protected String getUserId() {
		LoginRes mLoginResBean = BaseApplication.getInstance().getLoginBean();
		if (mLoginResBean != null) {
			return mLoginResBean.getUserid();
		} else {
			return "0";
		}
	}

	/**
	 * Returns "" when nobody is logged in.
	 */
	protected String getMobile() {
		LoginRes mLoginResBean = BaseApplication.getInstance().getLoginBean();
		if (mLoginResBean != null) {
			return mLoginResBean.getMobile();
		} else {
			return "";
		}
	}

	/**
	 * Read from preferences again on every call, and "" when nothing is saved; unlike the id and
	 * mobile, it does not come from the login bean.
	 */
	protected String getPassword(Context context) {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		return sp.getValue("password", "");
	}

	protected abstract void requestSuccess(short MISSION, Object obj);

	protected abstract void requestError(short MISSION, VolleyError volleyError);

	/**
	 * Each listener keeps the mission it was created with, so one API object can have several
	 * requests in flight and still route every reply.
	 */
	protected class JsonObjectListener implements Response.Listener<JSONObject> {
		private short MISSION;

		public JsonObjectListener(short MISSION) {
			this.MISSION = MISSION;
		}

		@Override
		public void onResponse(JSONObject response) {
			requestSuccess(MISSION, response);
		}
	}

	/**
	 * Routes requests whose reply is read as plain text the same way; obj is then a String.
	 */
	protected class StringListener implements Response.Listener<String> {
		private short MISSION;

		public StringListener(short MISSION) {
			this.MISSION = MISSION;
		}

		@Override
		public void onResponse(String response) {
			requestSuccess(MISSION, response);
		}
	}

	protected class RequestErrorListener implements Response.ErrorListener {
		private short MISSION;

		public RequestErrorListener(short MISSION) {
			this.MISSION = MISSION;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Passes the VolleyError unchanged to requestError.
			requestError(MISSION, error);
		}
	}
}
