/*
 * Singleton action that asks the server whether an app update exists, using a GET request whose
 * URL comes from CheckUpdateReq. checkUpdate registers its own anonymous listeners instead of the
 * base mission listeners. On success it parses the reply into CheckUpdateRes and passes it to the
 * callback. On a parse failure or network error it passes the integer 0 instead, so the callback
 * receives either type.
 */
package com.galverel.android.framework.action;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.framework.bean.requestbean.CheckUpdateReq;
import com.galverel.android.framework.bean.responsebean.CheckUpdateRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PhoneUtil;

import org.json.JSONObject;

public class CheckUpdateAction extends BaseAction {
	
	private static Context context;
	
	private static CheckUpdateAction instance;
	
	private static String TAG ="CheckUpdateAction";
	
	public static CheckUpdateAction getInstance(Context _context) {
		// Overwritten on every call, so checkUpdate uses the context from the most recent
		// getInstance call.
		context = _context;
		if (instance == null) {
			instance = new CheckUpdateAction();
		}
		return instance;
	}
	
	
	public void checkUpdate(String username){
		
		CheckUpdateReq checkUpdateReq =new CheckUpdateReq();
		checkUpdateReq.setMobile(username);
		// The client type is derived from the stored static context, not from the caller of
		// checkUpdate.
		checkUpdateReq.setClienttype(PhoneUtil.getUA(context));
		checkUpdateReq.setSystem("android");
		checkUpdateReq.setUsertype("2");
		String url = checkUpdateReq.generUrl();
		
		MyLog.d(TAG,"RequestURl: " +url );

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {


			@Override
			public void onResponse(JSONObject response) {
				String resStr = response.toString();
				MyLog.d("onResponse", "response=" + response.toString());
				try {
					 CheckUpdateRes updateRes = HttpJsonAdapter.getInstance().get(resStr, CheckUpdateRes.class);
				 	 callback.call(updateRes);			    
				     } catch (BizException e) {
						e.printStackTrace();
						// A BizException while parsing is reported to the callback as 0, the same
						// value used for network errors.
						callback.call(0);
					}
				}
		}, 
		new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.call(0);
			}
			 });
			RequestManager.getRequestQueue().add(jsonObjectRequest);
			}

		/**
		 * Left empty because checkUpdate never uses the mission listeners that would call it.
		 */
		@Override
		protected void requestSuccess(short MISSION, JSONObject response) {
			
		}

		@Override
		protected void requestError(short MISSION, VolleyError error) {
			
		}
		
		
	}
