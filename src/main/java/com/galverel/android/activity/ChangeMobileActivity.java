/*
 * Screen for binding a first mobile number or replacing the existing one. init decides between
 * bind and change from the logged-in user's mobile. The verify-code link asks LoginAction for a
 * code and prepares a 60-second countdown, and the done menu item sends the number and code
 * through UserMsgAction. This activity registers itself as each action's UICallback just before
 * each request, so every reply comes back through call(), which branches on the reply's type. On
 * success the number is stored under "user_name" in preferences and returned to the caller as the
 * activity result before the screen finishes.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.ChangeMobileRes;
import com.galverel.android.framework.bean.responsebean.CheckVerifyCodeRes;
import com.galverel.android.framework.bean.responsebean.GetVerifyCodeRes;
import com.galverel.android.framework.utils.PhoneUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

public class ChangeMobileActivity extends BaseActivity implements View.OnTouchListener,UICallback{
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.get_new_mobile_verify)
    TextView getNewVerifyTv;

    @Bind(R.id.new_mobile)
    EditText newMobileEt;

    @Bind(R.id.new_mobile_verifycode)
    EditText newVerifyEt;

    private TimeCount mNewTimeCount;
    private SharedPreferencesUtil spUtil;
    private String newMobile;
    private String newVerifyCode;
    /**
     * True when the account already has a mobile; after a successful reply it only picks which
     * success toast is shown.
     */
    private boolean isChangeMobile = true;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_mobile_main;
    }

    @Override
    protected void init() {
        spUtil = new SharedPreferencesUtil(ChangeMobileActivity.this);
        String user_name = mBaseApplication.getLoginBean().getMobile();
        // An empty mobile or the literal "0" counts as no number bound. For example, a login
        // mobile of "0" gives the bind title and bind hint, and leaves isChangeMobile false.
        if(TextUtils.isEmpty(user_name) || TextUtils.equals(user_name, "0")){
            isChangeMobile = false;
            addActionBar(toolbar, "绑定手机号码");
            newMobileEt.setHint("请输入您要绑定的手机号码");
        }else{
            isChangeMobile = true;
            addActionBar(toolbar, "更换手机号码");
            newMobileEt.setHint("请输入您要更换的手机号码");
        }
        // Every toolbar menu click goes to onRightClick, and returning true marks the click as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onRightClick();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates one text item, retitles it "完成" (done) and forces it onto the toolbar so the
        // submit action is always visible.
        getMenuInflater().inflate(R.menu.text, menu);
        MenuItem menuItem = menu.findItem(R.id.ab_title);
        menuItem.setTitle("完成");
        MenuItemCompat.setShowAsAction(menuItem,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Validates the typed number before anything is sent. The timer is only constructed here; it
     * starts in call() once the server reports the code as sent.
     */
    public void onGetNewMobileVerifyClick(View v){
        newMobile = newMobileEt.getText().toString();
        if(!PhoneUtil.isPhoneNumer(newMobile))
            showToast("请输入正确的手机号码！");
        else{
            // Registering the callback before the request makes the GetVerifyCodeRes reply reach
            // call() on this activity.
            LoginAction.getInstance(ChangeMobileActivity.this).setCallback(ChangeMobileActivity.this);
            LoginAction.getInstance(ChangeMobileActivity.this).getVerifyCode(newMobile, "changemobile");
            // Runs for 60,000 ms with one tick every 1,000 ms, so the label counts down in whole
            // seconds.
            mNewTimeCount = new TimeCount(60 * 1000, 1000);
            // call() enables the link again when a GetVerifyCodeRes arrives; while the countdown
            // runs, onTick keeps it unclickable instead.
            getNewVerifyTv.setEnabled(false);
        }
    }

    /**
     * Checks that a code was typed first, then reads and validates the number again. newMobile is
     * overwritten only after that check, so call() stores and returns the number actually sent
     * with this code.
     */
    private void onRightClick(){
        newVerifyCode = newVerifyEt.getText().toString();
        if(TextUtils.isEmpty(newVerifyCode))
            showToast("验证码为空请重新输入！");
        else{
            String mobile = newMobileEt.getText().toString();
            if(!PhoneUtil.isPhoneNumer(mobile))
                showToast("请输入正确的手机号码！");
            else{
                newMobile = mobile;
                UserMsgAction.getInstance(ChangeMobileActivity.this).setCallback(ChangeMobileActivity.this);
                UserMsgAction.getInstance(ChangeMobileActivity.this).changeMobileReq(mobile, newVerifyCode);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on any view that uses this listener.
        return true;
    }

    @Override
    public void call(Object object) {
        if(object instanceof GetVerifyCodeRes){
            getNewVerifyTv.setEnabled(true);
            GetVerifyCodeRes _getVerifyCodeRes = (GetVerifyCodeRes)object;
            String status = _getVerifyCodeRes.getSendstatus();
            String error = _getVerifyCodeRes.getError();
            // Only a sendstatus equal to "true" after trimming counts as sent, so " true "
            // succeeds. A null, empty or other status shows the server error, or a generic failure
            // toast when no error came back.
            if(TextUtils.isEmpty(status) || !status.trim().equals("true")){
                if(TextUtils.isEmpty(error)){
                    showToast("获取验证码失败!");
                }
                else {
                    showToast(error);
                }
            }else{
                if(status.trim().equals("true")){
                    showToast("获取验证码成功");
                    // mNewTimeCount stays null until a code has been requested from this screen.
                    if(mNewTimeCount != null)
                        mNewTimeCount.start();
                }
            }
            cancelDialog();
        }else if(object instanceof CheckVerifyCodeRes){
            CheckVerifyCodeRes _checkCodeRes = (CheckVerifyCodeRes)object;
            String status = _checkCodeRes.getVerifystatus();
            String error = _checkCodeRes.getError();
            // Only an empty verifystatus produces a toast; any non-empty status gets no feedback
            // here.
            if(TextUtils.isEmpty(status)){
                if(TextUtils.isEmpty(error)){
                    showToast("验证码无效!");
                }
                else {
                    showToast(error);
                }
            }
        }else if(object instanceof ChangeMobileRes){
            ChangeMobileRes _changeMobileRes = (ChangeMobileRes)object;
            String status = _changeMobileRes.getSendstatus();
            String error = _changeMobileRes.getError();
            // Success means both sendstatus and error are empty. A non-empty error is shown as a
            // toast, and a non-empty status with no error does nothing.
            if(TextUtils.isEmpty(status)){
                if(TextUtils.isEmpty(error)){
                    if(isChangeMobile)
                        showToast("更换手机号码成功!");
                    else
                        showToast("绑定手机号码成功!");
                    // Stores the new number in preferences and puts both the number and the code
                    // into the result intent. The caller reads them under "user_name" and
                    // "new_verify_code".
                    spUtil.setValue("user_name", newMobile);
                    Intent _intent = new Intent();
                    _intent.putExtra("user_name", newMobile);
                    _intent.putExtra("new_verify_code", newVerifyCode);
                    setResult(RESULT_OK, _intent);
                    finish();
                }
                else {
                    showToast(error);
                }
            }
        }
    }

    /**
     * Non-static inner class, so its callbacks update this activity's verify-code label directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the link clickable again and restores its "获取验证码" (get code) text once the 60
            // seconds run out.
            getNewVerifyTv.setClickable(true);
            getNewVerifyTv.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getNewVerifyTv.setClickable(false);
            // Shows whole seconds left; for example 30,500 ms divided by 1000 gives "30秒".
            getNewVerifyTv.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
