/*
 * Carries a mobile recharge-card payment as a POST body. The setters fill the fields. generUrl
 * copies them into the jsonObject from BasePostReq and then returns the fixed mobilecardpay
 * address. The body is complete only once putJSONOject has run after every setter.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 手机充值卡支付的请求参数封装
 */
public class MobileCarPayReq extends BasePostReq {
	private String userid;
	private String orderid;
	private String cardtype;
	private String cardnumber;
	private String cardpassword;
	private String code;
	private String md5check;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public void setCardpassword(String cardpassword) {
		this.cardpassword = cardpassword;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}

	@Override
	public String generUrl() {
		// The body is filled as a side effect of building the URL. A setter called after generUrl
		// does not reach jsonObject until putJSONOject runs again, which overwrites each key with
		// the current value.
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/mobilecardpay?";
	}

	@Override
	public void putJSONOject() {
		try {
			// With Android's org.json, putting a null value removes the key, so an unset field is
			// left out of the body instead of being sent as null.
			jsonObject.put("userid", userid);
			jsonObject.put("orderid", orderid);
			jsonObject.put("cardtype", cardtype);
			jsonObject.put("cardnumber", cardnumber);
			jsonObject.put("cardpassword", cardpassword);
			jsonObject.put("code", code);
			jsonObject.put("md5check", md5check);
			jsonObject.put("usertype", usertype);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			// A JSONException skips every put after the failing one, so the body may hold only the
			// earlier keys, and the error is only printed.
			e.printStackTrace();
		}
	}
}
