/*
 * Base class for request actions that report network results through the callback set with
 * setCallback. Subclasses queue Volley requests and attach JsonObjectListener or
 * RequestErrorListener built with a short mission code. When a request finishes, the listener
 * passes that code to requestSuccess or requestError, so one subclass can tell its requests apart.
 * Helpers read the user id and mobile from the application's login bean. The shared fields supply
 * version, system and user-type values for request URLs.
 */
package com.galverel.android.framework.action;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;

import org.json.JSONObject;

public abstract  class BaseAction {
	
	private static final String TAG ="BaseAction";
	
	protected UICallback callback;
	
	/**
	 * Read from the application context once, when each action instance is created.
	 */
	protected  String version = AppInfoUtil.getVersionName(BaseApplication
			.getInstance().getApplicationContext());
	
	protected   String system = "android";

	protected  String userType = "2";
	
	protected   String md5_fix = "geili";
	
	public  void setCallback(UICallback callback) {
		this.callback = callback;
	}

	protected String getUserId() {
		LoginRes mLoginResBean = BaseApplication
				.getInstance().getLoginBean();
		// With no login bean the id falls back to "0", so requests still carry a user id.
		if (mLoginResBean != null) {
			return( mLoginResBean.getUserid());
		}else{
			return "0";	
		}
	}
	
	protected String getMobile() {
		LoginRes mLoginResBean = BaseApplication
				.getInstance().getLoginBean();
		if (mLoginResBean != null) {
			return( mLoginResBean.getMobile());
		}else{
			return "";	
		}
	}
	
	protected String getPassword(Context context) {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		return
		sp.getValue("password", "");
	}
	
	protected void showToast(Context context, String content) {
		Toast mToast=Toast.makeText(context, content, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	protected class  JsonObjectListener implements Response.Listener<JSONObject>{
		/**
		 * Stores the mission this listener was created for, so the shared requestSuccess can
		 * choose how to parse the reply.
		 */
		private short MISSION;
		
		public JsonObjectListener (short  MISSION){
			this .MISSION =MISSION;
		}

		@Override
		public void onResponse(JSONObject response) {
			requestSuccess(MISSION, response);
		}
	}

	/**
	 * Receives the mission code given to the JsonObjectListener of the finished request, along
	 * with the parsed JSON body.
	 */
	protected abstract void  requestSuccess(short  MISSION,JSONObject response);

	protected abstract void  requestError(short  MISSION,VolleyError error);
	
	protected class  RequestErrorListener implements Response.ErrorListener{
		
		private short MISSION;
		
		public RequestErrorListener (short  MISSION){
			this .MISSION =MISSION;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			requestError(MISSION, error);
		}
	}
}
