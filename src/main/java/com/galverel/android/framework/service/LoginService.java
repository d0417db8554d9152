/*
 * Background service that runs two kinds of login on request. The static starters send an intent,
 * and its action chooses glzxLogin or xmppLogin in onStartCommand. glzxLogin reads the saved user
 * name and password, uses glzxLogging to refuse a second concurrent request, and posts an event
 * when a LoginRes comes back. xmppLogin takes the current login bean and starts the chat-server
 * registration, with a callback that posts another event on success.
 */
package com.galverel.android.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.galverel.android.framework.EventCenter;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.XmppLoginCallBack;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.XMPPException;

/**
 * 登录服务：startGLZXLogin 用保存的账号密码登录应用服务器（成功后 BaseApplication 发出登录广播），
 * startXmppLogin 登录聊天服务器（XmppLoginManager 登录成功后停止本服务）。
 */
public class LoginService extends Service {

	private static final String TAG = "LoginService";
	private static final String ACTION_GLZX_LOGIN = "com.galverel.android.full.expert.glzx_login";
	private static final String ACTION_XMPP_LOGIN = "com.galverel.android.full.expert.xmpp_login";

	/** 应用服务器登录请求进行中 */
	private boolean glzxLogging;

	/**
	 * Calling this again while a login is still in flight does nothing; see glzxLogging.
	 */
	public static void startGLZXLogin(Context context) {
		context.startService(new Intent(context, LoginService.class).setAction(ACTION_GLZX_LOGIN));
	}

	public static void startXmppLogin(Context context) {
		context.startService(new Intent(context, LoginService.class).setAction(ACTION_XMPP_LOGIN));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an unknown action does nothing; START_NOT_STICKY means the system will
		// not restart the service with a null intent after it kills it.
		String action = intent == null ? null : intent.getAction();
		if (ACTION_GLZX_LOGIN.equals(action)) {
			glzxLogin();
		} else if (ACTION_XMPP_LOGIN.equals(action)) {
			xmppLogin();
		}
		return START_NOT_STICKY;
	}

	private void glzxLogin() {
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(this);
		String username = spUtil.getValue("user_name", "");
		String password = spUtil.getValue("password", "");
		// Returns early when either saved value is empty, because the login needs both.
		if (glzxLogging || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		// Cleared only in the callback; until the callback runs, further ACTION_GLZX_LOGIN starts
		// are ignored.
		glzxLogging = true;
		LoginAction.getInstance(getApplicationContext());
		// an own LoginAction, so the answer does not reach a screen's callback on the shared one
		LoginAction loginAction = new LoginAction();
		loginAction.setCallback(new UICallback() {
			@Override
			public void call(Object object) {
				// Cleared before the result is checked, so both success and failure allow the next
				// attempt.
				glzxLogging = false;
				// Anything other than a LoginRes counts as a failure and is only logged.
				if (!(object instanceof LoginRes)) {
					MyLog.d(TAG, "自动登录失败: " + object);
				} else {
					// MyAccountFragment refreshes on event 18
					EventBus.getDefault().post(new EventCenter(18));
				}
			}
		});
		// true: BaseApplication sends the login broadcast, GeiLiReceiver then starts the XMPP login
		loginAction.mobileLogin(username, password, true);
	}

	private void xmppLogin() {
		LoginRes loginBean = BaseApplication.getInstance().getLoginBean();
		// Without a logged-in user there is no id or password for the chat server, so nothing
		// happens.
		if (loginBean == null) {
			return;
		}
		// The static callback is set before init and register, so even a quick success finds it in
		// place and posts the event.
		XmppLoginManager.setXmppLoginCallBack(new XmppLoginCallBack() {
			@Override
			public void loginSuccess() {
				// UserDetailActivity waits for event 17 to open the chat
				EventBus.getDefault().post(new EventCenter(17));
			}
		});
		XmppLoginManager manager = XmppLoginManager.getInstance();
		// Uses the login bean's public password, not the password saved in preferences.
		manager.init(loginBean.getUserid(), loginBean.getPublicpassword());
		try {
			manager.register();
		} catch (XMPPException e) {
			// A failure is only logged; no event is posted and nothing here retries.
			MyLog.e(TAG, "xmpp登录失败: " + e.getMessage());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
