/*
 * Builds and queues HTTP requests for an expert-side client: products, orders, refunds, questions
 * and answers, calls, comments, broadcasts and posts. Each request method collects the account and
 * client fields inherited from BaseApi and usually adds a random code and an MD5 check. It sends
 * them as form fields, a JSON body or query parameters, and adds the request to the shared
 * RequestManager queue. Its listeners are tagged with a short mission number. requestSuccess and
 * requestError take that same number to decide how a reply is parsed and reported to the callback,
 * so the numbers in the request methods and the cases in requestSuccess must stay in step.
 */
package com.galverel.android.framework.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galverel.android.framework.bean.responsebean.BaseRes;
import com.galverel.android.framework.bean.responsebean.BeginCallRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.CreateQuestionRes;
import com.galverel.android.framework.bean.responsebean.CreateWeiBoRes;
import com.galverel.android.framework.bean.responsebean.GetExpertInfoRes;
import com.galverel.android.framework.bean.responsebean.GetExpertProductRes;
import com.galverel.android.framework.bean.responsebean.GetUserOrderRes;
import com.galverel.android.framework.bean.responsebean.HotQuestionRes;
import com.galverel.android.framework.bean.responsebean.JubaoRes;
import com.galverel.android.framework.bean.responsebean.NewQuestionRes;
import com.galverel.android.framework.bean.responsebean.QuestionDetailRes;
import com.galverel.android.framework.bean.responsebean.TakeQuestionRes;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.RandsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common 接口
 */
public class CommonApi extends BaseApi
{
	/**
	 * Single shared instance, created lazily by getInstance. The constructor stays public, so code
	 * that calls it directly gets a separate instance that does not replace this one.
	 */
	private static CommonApi instance;

	/**
	 * Returns whichever instance was built first. The Context passed on later calls is ignored,
	 * because a new instance is built only while the field is still null.
	 */
	public static CommonApi getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CommonApi(context);
		}
		return instance;
	}

	public CommonApi(Context context)
	{
		super(context);
	}

	private final static String TAG = "CommonApi";
	/**
	 * Mission numbers for the three requests that use named tags. They are far from the literal
	 * tags used elsewhere (10 to 202), so each one reaches its own case in requestSuccess.
	 */
	public static final short MISSION_CREATE_WEIBO = 4000;
	public static final short MISSION_JUBAO_QUESTION = 4001;
	public static final short MISSION_18_JIN = 4002;




	/**
	 * 获取当前专家的所有产品
	 * 
	 * @param MISSION
	 */
	public void getAllProduct( Short MISSION)
	{
		// Form-encoded POST tagged with the caller's MISSION. md5check hashes the random code,
		// then the user id, then md5_fix. For example, code "123456" and user id "42" give
		// MD5.doMD5("123456" + "42" + md5_fix).
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getallproduct").buildUpon();
		String code = RandsUtil.getRands();

		Map<String, String> data = new HashMap<String, String>();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());
		// md5pwd is MD5.doMD5 of the stored password with md5_fix appended. The same expression is
		// repeated in most methods below, so a change to how it is built must be made in each of
		// them.
		data.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);
		data.put("code", code);
		data.put("md5check", MD5.doMD5(code + getUserId() + md5_fix));
		MyLog.d(TAG, "url: " + uriParam.toString());

		// StringRequest hands the reply over as raw text. Whatever mission the caller passes must
		// therefore have a case in requestSuccess that accepts text, either by parsing it as a
		// JSONArray or through HttpJsonAdapter.
		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener(MISSION), new RequestErrorListener(MISSION));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);

	}

	/**
	 * 创建产品
	 * 
	 * @param MISSION
	 */
	public void createProducts(Short MISSION,String productname,String price, String servicedays,String mins, boolean isenable,String description,String count)
	{
		// Sends the same credential block as getAllProduct, but as a JSON body through
		// JsonObjectRequest. The reply therefore arrives already parsed as a JSON object before
		// requestSuccess turns it back into text.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/createproduct").buildUpon();
		String code = RandsUtil.getRands();

		// The server receives isenable as the string "1" or "0", not as a JSON boolean. true
		// becomes "1"; false keeps the default "0".
		String enable="0";
		if(isenable==true)
			enable="1";
		
		JSONObject paramApi = new JSONObject();

		// A JSONException here is only printed. The request is still built and queued with
		// whatever fields were put before the failure.
		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + getUserId() + md5_fix));
			paramApi.put("productname", productname);
			paramApi.put("price", price);
			paramApi.put("servicedays", servicedays);
			paramApi.put("mins", mins);
			paramApi.put("isenable", enable);
			paramApi.put("description", description);
			paramApi.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
	}
	
	
	/**
	 * 修改产品
	 * 
	 * @param MISSION
	 */
	public void modifyProduct(Short MISSION,String id,String productname,String price, String servicedays,String count,String description,String isenable, String mins)
	{
		// Unlike createProducts, isenable arrives as a string and is passed through unchanged. No
		// boolean conversion happens, so the caller must already hold the value in the form the
		// server accepts.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/modifyproduct").buildUpon();
		String code = RandsUtil.getRands();

		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + getUserId() + md5_fix));
			paramApi.put("id", id);
			paramApi.put("productname", productname);
			paramApi.put("price", price);
			paramApi.put("servicedays", servicedays);
			// msgcount is always sent as "9999", whatever values the caller passes for the other
			// fields.
			paramApi.put("msgcount", "9999");
			paramApi.put("count", count);
			paramApi.put("description", description);
			paramApi.put("isenable", isenable);
			paramApi.put("mins", mins);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
	}

	
	
	/**
	 * 获取某个专家的所有评论
	 * 
	 * @param MISSION
	 * @param expertid：待查看的专家的ID
	 */
	public void getExpertComment(Short MISSION, String expertid)
	{
		// Uses getRands_6 for the code rather than getRands. The check is built from the viewed
		// expert's id instead of the caller's: MD5.doMD5(code + expertid + md5_fix).
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getexpertcomment").buildUpon();
		String code = RandsUtil.getRands_6();

		Map<String, String> data = new HashMap<String, String>();

		try {
			data.put("userid", getUserId());
			data.put("expertid", expertid);
			data.put("code", code);
			data.put("md5check", MD5.doMD5(code + expertid + md5_fix));
			data.put("system", system);
			data.put("version", version);
			data.put("usertype", userType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());
		// Logs the whole form map, including the user id and the check hash, alongside the URL.
		MyLog.d(TAG, "postData: " + data.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener(MISSION), new RequestErrorListener(
				MISSION));
		req.setParams(data);

		RequestManager.getRequestQueue().add(req);

	}
	
	
	
	
	
	
	
	
	/**
	 * 删除产品
	 * 
	 * @param MISSION
	 * @param id：产品ID
	 */
	public void deleteproduct(Short MISSION,String id)
	{
		// Names the product only by id; the credential block is the same one createProducts sends.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/deleteproduct").buildUpon();
		String code = RandsUtil.getRands();

		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + getUserId() + md5_fix));
			paramApi.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
	}
	
	
	
	/**
	 * 获取所有订单
	 * 
	 * @param MISSION
	 */
	public void getUserOrder(Short MISSION)
	{
		// JSON POST tagged with the caller's MISSION. When that number is 16, requestSuccess
		// parses the reply as GetUserOrderRes.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getuserorder").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("code", code);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
	}
	
	
	/**
	 * 更新产品状态
	 * 
	 * @param MISSION
	 */
	public void updateProductStatus(Short MISSION,String expertstatus,String id)
	{
		// Sends no code or md5check. The product is chosen by id, and expertstatus is passed
		// through exactly as the caller gives it.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/updateproductstatus").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("expertstatus", expertstatus);
			paramApi.put("id", id);
		
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
	}
	
	
	
	/**
	 * 获取专家产品
	 * 
	 * @param MISSION
	 * @param expertid：待查看的专家的ID
	 */
	public void getExpertProduct(Short MISSION, String expertid)
	{
		// GET request with every field as a query parameter; appendQueryParameter encodes each key
		// and value. md5check covers only the code and md5_fix. When the caller passes 14, the
		// reply is parsed as GetExpertProductRes.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getexpertproduct").buildUpon();
		String code = RandsUtil.getRands();
		uriParam.appendQueryParameter("userid", getUserId());
		uriParam.appendQueryParameter("mobile", getMobile());
		uriParam.appendQueryParameter("expertid", expertid);
		uriParam.appendQueryParameter("code", code);
		uriParam.appendQueryParameter("md5check", MD5.doMD5(code + md5_fix));
		uriParam.appendQueryParameter("system", system);
		uriParam.appendQueryParameter("version", version);
		uriParam.appendQueryParameter("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());
		// A null body makes JsonObjectRequest send no payload, while the reply is still parsed as
		// a JSON object.
		Request<?> req = new JsonObjectRequest(Method.GET, uriParam.toString(), null, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);

	}
	
	
	

	/**
	 * 退款接口
	 */
	public void refundMoney(String refunduserid, String money)
	{
		// Always tagged 19, whatever the caller is doing, and requestSuccess parses mission 19 as
		// CommonRes. The refund target and the amount are forwarded as strings without any
		// checking here.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/refund").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + md5_fix));
			paramApi.put("money", money);
			paramApi.put("refunduserid", refunduserid);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener((short) 19),
				new RequestErrorListener((short) 19));

		RequestManager.getRequestQueue().add(req);
	}

	
	
	
	
	
	
	/**
	 * 举报
	 */
	public void jubaoquestion(String qid)
	{
		// Reports question qid under MISSION_JUBAO_QUESTION. The reply is parsed as JubaoRes, the
		// same type jin18 uses, so callers tell the two apart only by mission number.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/jubaoquestion").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("qid", qid);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());
JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION_JUBAO_QUESTION),
				new RequestErrorListener(MISSION_JUBAO_QUESTION));

		RequestManager.getRequestQueue().add(req);
	}
	
	
	
	
	/**
	 * 18金
	 */
	public void jin18(String qid)
	{
		// Same body as jubaoquestion, but sent to a different endpoint and tagged MISSION_18_JIN,
		// which requestSuccess also parses as JubaoRes.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/18jin").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("qid", qid);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());
JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION_18_JIN),
				new RequestErrorListener(MISSION_18_JIN));

		RequestManager.getRequestQueue().add(req);
	}
	
	

	/* 获取专家分类 */
	public void getExpertType()
	{

		// Form POST tagged 20. requestSuccess turns a reply that contains "error" into a fixed
		// text message and parses any other reply as a JSONArray. A reply that is neither ends in
		// the catch there, and no callback runs.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getexperttype").buildUpon();
		String code = RandsUtil.getRands();

		Map<String, String> data = new HashMap<String, String>();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());
		data.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);
		data.put("code", code);
		data.put("md5check", MD5.doMD5(code + md5_fix));
		MyLog.d(TAG, "url: " + uriParam.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener((short) 20),
				new RequestErrorListener((short) 20));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);

	}

	/* 更新专家认证信息 */
	public void updateExpertAuthInfo(String workJPG1, String workJPG2, String workJPG3, String expertname, String bankname, String bankbranch,
			String banknumber, int xieyiid)
	{
		// Tagged 21 and parsed as CommonRes. xieyiid is put as a JSON number, while every other
		// field here is a string. Image and bank fields are forwarded exactly as the caller gives
		// them.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/updateexpertauthinfo").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + md5_fix));

			paramApi.put("workJPG1", workJPG1);
			paramApi.put("workJPG2", workJPG2);
			paramApi.put("workJPG3", workJPG3);
			paramApi.put("expertname", expertname);
			paramApi.put("bankname", bankname);
			paramApi.put("bankbranch", bankbranch);
			paramApi.put("banknumber", banknumber);
			paramApi.put("xieyiid", xieyiid);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 21), new RequestErrorListener((short) 21));

		RequestManager.getRequestQueue().add(req);

	}

	/**
	 * 发起通话请求
	 */
	public void expertCallUser(String orderid, String calluserid, String callsessiontime, String usermobile)
	{

		// Tagged 22 and parsed as CommonRes. The order, the callee, the callee's mobile number and
		// callsessiontime are forwarded unchanged, with no code or md5check.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/expertcalluser").buildUpon();
		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("orderid", orderid);
			paramApi.put("calluserid", calluserid);
			paramApi.put("usermobile", usermobile);
			paramApi.put("callsessiontime", callsessiontime);

			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 22), new RequestErrorListener((short) 22));

		RequestManager.getRequestQueue().add(req);

	}

	/* 獲取熱門提問列表 */
	public void getHotQuestion()
	{
		// JSON POST tagged 27, parsed as HotQuestionRes. The body is logged before it is sent, so
		// the check hash appears in the log.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/gethotquestion").buildUpon();

		JSONObject paramApi = new JSONObject();
		String code = RandsUtil.getRands();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + md5_fix));
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());
		MyLog.d(TAG, "post data: " + paramApi.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 27), new RequestErrorListener((short) 27));

		RequestManager.getRequestQueue().add(req);
	}

	/* 通过分类获取提问列表 */
	public void getHotQuestList(String type1)
	{
		// Posts the type1 filter as form fields tagged 28. requestSuccess treats mission 28 as a
		// list: either a fixed empty-result message or a JSONArray.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getquestionlist").buildUpon();
		Map<String, String> data = new HashMap<String, String>();
		String code = RandsUtil.getRands();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());

		data.put("type1", type1);
		data.put("code", code);
		data.put("md5check", MD5.doMD5(code + md5_fix));
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());
		MyLog.d(TAG, "post data: " + data.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener((short) 28),
				new RequestErrorListener((short) 28));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);
	}
	
	
	
	
	
	/*
	   获取题目
	 */
	
	public void getQuestionDetail(Short MISSION, String qid)
	{
		// code, md5check, openid, weiboid and weibomd5check are sent as the literal "0", so md5pwd
		// is the only hashed credential in this body. When the caller passes 26, the reply is
		// parsed as QuestionDetailRes.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getquestion").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("qid", qid);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("code", "0");
			paramApi.put("md5check", "0");
			paramApi.put("openid", "0");
			paramApi.put("weiboid", "0");
			paramApi.put("weibomd5check", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(MISSION),
				new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);
		
	}
	
	
	
	
	
	
	
	
	/* 领取题目 */
	public void takeQuestion(String qid, String type1)
	{
		// Tagged 29 and parsed as TakeQuestionRes. The question is named by qid and its category
		// by type1.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/takequestion").buildUpon();

		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("qid", qid);
			paramApi.put("type1", type1);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 29), new RequestErrorListener((short) 29));

		RequestManager.getRequestQueue().add(req);

	}
	
	
	
	
	
	
	
	
	/*
	 * 回复题目
	 */
	public void addAnswer(String qid, String msg)
	{
		// Tagged 30. The reply is parsed as CreateQuestionRes, the type requestSuccess assigns to
		// that number.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/addanswer").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("qid", qid);
			paramApi.put("msg", msg);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 30), new RequestErrorListener((short) 30));

		RequestManager.getRequestQueue().add(req);
	}

	/*
	 * 获取新问题
	 */
	public void getNewQuestion(String type1)
	{
		// Tagged 31 and parsed as NewQuestionRes. type1 is the only filter the server receives.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getnewquestion").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("type1", type1);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 31), new RequestErrorListener((short) 31));

		RequestManager.getRequestQueue().add(req);
	}

	/* 获取播报列表 */
	public void getrollingmsg(Short MISSION)
	{
		// GET request with only the user id and client fields as query parameters, and no
		// credential hash. The raw text reply goes to the caller's mission. If that mission is
		// 202, requestSuccess parses the reply as a JSONArray or reports a fixed message.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getrollingmsg").buildUpon();
		uriParam.appendQueryParameter("userid", getUserId());
		uriParam.appendQueryParameter("system", system);
		uriParam.appendQueryParameter("version", version);
		uriParam.appendQueryParameter("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());

		Request<?> req = new StringRequest(Method.GET, uriParam.toString(), new StringListener(MISSION), new RequestErrorListener(MISSION));

		RequestManager.getRequestQueue().add(req);

	}

	/* 我需要查看的回复列表 */
	public void getmyneedreadanswerlist(String type1)
	{
		// Form POST tagged 201. A reply containing "error" becomes a fixed text message; any other
		// reply is parsed as a JSONArray.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getmyneedreadanswerlist").buildUpon();
		Map<String, String> data = new HashMap<String, String>();
		try {
			data.put("userid", getUserId());
			data.put("mobile", getMobile());
			data.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			data.put("type1", type1);
			data.put("system", system);
			data.put("version", version);
			data.put("usertype", userType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(),
				new StringListener((short) 201), new RequestErrorListener(
						(short) 201));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);
	}

	/* 我的回答列表 */
	public void getMyAnswerList()
	{
		// Form POST tagged 33, with no filter beyond the caller's credentials. It is handled as a
		// list in requestSuccess.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getmyanswerlist").buildUpon();
		Map<String, String> data = new HashMap<String, String>();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());
		data.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener((short) 33),
				new RequestErrorListener((short) 33));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);
	}

	/*
	 * 按关键字搜索问题
	 */
	public void searchQuestion(String keyword)
	{
		// Tagged 32, which requestSuccess handles as a list together with 28, 33 and 35. The
		// keyword is put into the form map unchanged.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/searchquestion").buildUpon();
		String code = RandsUtil.getRands();

		Map<String, String> data = new HashMap<String, String>();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());
		data.put("code", code);
		data.put("md5check", MD5.doMD5(code + md5_fix));
		data.put("keyword", keyword);
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());
		MyLog.d(TAG, "post data: " + data.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener((short) 32),
				new RequestErrorListener((short) 32));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);
	}

	/*
	 * 获取用户历史问题
	 */
	public void getUserHistoryQuestion(String uid)
	{
		// uid names the user whose question history is wanted, and is separate from the caller's
		// own userid. The reply is tagged 35 and handled as a list.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibinexpert/getuserquestionlist").buildUpon();
		String code = RandsUtil.getRands();

		Map<String, String> data = new HashMap<String, String>();
		data.put("userid", getUserId());
		data.put("mobile", getMobile());
		data.put("code", code);
		data.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
		data.put("uid", uid);
		data.put("system", system);
		data.put("version", version);
		data.put("usertype", userType);

		MyLog.d(TAG, "url: " + uriParam.toString());

		StringRequest req = new StringRequest(Method.POST, uriParam.toString(), new StringListener((short) 35),
				new RequestErrorListener((short) 35));
		req.setParams(data);
		RequestManager.getRequestQueue().add(req);
	}

	/* 获取专家详情 */
	public void getExpertDetail(String expertId)
	{
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/getexpertinfo").buildUpon();
		uriParam.appendQueryParameter("userid", getUserId());
		uriParam.appendQueryParameter("expertid", expertId);
		String code = RandsUtil.getRands();
		uriParam.appendQueryParameter("code", code);
		// This check hashes code, then expertId, then a fixed literal instead of md5_fix. Changing
		// md5_fix therefore leaves this check unchanged.
		uriParam.appendQueryParameter("md5check", MD5.doMD5(code + expertId + "YOUR_MD5_SALT"));
		uriParam.appendQueryParameter("usertype", userType);
		uriParam.appendQueryParameter("version", version);
		uriParam.appendQueryParameter("system", system);
		MyLog.d(TAG, "RequestURl: " + uriParam.toString());
		JsonObjectRequest req = new JsonObjectRequest(Method.GET, uriParam.toString(), null,
				new JsonObjectListener((short) 34), new RequestErrorListener((short) 34));

		RequestManager.getRequestQueue().add(req);
	}

	/* 开始通话 */
	public void begincall(String destid, String orderid)
	{
		// The caller's id goes out as sourceid rather than userid. md5check ties the code to the
		// callee, as MD5.doMD5(code + destid + md5_fix). The request is tagged 37 and parsed as
		// BeginCallRes.
		Uri.Builder uriParam = Uri.parse("http://api.expert-app.example:58080/cgibin/begincall").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("sourceid", getUserId());
			paramApi.put("destid", destid);
			paramApi.put("orderid", orderid);
			String code = RandsUtil.getRands();
			paramApi.put("code", code);
			paramApi.put("md5check", MD5.doMD5(code + destid + md5_fix));

			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());
		MyLog.d(TAG, "post data: " + paramApi.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				(short) 37), new RequestErrorListener((short) 37));

		RequestManager.getRequestQueue().add(req);
	}

	/* 创建微博 */
	public void createweibo(String msg, String img1, String img2, String img3, String img4)
	{
		// Posts to a different host from every other method in this class. Like getQuestionDetail,
		// it sends the fixed "0" values for code, md5check, openid, weiboid and weibomd5check. The
		// reply, tagged MISSION_CREATE_WEIBO, is parsed as CreateWeiBoRes.
		Uri.Builder uriParam = Uri.parse("http://api.counsel-app.example:58080/cgibin/createweibo").buildUpon();
		JSONObject paramApi = new JSONObject();

		try {
			paramApi.put("userid", getUserId());
			paramApi.put("mobile", getMobile());
			paramApi.put("msg", msg);
			paramApi.put("img1", img1);
			paramApi.put("img2", img2);
			paramApi.put("img3", img3);
			paramApi.put("img4", img4);
			paramApi.put("system", system);
			paramApi.put("version", version);
			paramApi.put("usertype", userType);
			paramApi.put("mobile", getMobile());
			paramApi.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
			paramApi.put("code", "0");
			paramApi.put("md5check", "0");
			paramApi.put("openid", "0");
			paramApi.put("weiboid", "0");
			paramApi.put("weibomd5check", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "url: " + uriParam.toString());

		JsonObjectRequest req = new JsonObjectRequest(Method.POST, uriParam.toString(), paramApi, new JsonObjectListener(
				MISSION_CREATE_WEIBO), new RequestErrorListener(MISSION_CREATE_WEIBO));
		RequestManager.getRequestQueue().add(req);
	}

	/**
	 * Turns a reply into a callback according to its mission number. List missions (10, 20, 28,
	 * 32, 33, 35, 200, 201, 202) return early with either a fixed text or a JSONArray built from
	 * the reply text. All other missions are parsed by HttpJsonAdapter into a BaseRes subtype and
	 * reported once, after the switch. Any exception inside the try is printed, and no callback
	 * runs.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected void requestSuccess(short MISSION, Object obj)
	{
		// obj.toString() is called here before the try, so obj must not be null.
		MyLog.d(TAG, "response=" + obj.toString());
		try {
			BaseRes rsp = null;
			// 列表类任务直接回调 JSONArray 或提示文字，其余任务解析为响应对象
			switch (MISSION) {

			case 10:
				// The test is a substring match on the whole reply text: any reply containing
				// "error" anywhere takes this branch. Only other replies are parsed as an array.
				if (obj.toString().contains("error")){
					callback.success(MISSION, "没有商品");
					return;
				}
				// new JSONArray throws JSONException when the text is not an array. The outer
				// catch prints it, and the caller hears nothing for this mission.
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;
			case 11:
			case 12:
			case 13:
			case 19:
			case 21:
			case 22:
				// These missions share CommonRes: 19 comes from refundMoney, 21 from
				// updateExpertAuthInfo and 22 from expertCallUser. 11, 12 and 13 are never
				// hard-coded here, so they come from a MISSION value passed in by a caller.
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), CommonRes.class);
				break;
			case 14:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), GetExpertProductRes.class);
				break;
			case 16:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), GetUserOrderRes.class);
				break;		
			case 17:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), CommonRes.class);
				break;	
			case 20:
				if (obj.toString().contains("error")) {
					callback.success(MISSION, "查询不到分类");
					return;
				}
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;
			case 26:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), QuestionDetailRes.class);
				break;
			case 27:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), HotQuestionRes.class);
				break;
			case 28:
			case 32:
			case 33:
			case 35:
				// Question lists from getHotQuestList (28), searchQuestion (32), getMyAnswerList
				// (33) and getUserHistoryQuestion (35) share one empty-result message and the same
				// array parsing.
				if (obj.toString().contains("error")) {
					callback.success(MISSION, "结果为空");
					return;
				}
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;
			case 29:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), TakeQuestionRes.class);
				break;
			case 30:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), CreateQuestionRes.class);
				break;
			case 31:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), NewQuestionRes.class);
				break;
			case 34:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), GetExpertInfoRes.class);
				break;
			case 37:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), BeginCallRes.class);
				break;
			// 200 is never hard-coded by a request method in this class, so it can only arrive
			// through a caller's MISSION argument, for example to getExpertComment.
			case 200:
				if(obj.toString().contains("error")){
					callback.success(MISSION, "没有评论");
					return;
				}
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;
			case 201:
				if (obj.toString().contains("error")) {
					callback.success(MISSION, "没有问题");
					return;
				}
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;
			case 202:
				if (obj.toString().contains("error")) {
					callback.success(MISSION, "查询不到消息");
					return;
				}
				callback.success(MISSION, new JSONArray(obj.toString()));
				return;

			// The named constants are compile-time short constants, so they can serve as case
			// labels next to the literal numbers.
			case MISSION_CREATE_WEIBO:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), CreateWeiBoRes.class);
				break;
			case MISSION_JUBAO_QUESTION:
			case MISSION_18_JIN:
				rsp = HttpJsonAdapter.getInstance().get(obj.toString(), JubaoRes.class);
				break;
			// A mission with no case leaves rsp as null, and the callback below is called with
			// null.
			default:
				break;
			}

			// Parsed results are delivered only when a callback has been set. A mission with no
			// case still reaches this call, with rsp null.
			if (callback != null) {
				callback.success(MISSION, rsp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the failure to the callback as VolleyError's toString text, tagged with the request's
	 * mission number. Nothing is reported when no callback is set.
	 */
	@Override
	protected void requestError(short MISSION, VolleyError volleyError)
	{
		if (callback != null) {
			callback.fail(MISSION, volleyError.toString());
		}
	}

}
