/*
 * Builds and sends the app's expert and product HTTP calls through Volley, then hands each parsed
 * reply to the callback inherited from BaseAction. Callers get the single instance with
 * getInstance, which also stores the Context later used to read the saved password. They then call
 * one request method and wait for callback.call. Each method signs its request with an MD5 digest
 * of a random code or of user data plus a suffix, builds a GET URL or a POST JSON body, queues it,
 * and parses the JSON reply with HttpJsonAdapter into a typed response bean. Most methods pass
 * network errors to the same callback as a VolleyError, so receivers must check the argument's
 * type.
 */
package com.galverel.android.framework.action;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.framework.bean.requestbean.AddExpertReq;
import com.galverel.android.framework.bean.requestbean.DelExpertReq;
import com.galverel.android.framework.bean.requestbean.GetAllMenuReq;
import com.galverel.android.framework.bean.requestbean.GetExpertinfoReq;
import com.galverel.android.framework.bean.requestbean.MakeOrderByTelReq;
import com.galverel.android.framework.bean.requestbean.SearchExpertReq;
import com.galverel.android.framework.bean.responsebean.AcceptCallRes;
import com.galverel.android.framework.bean.responsebean.AddExpertRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.DelExpertRes;
import com.galverel.android.framework.bean.responsebean.ExpertSimpleInfoRes;
import com.galverel.android.framework.bean.responsebean.FansRes;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.framework.bean.responsebean.GetExpertInfoRes;
import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.framework.bean.responsebean.OrderExpertRes;
import com.galverel.android.framework.bean.responsebean.SearchProductListRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.RandsUtil;
import com.galverel.android.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener reads the shared callback field when the reply arrives, not when the request is
 * sent. If two requests are in flight, both report to whichever callback is set at that moment.
 */
public class ExpertAction extends BaseAction {

    /**
     * Tag for the request-URL and post-data log lines written by this class; response and error
     * lines use the literal onResponse tag instead.
     */
    private static String TAG = "SearchAction";
    /**
     * Lazily created shared instance; every getInstance call after the first returns this same
     * object.
     */
    private static ExpertAction instance;
    
    /**
     * Holds the most recent Context passed to getInstance. getPassword reads it in every method
     * that sends md5pwd, so getInstance must run before those methods.
     */
    private static Context context;

    /**
     * Replaces the stored Context on every call, even when the instance already exists, so later
     * requests use the last caller's Context.
     */
    public static ExpertAction getInstance(Context ctx) {
    	context = ctx;
        if (null == instance) {
            instance = new ExpertAction();
        }
        return instance;
    }
    
    /**
     * Fetches the full menu and stores it on BaseApplication with setAllMenuBean before notifying
     * the callback, so the callback can already read it from the application.
     */
    public void getAllMenuReq(){
    	GetAllMenuReq req = new GetAllMenuReq();
    	req.setUserid(getUserId());
        String code = RandsUtil.getRands();
        req.setCode(code);
        // The check value is the MD5 of the random code followed by md5_fix; if getRands returned
        // 4821, the hashed text would be 4821 followed by md5_fix.
        req.setMd5check(MD5.doMD5(code + md5_fix));
        
        // generUrl turns the bean's fields into a plain String, so every setter must run before
        // this call; changes made afterwards do not reach the URL.
        String url = req.generUrl();
        MyLog.d(TAG, "RequestURl: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        // A BizException thrown while parsing lands in the catch below and is only
                        // printed, so neither the application menu nor the callback is updated.
                        GetAllMenuRes allMenuRes = HttpJsonAdapter.getInstance().get(response.toString(), GetAllMenuRes.class);
                        BaseApplication.getInstance().setAllMenuBean(allMenuRes);
                        if (null != callback) callback.call(allMenuRes);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged here and the callback is not called, so a caller
                    // waiting on it gets no call when the network fails.
                    MyLog.d("onResponse", "error=" + error.toString());
                }
            });
        // Adding the request to the queue starts it; the listeners above run later, after this
        // method has already returned.
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Searches experts by type and keyword; usertype is fixed to 2 and system to android here
     * rather than taken from the inherited fields.
     */
    public void searchExperts(String searchtype, String keyword) {
        SearchExpertReq searchExpertReq = new SearchExpertReq();
        searchExpertReq.setUserid(getUserId());
        searchExpertReq.setSearchtype(searchtype);
        searchExpertReq.setKeyword(keyword);
        String code = RandsUtil.getRands();
        searchExpertReq.setCode(code);
        // Unlike getAllMenuReq, the code is hashed with the literal suffix string rather than
        // md5_fix.
        searchExpertReq.setMd5check(MD5.doMD5(code + "MD5_SALT"));
        searchExpertReq.setSystem("android");
        searchExpertReq.setUsertype("2");

        String JSONDataUrl = searchExpertReq.generUrl();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        // Parsed into ExpertSimpleInfoRes; if parsing fails, the exception is
                        // printed and the callback is skipped.
                        ExpertSimpleInfoRes res = HttpJsonAdapter.getInstance().get(response.toString(), ExpertSimpleInfoRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	// The VolleyError itself goes to the same callback that receives result beans,
                	// so callback.call has to tell the two apart by type.
                	if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Loads one expert's details; the expert id is sent as a parameter and is also part of the
     * signed text.
     */
    public void getExpertInfoReq(String expertid){
    	GetExpertinfoReq req = new GetExpertinfoReq();
    	req.setUserid(getUserId());
    	req.setExpertid(expertid);
        String code = RandsUtil.getRands();
        req.setCode(code);
        // The hashed text is code, then expertid, then the literal suffix; with code 4821 and
        // expertid 77 it begins 482177, so changing the order changes the digest.
        req.setMd5check(MD5.doMD5(code + expertid + "MD5_SALT"));
        req.setSystem("android");
        req.setUsertype("2");
        
        String JSONDataUrl = req.generUrl();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        GetExpertInfoRes res = HttpJsonAdapter.getInstance().get(response.toString(), GetExpertInfoRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Follows an expert for the current user by POST; no random code is set, so the digest depends
     * only on the user and expert ids.
     */
    public void addExpertReq(String expertid){
        AddExpertReq req = new AddExpertReq();
        String userid = getUserId();
        req.setExpertid(expertid);
        req.setUserid(userid);
        // MD5 of userid, expertid and md5_fix in that order; userid 5 and expertid 77 give the
        // text 577 followed by md5_fix.
        req.setMd5check(MD5.doMD5(userid + expertid + md5_fix));
        
        String url = req.generUrl();
        // The URL comes from generUrl and the POST body from the bean's JSON form; both are read
        // only after all setters have run.
        JSONObject jsonObject = req.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString());
        
        // For POST, JsonObjectRequest sends the JSONObject as the request body, and the reply is
        // still expected to be a JSON object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        AddExpertRes res = HttpJsonAdapter.getInstance().get(response.toString(), AddExpertRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	// The callback is told before the error is logged, so a callback that throws
                	// skips the log line.
                	if (null != callback) callback.call(error);
                    MyLog.d("onResponse", "error=" + error.toString());
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Mirrors addExpertReq for unfollowing: the same signature over userid, expertid and md5_fix,
     * but the reply is parsed into DelExpertRes.
     */
    public void delExpertReq(String expertid){
        DelExpertReq req = new DelExpertReq();
        req.setExpertid(expertid);
        String userid = getUserId();
        req.setUserid(userid);
        req.setMd5check(MD5.doMD5(userid + expertid + md5_fix));
        
        String url = req.generUrl();
        JSONObject jsonObject = req.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString());
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        DelExpertRes res = HttpJsonAdapter.getInstance().get(response.toString(), DelExpertRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (null != callback) callback.call(error);
                    MyLog.d("onResponse", "error=" + error.toString());
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Fetches another user's talk info through a URL assembled by string concatenation, so each
     * value goes into the query exactly as given, with no encoding.
     */
    public void getUserTalkInfo(String searchuserid){
    	
    	String code = RandsUtil.getRands();
    	// The signature covers code, then searchuserid, then the literal suffix, in the same order
    	// as getExpertInfoReq.
    	String url = "http://api.service.example:58080/cgibinexpert/getuserinfo?" 
    			+ "userid="+getUserId()
    			+"&searchuserid="+searchuserid
    			+"&code="+code
    			+"&md5check="+MD5.doMD5(code+searchuserid+"MD5_SALT")
    			+"&version="+version
    			+"&usertype="+userType
    			+"&system="+system;
    	MyLog.d(TAG, "RequestURl: " + url);
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	GetUserTaklInfo res = HttpJsonAdapter.getInstance().get(response.toString(), GetUserTaklInfo.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (null != callback) callback.call(error);
                }
            });
    	// Marks the request as cacheable in Volley's response cache, whose entries are keyed from
    	// the request URL.
    	jsonObjectRequest.setShouldCache(true);
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Loads one page of the current user's fans; this endpoint authenticates with mobile and a
     * hashed password instead of a random code.
     */
    public void GetFansReq(short page){
    	// md5pwd is the MD5 of the saved password, read through the stored Context, plus md5_fix.
    	// The short page number is written in decimal, so page 3 adds &page=3.
    	String url = "http://api.service.example:58080/cgibinexpert/getuserlist?"
    			+ "userid=" + getUserId()
    			+ "&mobile=" + getMobile()
    			+ "&md5pwd=" + MD5.doMD5(getPassword(context) + md5_fix)
    			+ "&usertype=2&system=android"
    			+ "&version=" + version
    			+ "&page=" + page;
    	// The regex replaces the md5pwd value up to the next & before logging;
    	// &md5pwd=ab12&usertype=2 is logged as &md5pwd=***&usertype=2, while the URL actually sent
    	// keeps the real value.
    	MyLog.d(TAG, "RequestURl: " + url.replaceAll("md5pwd=[^&]*", "md5pwd=***"));
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	FansRes res = HttpJsonAdapter.getInstance().get(response.toString(), FansRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (null != callback) callback.call(error);
                }
            });
    	RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Product search. Uri.Builder percent-encodes each appended value, so a keyword containing
     * spaces or & stays a single parameter.
     */
    public void searchProduct(String searchtype, String keyword) {
        String baseUrl = "http://api.service.example:58080/cgibin/searchproduct";
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("userid", getUserId());
        builder.appendQueryParameter("searchtype", searchtype);
        builder.appendQueryParameter("keyword", keyword);
        String code = RandsUtil.getRands();
        builder.appendQueryParameter("code", code);
        // Signed over code plus the literal suffix, the same rule as searchExperts.
        builder.appendQueryParameter("md5check", MD5.doMD5(code + "MD5_SALT"));
        builder.appendQueryParameter("usertype", userType);
        builder.appendQueryParameter("system", system);
        builder.appendQueryParameter("version", version);


        // toString on the builder yields the encoded URL, with parameters in the order they were
        // appended.
        String JSONDataUrl = builder.toString();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        SearchProductListRes res = HttpJsonAdapter.getInstance().get(response.toString(), SearchProductListRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Fetches the product menu and stores it with setAllProductMenuBean. Although it parses into
     * the same GetAllMenuRes type, it is kept apart from the menu saved by getAllMenuReq.
     */
    public void getAllproductmenuReq(){
    	String baseUrl = "http://api.service.example:58080/cgibin/getallproductmenu";
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("userid", getUserId());
        String code = RandsUtil.getRands();
        builder.appendQueryParameter("code", code);
        builder.appendQueryParameter("md5check", MD5.doMD5(code + md5_fix));
        builder.appendQueryParameter("usertype", userType);
        builder.appendQueryParameter("system", system);
        builder.appendQueryParameter("version", version);
        
    	String url = builder.toString();
        MyLog.d(TAG, "RequestURl: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        GetAllMenuRes allMenuRes = HttpJsonAdapter.getInstance().get(response.toString(), GetAllMenuRes.class);
                        BaseApplication.getInstance().setAllProductMenuBean(allMenuRes);
                        if (null != callback) callback.call(allMenuRes);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in getAllMenuReq, failures are only logged and the callback is never
                    // called from this listener.
                    MyLog.d("onResponse", "error=" + error.toString());
                }
            });
        jsonObjectRequest.setShouldCache(true);
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Lists call requests for the current user, authenticated by mobile and hashed password; the
     * logged URL masks md5pwd the same way as GetFansReq.
     */
    public void getOrderExpertReq(){
    	String url = "http://api.service.example:58080/cgibinexpert/getcallrequest?"
    			+ "userid=" + getUserId()
    			+ "&mobile=" + getMobile()
    			+ "&md5pwd=" + MD5.doMD5(getPassword(context) + md5_fix)
    			+ "&usertype=" + userType
    			+ "&system=" + system
    			+ "&version=" + version;
    	MyLog.d(TAG, "RequestURl: " + url.replaceAll("md5pwd=[^&]*", "md5pwd=***"));
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	OrderExpertRes res = HttpJsonAdapter.getInstance().get(response.toString(), OrderExpertRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (null != callback) callback.call(error);
                    MyLog.d("onResponse", "error=" + error.toString());
                }
            });
    	RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Places a phone-call order with an expert by POST. Authentication rests on the hashed
     * password, and the code and signature fields are sent as the text 0.
     */
    public void makeOrderByTelReq(String mobile, String askmsg, String expertid,String maxwaittime){
        MakeOrderByTelReq req = new MakeOrderByTelReq();
        req.setUserid(getUserId());
        req.setExpertid(expertid);
        req.setMobile(mobile);
        req.setMd5pwd(MD5.doMD5(getPassword(context) + md5_fix));
        // openid, weiboid, code, weibomd5check and md5check are all fixed to the text 0 for this
        // call.
        req.setOpenid("0");
        req.setWeiboid("0");
        req.setCode("0");
        req.setWeibomd5check("0");
        req.setMd5check("0");
        req.setMaxwaittime(maxwaittime);
        req.setAskmsg(askmsg);

        String url = req.generUrl();
        // Unlike the other POST methods, this one does not log the body.
        JSONObject jsonObject = req.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        CommonRes res = HttpJsonAdapter.getInstance().get(response.toString(), CommonRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Reports the current user as ready by posting a hand-built JSON body; the URL has an empty
     * query, so every parameter travels in the body.
     */
    public void iAmReadyReq(){
    	String url = "http://api.service.example:58080/cgibinexpert/iamready?";
    	JSONObject jsonObject = new JSONObject();
    	// JSONObject.put drops a key whose value is null, so a null user id or mobile is left out
    	// of the body rather than sent as null. If a put throws, the keys put before it are still
    	// sent.
    	try {
			jsonObject.put("userid", getUserId());
			jsonObject.put("mobile", getMobile());
			jsonObject.put("md5pwd", MD5.doMD5(getPassword(context) + md5_fix));
			jsonObject.put("usertype", userType);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        MyLog.d(TAG, "RequestURl: " + url);
        // Masks the md5pwd value in the logged body, so "md5pwd":"ab12" is logged as
        // "md5pwd":"***". The regex relies on JSONObject.toString writing no space after the
        // colon.
        MyLog.d(TAG, "postData: " + jsonObject.toString().replaceAll("\"md5pwd\":\"[^\"]*\"", "\"md5pwd\":\"***\""));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	CommonRes res = HttpJsonAdapter.getInstance().get(response.toString(), CommonRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Accepts a pending call request by id. The body is the same hashed-password body as
     * iAmReadyReq plus callrequestid, and the reply is parsed into AcceptCallRes.
     */
    public void acceptCallRequest(String callrequestid){
    	String url = "http://api.service.example:58080/cgibinexpert/acceptcallrequest?";
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("userid", getUserId());
			jsonObject.put("callrequestid", callrequestid);
			jsonObject.put("mobile", getMobile());
			jsonObject.put("md5pwd", MD5.doMD5(getPassword(context) + md5_fix));
			jsonObject.put("usertype", userType);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString().replaceAll("\"md5pwd\":\"[^\"]*\"", "\"md5pwd\":\"***\""));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	AcceptCallRes res = HttpJsonAdapter.getInstance().get(response.toString(), AcceptCallRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Cancels a call request; the body and log masking match acceptCallRequest, and only the
     * endpoint and the CommonRes reply type differ.
     */
    public void cancelOrderExpertByTelReq(String callrequestid){
    	String url = "http://api.service.example:58080/cgibinexpert/cancelcallrequest?";
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("userid", getUserId());
			jsonObject.put("callrequestid", callrequestid);
			jsonObject.put("mobile", getMobile());
			jsonObject.put("md5pwd", MD5.doMD5(getPassword(context) + md5_fix));
			jsonObject.put("usertype", userType);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString().replaceAll("\"md5pwd\":\"[^\"]*\"", "\"md5pwd\":\"***\""));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                        CommonRes res = HttpJsonAdapter.getInstance().get(response.toString(), CommonRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Deletes a call request with the same body as cancelOrderExpertByTelReq, but parses the reply
     * into DelExpertRes.
     */
    public void delOrderExpertByTelReq(String callrequestid){
    	String url = "http://api.service.example:58080/cgibinexpert/deletecallrequest?";
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("userid", getUserId());
			jsonObject.put("callrequestid", callrequestid);
			jsonObject.put("mobile", getMobile());
			jsonObject.put("md5pwd", MD5.doMD5(getPassword(context) + md5_fix));
			jsonObject.put("usertype", userType);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString().replaceAll("\"md5pwd\":\"[^\"]*\"", "\"md5pwd\":\"***\""));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    MyLog.d("onResponse", "response=" + response.toString());
                    try {
                    	DelExpertRes res = HttpJsonAdapter.getInstance().get(response.toString(), DelExpertRes.class);
                        if (null != callback) callback.call(res);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != callback) callback.call(error);
                }
            });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * Left empty because every request in this class carries its own listeners, so no result here
     * is routed through these BaseAction hooks.
     */
    @Override
    protected void requestSuccess(short MISSION, JSONObject response) {
    }
    @Override
    protected void requestError(short MISSION, VolleyError error) {

    }

}
