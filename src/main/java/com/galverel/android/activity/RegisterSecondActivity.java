/*
 * Second step of registration: requests a verification code for the number passed from step one,
 * then registers using that code, a random password and the referral id, and logs in automatically
 * on success. Every request goes through LoginAction, which reports results to call. call
 * dispatches on the result type: RegisterRes, GetVerifyCodeRes, LoginRes or VolleyError. A
 * successful register starts mobileLogin, whose LoginRes ends the activity with RESULT_OK. The
 * progress dialog is closed through cancelDialog on each ending path, and TimeCount runs the
 * countdown on the code button.
 */
package com.galverel.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetVerifyCodeRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.bean.responsebean.RegisterRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.RandsUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

/**
 * 验证码校验，获取验证码交互，完成注册交互
 */
public class RegisterSecondActivity extends BaseActivity
    implements View.OnClickListener, UICallback {

  @Bind(com.galverel.service.R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.register_edittext_username) EditText registerPhoneNumEt; //手机号码
  @Bind(R.id.verifycode_edittext_password) EditText verifyCodeEt;//验证码
  @Bind(R.id.getverify) TextView getverifyTv;//获取验证码
  @Bind(R.id.register_ok) TextView registerOkTv; //完成注册

  private LoginAction mLoginAction;
  private String regisgerPhoneNum;
  private String recommemdid;
  /**
   * A new random password is made on every register attempt; the one from the successful attempt
   * is saved and used to log in.
   */
  private String password;
  private String verifyCode;//验证码
  /**
   * Created on every code request but started only when the reply reports success; it stays null
   * until the first request.
   */
  private TimeCount mTimeCount;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.text, menu);
    MenuItem menuItem = menu.findItem(R.id.ab_title);
    menuItem.setTitle("完成注册");
    MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override protected int getContentViewLayoutID() {
    return R.layout.activity_register_second;
  }

  @Override protected void init() {
    addActionBar(toolbar, "新用户注册");
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        onRightClick();
        return true;
      }
    });

    mLoginAction = LoginAction.getInstance(this);
    // Results of getVerifyCode, register and mobileLogin arrive through this callback, so it must
    // be set before any of them is called.
    mLoginAction.setCallback(this);

    dialog = new ProgressDialog(this);
    dialog.setMessage("正在注册中。");

    Bundle mBundle = getIntent().getExtras();
    // Without extras, regisgerPhoneNum stays null and is sent as is in both the code request and
    // the register request.
    if (mBundle != null) {
      regisgerPhoneNum = mBundle.getString("regisgerPhoneNum");
      registerPhoneNumEt.setText(regisgerPhoneNum);
      recommemdid = mBundle.getString("recommemdid");
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.getverify:
        // 60 * 1000 ms in total with 1000 ms ticks gives about sixty ticks, counting the button
        // label down toward zero.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mLoginAction.getVerifyCode(regisgerPhoneNum, "reg");
        //请求验证码期间按钮不可用
        getverifyTv.setEnabled(false);
        break;
      case R.id.register_ok:
        // Stops any running countdown before registering.
        if (mTimeCount != null) {
          mTimeCount.cancel();
        }
        dialog.show();
        // 生成随机注册密码
        password = RandsUtil.getRands();
        verifyCode = verifyCodeEt.getText().toString();
        mLoginAction.register(regisgerPhoneNum, password, verifyCode, recommemdid);
        break;
      default:
        break;
    }
  }

  @Override public void call(Object object) {

    // Only one of the three result branches runs, because instanceof checks are exclusive for
    // these response types.
    if (object instanceof RegisterRes) {
      RegisterRes registerRes = (RegisterRes) object;
      String createstatus = registerRes.getCreatestatus();
      String error = registerRes.getError();
      // An empty status counts as failure; the server's error text is shown when there is one,
      // otherwise a generic message.
      if (TextUtils.isEmpty(createstatus)) {
        if (TextUtils.isEmpty(error)) {
          showToast("注册失败!");
        } else {
          showToast(error);
        }
        cancelDialog();
      } else if (TextUtils.equals(createstatus.trim(), "true")) {
        showToast("注册成功");
        //自动登录
        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(this);
        spUtil.setValue("user_name", regisgerPhoneNum);
        spUtil.setValue("password", password);
        mLoginAction.mobileLogin(regisgerPhoneNum, password, true);
      } else if (TextUtils.equals(createstatus.trim(), "false")) {
        showToast("注册失败");
        cancelDialog();
      }
    } else if (object instanceof GetVerifyCodeRes) {
      // Re-enabled on any code reply, successful or not.
      getverifyTv.setEnabled(true);
      GetVerifyCodeRes getVerifyCodeRes = (GetVerifyCodeRes) object;
      String status = getVerifyCodeRes.getSendstatus();
      String error = getVerifyCodeRes.getError();
      if (TextUtils.isEmpty(status)) {
        if (TextUtils.isEmpty(error)) {
          showToast("获取验证码失败!");
        } else {
          showToast(error);
        }
      } else if (status.trim().equals("true")) {
        showToast("获取验证码成功");
        if (mTimeCount != null) {
          mTimeCount.start();
        }
      }
      cancelDialog();
    } else if (object instanceof LoginRes) {
      LoginRes loginRes = (LoginRes) object;
      if (loginRes != null) {
        showToast("登录成功");
        // RESULT_OK tells the launching screen that both registration and login finished.
        setResult(RESULT_OK);
        finish();
      } else {
        showToast("登录失败!");
      }
      cancelDialog();
    }
    // A separate if rather than else-if, since a VolleyError matches none of the response types
    // above.
    if (object instanceof VolleyError) {
      MyLog.d(TAG, "error: " + object.toString());
      showToast("网络请求异常!");
      cancelDialog();
    }
  }

  /**
   * Same steps as the register_ok branch of onClick, run from the toolbar menu item.
   */
  private void onRightClick() {
    if (mTimeCount != null) {
      mTimeCount.cancel();
    }
    dialog.show();
    // 生成随机注册密码
    password = RandsUtil.getRands();
    verifyCode = verifyCodeEt.getText().toString();
    mLoginAction.register(regisgerPhoneNum, password, verifyCode, recommemdid);
  }

  /**
   * 自定义的CountDownTimer
   */
  class TimeCount extends CountDownTimer {
    /**
     * millisInFuture is the total length and countDownInterval the time between onTick calls, both
     * in milliseconds.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {
      getverifyTv.setClickable(true);
      getverifyTv.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
      getverifyTv.setClickable(false);
      // Whole seconds left, truncated: for example, 42500 ms left / 1000 = 42, shown as "42秒".
      getverifyTv.setText(millisUntilFinished / 1000 + "秒");
    }
  }
}
