/*
 * Manages XMPP registration and login through one lazily created instance and a Handler that uses
 * message codes. register connects a new connection off the main thread, creates the account and
 * then calls autoLogin; an account that already exists also goes on to autoLogin. autoLogin makes
 * the shared connection through MXmppConnManager. That call reports 201 to the handler, which
 * starts XmppLoginTask, and that task posts 200 on success or 500 on failure. On 500 with arg1 0,
 * a retry runs again after 60 seconds, with no limit on the number of tries.
 */
package com.galverel.android.xmpp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.galverel.android.framework.action.XmppLoginCallBack;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * xmpp登陆管理类
 */
public class XmppLoginManager {

	private static final String TAG = "XmppLoginManager";
	/**
	 * Created on the first getInstance call and kept afterwards; init must supply the credentials
	 * before register or autoLogin.
	 */
	private static XmppLoginManager instance;
	private String userName;
	private String password;
	/**
	 * Written by XmppLoginTask with the result of each login attempt.
	 */
	private boolean success = false;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Static, so one callback serves all logins; it is told only about success.
	 */
	private static XmppLoginCallBack xmppLoginCallBack;

	public static void setXmppLoginCallBack(XmppLoginCallBack xmppLoginCallBack) {
		XmppLoginManager.xmppLoginCallBack = xmppLoginCallBack;
	}

	public static XmppLoginManager getInstance(){
		if(instance == null){
			instance = new XmppLoginManager();
		}
		return instance;
	}
	
	//初始化方法，传入用户名和密码
	public void init(String userName , String password){
		this.userName = userName;
		this.password = password;
	}
	
	//第一次进入app的进行一次注册操作。当然注册之后也会有登陆操作
	public void register() throws XMPPException {
		ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(BaseApplication.XMPP_IP, BaseApplication.XMPP_PORT);
			connectionConfiguration.setDebuggerEnabled(false);
		connectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		final XMPPConnection xmppConnection = new XMPPConnection(connectionConfiguration);
					// Returns at once; connecting and creating the account run on the task's
					// background thread.
					new XmppConnectionTask().execute(xmppConnection, userName, password);
	}
	
	public boolean autoLogin() throws XMPPException{
		boolean tried = false;
		// The body runs unless both values are empty; both must be non-null, so init has to run
		// first.
		if(!userName.equals("") || !password.equals("")){

			try {
					if (BaseApplication.xmppConnection == null || !BaseApplication.xmppConnection.isConnected()) {
						// get() blocks the calling thread until the connection task finishes; a
						// failure there is only logged.
						MXmppConnManager.getInstance().new InitXmppConnectionTask(handler).execute().get();
					}
				
			}catch (Exception e) {
				e.printStackTrace();
				MyLog.e("XmppLoginManager", "xmpp账号或者密码错误！");
			}
            // Set whenever credentials are present, even if the connection attempt threw.
            tried = true;
		}
        return tried;
		
	}
	
	/**
	 * Handler codes: 201 means the connection is ready, 200 means login succeeded and 500 means
	 * login failed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 201){
				MyLog.d(TAG,"初如化xmpp连接正常返回");
				new XmppLoginTask().execute();
			}else if(msg.what == 200){
				MyLog.d(TAG,"xmpp登录正常返回！");
				if (ChatActivity.instance != null) {
					ChatActivity.instance.initChatManager();
				}
				//发广播更新聊天界面的未读消息数
				Intent refreshIntent = new Intent("com.galverel.android.full.user.refreshnewmsgflag");
				BaseApplication.getInstance().getApplicationContext().sendBroadcast(refreshIntent);

				Intent intent = new Intent(BaseApplication.getInstance(),
						LoginService.class);
				BaseApplication.getInstance().stopService(intent);
				MyLog.d(TAG,"LoginService has stop！");
				//通知服务器本机是Android,登录成功时才发包
				if(BaseApplication.xmppConnection != null && BaseApplication.xmppConnection.isConnected()){
					DevTypePacket packet = new DevTypePacket();
					packet.setType(IQ.Type.SET);
					packet.setPacketID("101");
					BaseApplication.xmppConnection.sendPacket(packet);
				}
                /**
                 * 登录成功，更新来电号码状态
                 */
                Intent i = new Intent("com.galverel.android.full.user.update_calling_status");
                BaseApplication.getInstance().sendBroadcast(i);
			}else if(msg.what == 500){
				//500表示xmpp登陆失败，这里判断是账号或密码错误还是网络异常
				//arg1 为1表示是账号或者密码错误，所以返回
				//为0表示是网络异常，需要再启动定时器，定时一段时间后尝试连接
				if(msg.arg1 == 1){
					MyLog.d(TAG,"xmpp账号或者密码错误！");
				}else {
					MyLog.d(TAG,"xmpp网络存在异常,请检查！");
					// A network failure schedules the next attempt in 60000 ms (60 s); each new
					// failure schedules another.
					handler.postDelayed(new LoginRunnable(), 60000);
				}
				
			}
		};
	};
	
	class LoginRunnable implements Runnable{
		@Override
		public void run() {
			//在后台重试：连接已断开时重新连接（成功发201再登录），否则直接登录
			if (BaseApplication.xmppConnection == null || !BaseApplication.xmppConnection.isConnected()) {
				MXmppConnManager.getInstance().new InitXmppConnectionTask(handler).execute();
			} else {
				new XmppLoginTask().execute();
			}
		}
	}

	class XmppConnectionTask extends AsyncTask<Object, String, String>{

		//登陆需要用的XMPPConnection
		private XMPPConnection xmppConnection;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object ... obj) {
			xmppConnection = (XMPPConnection) obj[0];
			String username = (String) obj[1];
			String password = (String) obj[2];
			try {
				xmppConnection.connect();
				AccountManager accountManager = new AccountManager(xmppConnection);
				accountManager.createAccount(username, password);
				MyLog.e(TAG,"注册成功");
				autoLogin();
			} catch (XMPPException e) {
				String errMsg = e.getMessage();
				MyLog.d(TAG,"注册失败由于:" + errMsg);
				// A "conflict" error means the account already exists, so the flow still goes on
				// to log in; any other error drops this connection.
				if(errMsg.contains("conflict")){
					try {
						autoLogin();
					} catch (XMPPException e1) {
						e1.printStackTrace();
					}
				}else {
					xmppConnection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}

	}
	
	class XmppLoginTask extends AsyncTask<Object, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Object ... obj) {
			// The result is kept in success and also returned to onPostExecute; the handler is
			// passed on to the login call.
			success = MXmppConnManager.getInstance().mXmppLogin(userName, password, BaseApplication.getInstance(), handler);
			return success;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// onPostExecute runs on the main thread, which posts 200 and then calls the callback
			// if one is set.
			if (success) {
				handler.sendEmptyMessage(200);
				if(xmppLoginCallBack != null){
					xmppLoginCallBack.loginSuccess();
				}
			} else {
				Message msg = new Message();
				msg.what = 500;
				//连接还在而登录被拒是账号或密码错误，连接断了是网络异常
				msg.arg1 = BaseApplication.xmppConnection != null && BaseApplication.xmppConnection.isConnected() ? 1 : 0;
				handler.sendMessage(msg);
			}
		}

	}
}
