/*
 * Singleton action for payment calls: getting a payment number for a product, listing pay
 * products, and paying with a mobile card. Each method builds a URL, and a JSON body for the POST
 * calls. It queues a Volley request tagged with the caller's mission code through the base
 * listeners. Replies reach requestSuccess, which parses them by mission and hands the result to
 * the callback. requestError is empty, so failed requests never reach the callback.
 */
package com.galverel.android.framework.action;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.framework.bean.requestbean.GetEpayNoReq;
import com.galverel.android.framework.bean.requestbean.MobileCarPayReq;
import com.galverel.android.framework.bean.responsebean.GetPayNoRes;
import com.galverel.android.framework.bean.responsebean.PayProductRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.RandsUtil;

import org.json.JSONObject;

public class CommonAction extends BaseAction {
	
	private static Context context;
	
	private static CommonAction instance;
	
	private  static String TAG = "CommonAction";
	
	public static CommonAction getInstance(Context _context) {
		// Replaced on every call, so the latest caller's context is kept in the static field.
		context = _context;
		if (instance == null) {
			instance = new CommonAction();
		}
		return instance;
	}
	
	public void getEpayNoReq(short  mission,String productid ){
		String userid= getUserId();
		GetEpayNoReq req = new GetEpayNoReq();
		req.setUserid(getUserId());
		// A fresh random code per request, reused in the md5check so each check value differs.
		String code =RandsUtil.getRands();
		req.setCode(code);
		// The check is MD5 of the code, then the user id, then the fixed suffix, joined in that
		// order; for code "abc" and user "0" the input is "abc0geili".
		req.setMd5check(MD5.doMD5(code+userid+md5_fix));
		req.setMobile(getMobile());
		req.setProductid(productid);
		
		String url  =req.generUrl();
		JSONObject  jsonObject =req.getJsonObject();
		MyLog.d(TAG, "RequestURl: " +url);
		MyLog.d(TAG, "postData: " +jsonObject.toString());
				
		// The mission is stored in both listeners, so success and error for this request are
		// routed under the same code.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,  new JsonObjectListener(mission),new RequestErrorListener(mission));
		RequestManager.getRequestQueue().add(jsonObjectRequest);
	}
	
	
	
	
	
	public void getPayProductReq(short  mission){
		// Builds the query by hand from the base fields version, system and usertype plus the
		// current user id, without a request bean.
		StringBuilder urlBuilder =new StringBuilder("http://api.service.example:58080/cgibinexpert/getpayproduct?");
		urlBuilder.append("version=").append(version).append("&system=").append(system).append("&usertype=").append(userType)
		.append("&userid=").append(getUserId());
		
		String url = urlBuilder.toString();
				MyLog.d(TAG,"RequestURl: " +url );
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonObjectListener(mission),new RequestErrorListener(mission));
				// Lets Volley keep this GET response in its cache, so a repeated product-list
				// request can be answered from it.
				jsonObjectRequest.setShouldCache(true);				
				RequestManager.getRequestQueue().add(jsonObjectRequest);
	}
	
	
	public void mobileCarPayReq(short  mission,String orderid,String cardtype,String cardnumber,String cardpassword){
		String userid= getUserId();
		
		MobileCarPayReq req = new MobileCarPayReq();
		req.setUserid(userid);
		req.setOrderid(orderid);
		req.setCardtype(cardtype);
		req.setCardnumber(cardnumber);
		req.setCardpassword(cardpassword);
		String code =RandsUtil.getRands();
		req.setCode(code);
		// Same code, user id and suffix ordering as in getEpayNoReq, so both POST requests carry a
		// check computed the same way.
		req.setMd5check(MD5.doMD5(code+userid+md5_fix));
		
		String url  =req.generUrl();
		 JSONObject  jsonObject =req.getJsonObject();
		
		MyLog.d(TAG, "RequestURl: " +url);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, 
				new JsonObjectListener(mission), new RequestErrorListener(mission));
		
		RequestManager.getRequestQueue().add(jsonObjectRequest);
	}
	
	
	 @Override
	protected void requestSuccess(short MISSION,JSONObject response){
			
		 try {
			 MyLog.d("onResponse", "response=" + response.toString());		   
			 // The mission code alone picks the response type, so callers must pass 3 with
			 // getPayProductReq and 4 with getEpayNoReq to get a parsed object.
			 switch (MISSION) {
			case 3:
				PayProductRes res = HttpJsonAdapter.getInstance().get(response.toString(), PayProductRes.class);
				callback.call(res);
				break;
			case 4:
				GetPayNoRes payNoRes = HttpJsonAdapter.getInstance().get(response.toString(), GetPayNoRes.class);
				callback.call(payNoRes);
				break;	
			// Any other mission, such as one used for mobileCarPayReq, is only logged and never
			// reaches the callback.
			default:
				break;
			}

			     } catch (BizException e) {
					// A parse failure is only printed, and the callback is not called.
					e.printStackTrace();
				}
		 
		 
	 }
	 
	
	@Override
	protected void requestError(short MISSION, VolleyError error) {
		
	}//end method
		
   }//end class
