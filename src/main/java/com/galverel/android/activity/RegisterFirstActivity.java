/*
 * First step of registration: reads a phone number, checks its format and that the terms box is
 * ticked, then asks the server whether the number is already registered. The next button (through
 * onClick) and the toolbar menu item (through onRightClick) run the same checks and then call
 * isRegistered, which sends a GET request on the shared Volley queue. If the reply says the number
 * does not exist, it opens RegisterSecondActivity with the number and referral id and finishes.
 * Otherwise it saves the number as the user name and opens LoginActivity. regisgerPhoneNum is
 * written before the request and read again in the response callback.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.framework.bean.requestbean.CheckMobileReq;
import com.galverel.android.framework.bean.responsebean.CheckMobileRes;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PhoneUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

import org.json.JSONObject;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "RegisterFirstActivity";
	@Bind(com.galverel.service.R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.next_button) TextView nextTv;
	@Bind(R.id.check_protocol) TextView checkProtocolTv;
	@Bind(R.id.register_edittext_username) EditText registerPhoneEt;//手机号码
	@Bind(R.id.recommendid_edittext) EditText recommemdIdEt;
	@Bind(R.id.receivecheckbox) CheckBox agreeTerms;//同意协议

	/**
	 * Holds the number read on the last tap; the response callback uses this field, not the
	 * argument passed to isRegistered.
	 */
	private String regisgerPhoneNum;
	private String recommemdid;

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.text, menu);
		MenuItem menuItem = menu.findItem(R.id.ab_title);
		// The shared text menu is retitled as the next-step action; its clicks are handled by the
		// listener set in init, not by onClick.
		menuItem.setTitle("下一步");
		MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override protected int getContentViewLayoutID() {
		return R.layout.activity_register_first;
	}

	@Override protected void init() {
		addActionBar(toolbar, "新用户注册");
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				onRightClick();
				return true;
			}
		});

		// The box starts ticked, so the agreement check passes unless the user unticks it.
		agreeTerms.setChecked(true);
	}

	@OnClick({R.id.check_protocol,R.id.next_button})
	@Override public void onClick(View v) {
		switch (v.getId()) {

			case R.id.check_protocol:
				Bundle mBundle = new Bundle();
				mBundle.putInt("page_type", GWebViewActivity.AGREEMENT);
				openActivity(GWebViewActivity.class, mBundle);
				break;
			case R.id.next_button:
				// Read before validation, so an invalid number is still stored in the field.
				regisgerPhoneNum = registerPhoneEt.getText().toString();
				//验证是否是合法的手机号码
				if (!PhoneUtil.isPhoneNumer(regisgerPhoneNum)) {
					showToast("请输入正确的手机号码");
					break;
				}
				// The format check runs first, so when both the number and the box are wrong only
				// the phone toast appears.
				if (!agreeTerms.isChecked()) {
					showToast("请您先同意用户协议");
					break;
				}
				isRegistered(regisgerPhoneNum);
				break;
			default:
				break;
		}
	}

	/**
	 * 验证手机是否已经注册过
	 */
	private void isRegistered(String phoneNumer) {
		CheckMobileReq mCheckMobileReq = new CheckMobileReq();
		mCheckMobileReq.setMobile(phoneNumer);

		// md5check is the MD5 of the number with a fixed suffix appended, so the same number
		// always yields the same value.
		String md5check = MD5.doMD5(phoneNumer
			+ "geili");
		mCheckMobileReq.setMd5check(md5check);
		// The bean builds the full request URL; the request is a GET with no body.
		String JSONDataUrl = mCheckMobileReq.generUrl();

		MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest =
			new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override public void onResponse(JSONObject response) {
						String resStr = response.toString();
						MyLog.d("onResponse","response="+response.toString());
						try {
							CheckMobileRes checkMobileRes =
								HttpJsonAdapter.getInstance()
									.get(resStr, CheckMobileRes.class);
							// Only the trimmed value "false" leads to step two; any other value,
							// including "true", takes the login branch.
							if (checkMobileRes.getMobileexists().trim().equals("false")) {
								// The referral id is read when the reply arrives, not when tapped,
								// and may be empty; it is passed on unchanged.
								recommemdid = recommemdIdEt.getText().toString();
								Bundle mBundle = new Bundle();
								mBundle.putString("regisgerPhoneNum", regisgerPhoneNum);
								mBundle.putString("recommemdid", recommemdid);
								openActivity(RegisterSecondActivity.class, mBundle);
								// Finishing keeps the back button from returning to this step once
								// step two is open.
								RegisterFirstActivity.this.finish();
							} else {
								//保存用户名，跳转到登录界面
								SharedPreferencesUtil spUtil = new SharedPreferencesUtil(RegisterFirstActivity.this);
								// The number is saved under "user_name" before LoginActivity
								// opens.
								spUtil.setValue("user_name", regisgerPhoneNum);
								openActivity(LoginActivity.class);
								finish();
								showToast("您输入的手机号码已经注册过给力咨询，请直接登录！");
							}
						} catch (BizException e) {
							// A parse failure is only printed: the user gets no toast and stays on
							// this screen.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

				// Network or server errors only log and toast; nothing retries, so the user must
				// tap again.
				@Override public void onErrorResponse(VolleyError error) {
					MyLog.d(TAG, "Error: " + error.toString());
					showToast("网络请求异常请重试。");
				}
			});
		RequestManager.getRequestQueue().add(jsonObjectRequest);
	}

	/**
	 * Mirrors the next_button branch of onClick for the toolbar item; only the terms toast text
	 * differs.
	 */
	private void onRightClick() {
		regisgerPhoneNum = registerPhoneEt.getText().toString();
		//验证是否是合法的手机号码
		if (!PhoneUtil.isPhoneNumer(regisgerPhoneNum)) {
			showToast("请输入正确的手机号码");
			return ;
		}
		if (!agreeTerms.isChecked()) {
			showToast("请您先同意服务条款");
			return;
		}
		isRegistered(regisgerPhoneNum);
	}
}
