/*
 * Offers two login pages in a ViewPager: one for a remembered mobile number and password, one for
 * a mobile number and an SMS verify code. Stored preferences decide which pages exist and in what
 * order. Because the pager consumes every touch, pages change only through the button handlers.
 * Requests go through the shared LoginAction, whose results come back to call(), which dispatches
 * on the result type and then dismisses the progress dialog. A TimeCount is built for each
 * verify-code request and is started only after the server confirms the code was sent.
 */
package com.galverel.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetVerifyCodeRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PhoneUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明：登陆界面及实现
 * 
 */
@SuppressLint("InflateParams")
public class LoginActivity extends BaseActivity implements View.OnTouchListener,
		UICallback {
	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.login_viewpager)
	ViewPager mViewPager;
	private LayoutInflater inflater; // Inflater
	private List<View> viewList = new ArrayList<View>(); // ViewPage数组
	private View itemLoginView1, itemLoginView2; // 第一组件，第二组件
	private EditText view1MobileEt, view1PasswordEt; // 电话号，密码
	private EditText view2MobileEt, view2VerifyCodeEt; // 电话号，验证码
	private TextView getverifyTv; // 获得验证码
	private LoginAction mLoginAction;
	private SharedPreferencesUtil spUtil; // 本地存储工具
	private TimeCount mTimeCount;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_login_main;
	}

	@Override
	protected void init() {

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在登录中...");

		mLoginAction = LoginAction.getInstance(this);
		// Results of every request made through this action arrive in call() below.
		mLoginAction.setCallback(this);

		spUtil = new SharedPreferencesUtil(this);
		initViewPage();
		
		//增加toolbar路由
		addActionBar(toolbar, "登录");
		// Any menu item click opens the registration notice from onRightClick.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onRightClick();
                return true;
            }
        });

	}

	/**
	 * viewpage 初始化
	 */
	private void initViewPage() {

		inflater = LayoutInflater.from(this);
		itemLoginView1 = inflater.inflate(R.layout.activity_login_sub1, null);
		itemLoginView2 = inflater.inflate(R.layout.activity_login_sub2, null);

		view1MobileEt = (EditText) itemLoginView1
				.findViewById(R.id.login_edittext_username);
		view1MobileEt.setKeyListener(null);
		view1PasswordEt = (EditText) itemLoginView1
				.findViewById(R.id.login_edittext_password);
		view1MobileEt.setKeyListener(null);

		view2MobileEt = (EditText) itemLoginView2
				.findViewById(R.id.login_edittext_username);
		view2VerifyCodeEt = (EditText) itemLoginView2
				.findViewById(R.id.verifycode_edittext);
		getverifyTv = (TextView) itemLoginView2.findViewById(R.id.getverify);

		// Pages are chosen before the adapter is set, because getCount reads viewList.
		addViewPage();

		// Returning true from onTouch consumes every touch, so the user cannot swipe between
		// pages.
		mViewPager.setOnTouchListener(this);
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View v, Object object) {
				return v == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(viewList.get(position));
			}

			// The pages are the two inflated views, reused each time; the view is returned as its
			// own key, which isViewFromObject then matches by identity.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(viewList.get(position));

				return viewList.get(position);

			}
		});
	}

	private void addViewPage() {
		// Both keys default to an empty string, so missing keys fall through to the last branch:
		// the verify-code page first, with nothing filled in.
		String mobile = spUtil.getValue("user_name", "");
		String password = spUtil.getValue("password", "");

		if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(password)) {// 之前只记住用户名

			viewList.add(itemLoginView2);
			view2MobileEt.setText(mobile);
		} else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
			// 之前记住用户名和密码

			viewList.add(itemLoginView1);
			viewList.add(itemLoginView2);
			view1MobileEt.setText(mobile);
			view2MobileEt.setText(mobile);
			view1PasswordEt.setText(password);
		} else {// 之前未记住用户名

			viewList.add(itemLoginView2);
			viewList.add(itemLoginView1);
		}
	}

	public void onGetVerifyCodeClick(View v) {

		String mobile = view2MobileEt.getText().toString();

		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入需要登录的手机号码.");
			return;
		}

		if (!PhoneUtil.isPhoneNumer(mobile)) {
			showToast("请输入正确的手机号码.");
			return;
		}

		// A 60-second timer ticking once a second is built here but started only when call() gets
		// a successful GetVerifyCodeRes; the button stays disabled until a GetVerifyCodeRes
		// arrives.
		mTimeCount = new TimeCount(60000L, 1000);
		mLoginAction.getVerifyCode(mobile, "getpwd");
		getverifyTv.setEnabled(false);
	}

	public void onChangeAccountClick(View v) {

		// Index 1 is the second entry in viewList: the verify-code page when a password was
		// remembered, the password page when nothing was remembered.
		mViewPager.setCurrentItem(1);

	}

	public void onCleanPasswordClick(View v) {

		// Only the stored password is cleared; viewList is not rebuilt, so the password page stays
		// in the pager until the activity is created again.
		spUtil.setValue("password", "");
		mViewPager.setCurrentItem(1);
	}

	public void onLoginClick1(View v) {
		dialog.show();
		String mobile = view1MobileEt.getText().toString();
		String password = view1PasswordEt.getText().toString();
		// Sends both fields as typed, without the empty checks that onLoginClick2 makes.
		mLoginAction.mobileLogin(mobile, password, true);

	}

	public void onLoginClick2(View v) {
		String mobile = view2MobileEt.getText().toString();
		String verifyCode = view2VerifyCodeEt.getText().toString();

		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号码");
			return;
		}

		if (TextUtils.isEmpty(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		dialog.show();
		// The code login goes through changePassword with the number and the code.
		mLoginAction.changePassword(mobile, verifyCode);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	@SuppressLint("DefaultLocale")
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
				}

		@Override
		public void onFinish() {// 计时完毕时触发
			getverifyTv.setClickable(true);
			getverifyTv.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getverifyTv.setClickable(false);
			// Integer division shows whole seconds left, e.g. 45800 ms gives "45秒";
			// setClickable(false) keeps the label inert while counting.
			getverifyTv.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void call(Object object) {
		if (object instanceof LoginRes) {
			LoginRes loginRes = (LoginRes) object;
			if (loginRes != null) {
				String error = loginRes.getError();
				// An empty error string means success, so the activity returns RESULT_OK to its
				// caller and closes.
				if (TextUtils.isEmpty(error)) {
					showToast("登录成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(error);

				}

			}

		} else if (object instanceof GetVerifyCodeRes) {
			getverifyTv.setEnabled(true);
			GetVerifyCodeRes getVerifyCodeRes = (GetVerifyCodeRes) object;
			String status = getVerifyCodeRes.getSendstatus();
			String error = getVerifyCodeRes.getError();

			// An empty status, or any other than "true", counts as failure; the server's error text
			// is shown when there is one.
			if (TextUtils.isEmpty(status) || !status.trim().equals("true")) {

				if (TextUtils.isEmpty(error)) {
					showToast("获取验证码失败!");
				} else {
					showToast(error);
				}
			} else {
				if (status.trim().equals("true")) {
					showToast("获取验证码成功");
					// mTimeCount is the timer built by the onGetVerifyCodeClick call that made
					// this request.
					mTimeCount.start();
				}
			}

		} else if (object instanceof VolleyError) {
			MyLog.d(TAG, "error: " + object.toString());
			showToast("网络请求异常!");

		} else if (object instanceof String) {
			// A plain String result is treated as a message for the user and shown as is.
			showToast((String) object);

		}
		// Runs after every branch, so the progress dialog from either login button is dismissed
		// whatever the result type.
		cancelDialog();
	}

	// 菜单创建
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// 填充菜单：
		this.getMenuInflater().inflate(R.menu.text, menu);

		// The ab_title item is retitled as the register entry and forced onto the toolbar instead
		// of the overflow menu.
		MenuItem item = menu.findItem(R.id.ab_title);
		item.setTitle("注册");
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	// 选项点击
	private void onRightClick() {
		// Registration is not done in the app; only an informational alert with one confirm button
		// is shown.
		showAlertDialog("系统提示", "专家的注册，请登录\nwww.consult-portal.example \n在网站首页底部，下载注册申请表，填写以后，发邮箱到指定邮箱审核。", "确定", null);

	}
}
