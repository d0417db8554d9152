/*
 * Builds the POST request for a payment order number. The user id, code, check value, mobile and
 * chosen productid go into jsonObject with the inherited client fields. generUrl returns the
 * endpoint address after filling it.
 */
package com.galverel.android.framework.bean.requestbean;

import org.json.JSONException;

/**
 * 获取支付单号（充值商品 productid）的请求参数封装
 */
public class GetEpayNoReq extends BasePostReq {
	private String userid;
	private String code;
	private String md5check;
	private String mobile;
	private String productid;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	@Override
	public String generUrl() {
		// The body is filled here, so every setter must be applied before generUrl is called.
		putJSONOject();
		return "http://api.service.example:58080/cgibinexpert/getepayno?";
	}

	@Override
	public void putJSONOject() {
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("code", code);
			jsonObject.put("md5check", md5check);
			jsonObject.put("mobile", mobile);
			jsonObject.put("productid", productid);
			jsonObject.put("usertype", usertype);
			jsonObject.put("system", system);
			jsonObject.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
