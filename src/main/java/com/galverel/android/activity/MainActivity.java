/*
 * Hosts the main screen as four tabs in a FragmentTabHost, matching fragment classes, string-array
 * labels and icons by index. Creation starts the login service. init registers one receiver for
 * login, network, message-flag, order-refresh and call-status broadcasts, mails any crash log
 * named in preferences on a background thread, stores the display size in ConstantUtil and asks
 * the server about updates. Each tab change checks the XMPP connection and restarts login if it is
 * down. Back must be pressed twice within two seconds to send the task to the background, and a
 * successful crash-log mail deletes the file and its preference entry.
 */
package com.galverel.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.garterel.sipengine.test.PhoneService;

import com.galverel.android.fragment.ChatListFragment;
import com.galverel.android.fragment.MainFragment;
import com.galverel.android.fragment.MyAccountFragment;
import com.galverel.android.fragment.SearchMainFragment;
import com.galverel.android.framework.AppManager;
import com.galverel.android.framework.action.CheckUpdateAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CheckUpdateRes;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.service.UpdateService;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.SendEmailUtil;
import com.galverel.android.framework.utils.SendMailListener;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.receiver.GeiLiReceiver;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明：程序主界面
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseFragmentActivity implements SendMailListener {

	public static final String TAG = MainActivity.class.getSimpleName();
	public static final String TAB_MYEXPERTS = "MYEXPERTS_ACTIVITY"; // 我咨询过的专家
	public static final String TAB_SEARCHMAIN = "SEARCHMAIN_ACTIVITY"; // 我要搜索
	public static final String TAB_CHATLIST = "CHATLIST_ACTIVITY"; // 正在聊天的界面
	public static final String TAB_MYACCOUNT = "MYACCOUNT_ACTIVITY"; // 我的账户
	private FragmentTabHost mTabHost; // Tab切换
	private long exitTime = 0;
	/**
	 * onActivityResult switches to the chat list tab when this request returns RESULT_OK.
	 */
	private static final int OPEN_CHATLIST_ACTIVITY = 1001;

	/**
	 * 最外层的fragment 只包含4个
	 */
	private Class<?> fragments[] = { MainFragment.class, SearchMainFragment.class, ChatListFragment.class, MyAccountFragment.class };

	/**
	 * 4个title
	 */
	private List<String> tabLabels = new ArrayList<String>();

	/**
	 * 4个按钮的资源图片id
	 */
	private int imageIds[] = { R.drawable.tab_myexpert_btn, R.drawable.tab_search_btn, R.drawable.tab_chatlist_btn, R.drawable.tab_my_account_btn };
	/** 本地存储工具类 */
	private SharedPreferencesUtil util;
	/** 生成的crash_logs */
	private String mCrashLogName = "";
	/** 异常日志的路径 */
	private String filePath = "";

	/**
	 * Registered in init and unregistered in onDestroy; this one receiver handles every action in
	 * the filter.
	 */
	private GeiLiReceiver mLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Login starts before the layout is set, so it runs on every creation, including
		// recreation from saved state.
		LoginService.startGLZXLogin(getApplicationContext());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		AppManager.getInstance().addActivity(this);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated from saved state; the SIP engine
		// is then told to register again if it already exists.
		if (savedInstanceState != null) {
			MyLog.d("tag", "savedInstanceState not null, begin forceReRegster");
			if (PhoneService.getSipEngine() != null) {
				PhoneService.getSipEngine().ForceReRegster();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate only tests whether a bundle came back; the value of this flag is not read in
		// this class.
		outState.putBoolean("onSaved", true);
		super.onSaveInstanceState(outState);
		MyLog.d("tag", "onSaveInstanceState");
	}

	@Override
	protected void findViewById() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		// The label array needs at least as many entries as fragments, since labels are read by
		// tab index here and in getIndicator; each label also serves as its tab's tag.
		tabLabels = Arrays.asList(this.getResources().getStringArray(com.galverel.service.R.array.titlebar_array));
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			mTabHost.getTabWidget().setDividerDrawable(com.galverel.service.R.color.white);
		}
		for (int i = 0; i < fragments.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(tabLabels.get(i)).setIndicator(getIndicator(i)), fragments[i], null);
		}
		mTabHost.setCurrentTab(0);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The connection counts as healthy only if the shared XMPP connection exists, is
				// connected and XmppLoginManager reports success.
				if (BaseApplication.xmppConnection != null && BaseApplication.xmppConnection.isConnected() && XmppLoginManager.getInstance().isSuccess()) {
					Log.d(TAG, "XMPP连接正常");
				} else {
					Log.d(TAG, "XMPP连接不正常开始重连");
					// Without a stored login bean the full login is redone; with one, only the
					// XMPP login is repeated.
					if (mBaseApplication.getLoginBean() == null) {
						LoginService.startGLZXLogin(getApplicationContext());
					} else {
						LoginService.startXmppLogin(getApplicationContext());
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		util = new SharedPreferencesUtil(this);
		mLoginReceiver = new GeiLiReceiver();
		IntentFilter filter = new IntentFilter();
		// 登入广播
		filter.addAction("com.galverel.android.full.user.login");
		// 网络广播
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// 通知刷新托管以及自选服务界面是否有新消息
		filter.addAction("com.galverel.android.full.user.refreshnewmsgflag");
		// 刷新预约专家列表
		filter.addAction("refresh_order_expert_list");
		// 刷新单品详情订单列表
		filter.addAction("refresh_order_product_list");
		// 刷新通话状态
		filter.addAction("com.galverel.android.full.user.update_calling_status");
		registerReceiver(mLoginReceiver, filter);
		uploadCrashLog();// 获得最近生成的日志文件

		 Display mDisplay = getWindowManager().getDefaultDisplay();
		 // The deprecated Display getters give the size in pixels, which is then shared app-wide
		 // through ConstantUtil.
		 ConstantUtil.DISPLAY_WIDTH = mDisplay.getWidth();
		 ConstantUtil.DISPLAY_HEIGHT = mDisplay.getHeight();
		checkUpdate();
	}

	/**
	 * 检查新版本 ，若有则提示用户
	 */
	private void checkUpdate() {
		// An empty user name is sent when none is stored.
		String username = util.getValue("user_name", "");
		CheckUpdateAction checkUpdateAction = CheckUpdateAction.getInstance(this);
		checkUpdateAction.setCallback(new UICallback() {

			@Override
			public void call(Object object) {
				if (object instanceof CheckUpdateRes) {

					CheckUpdateRes updateRes = (CheckUpdateRes) object;
					// Only a needupgrade of "1", ignoring surrounding spaces, shows the dialog;
					// empty or other values, and results that are not CheckUpdateRes, are ignored.
					if (!TextUtils.isEmpty(updateRes.getNeedupgrade())) {
						if (updateRes.getNeedupgrade().trim().equals("1")) {
							showUpdatedialog(updateRes);
						}

					}

				}
			}
		});
		checkUpdateAction.checkUpdate(username);

	}

	/**
	 * 显示升级对话框
	 * 
	 * @param updateRes
	 */
	private void showUpdatedialog(final CheckUpdateRes updateRes) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("升级提示");
		builder.setMessage(updateRes.getUpgrademsg());

		// Cancel adds nothing; pressing the button already dismisses the dialog.
		builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The download runs in UpdateService, which receives the app-name string id, a
				// display file name and the server's upgrade URL.
				Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("downloadFileName", "给力咨询专家版");
				updateIntent.putExtra("downloadUrl", updateRes.getUpgradeurl());
				startService(updateIntent);

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		// TYPE_SYSTEM_ALERT shows the dialog as a system window, which needs the
		// system-alert-window permission; without it the window is refused, so the dialog then
		// stays an ordinary window of this activity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}

	/**
	 * 上传异常日志
	 */
	private void uploadCrashLog() {
		// The preference holds only the file name of the latest crash log; the full path is built
		// under PathUtil.LOG_PATH and kept in filePath for sendMailStatus.
		mCrashLogName = util.getValue("crash_logs", "");
		if (!TextUtils.isEmpty(mCrashLogName)) {
			filePath = PathUtil.LOG_PATH + File.separator + mCrashLogName;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The listener is set before sending so the result reaches sendMailStatus; the
					// mail is sent off the main thread.
					SendEmailUtil.setSendMailListener(MainActivity.this);
					SendEmailUtil.sendMail(MainActivity.this, filePath, "expert");
				}
			}).start();
		}
	}

	private View getIndicator(int index) {

		View itemView = LayoutInflater.from(this).inflate(R.layout.indicator_view, null);
		TextView textView = (TextView) itemView.findViewById(R.id.tab_title);
		TextView newMsgCountTv;
		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(imageIds[index]);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		textView.setText(tabLabels.get(index));
		// Only the third indicator, the chat list tab, looks up a new-message count view, which is
		// handed to the application to keep.
		if (index == 2) {
			newMsgCountTv = (TextView) itemView.findViewById(R.id.tv_new_msg_count);
			mBaseApplication.setNewMsgCountTv(newMsgCountTv);
		}
		return itemView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OPEN_CHATLIST_ACTIVITY:
			if (resultCode == Activity.RESULT_OK) {
				mTabHost.setCurrentTab(2); // the chat list tab (tabs are tagged with their labels)
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push SDK is told about each resume and pause of this activity.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginReceiver);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// BACK退出程序
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			MyLog.d(TAG, "onBackPressed");
			// exitTime starts at 0, so the first press always shows the hint. Example: presses at
			// 10000 and 11500 ms differ by 1500, within 2000, so the task moves to the background
			// without finishing the activity.
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToast(" 再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				moveTaskToBack(true);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		// Returning true consumes the press, so the default back behaviour does not run for it.
		return true;
	}

	@Override
	public void sendMailStatus(int status) {
		// Status 1 is taken as success. On any other status the file and the preference stay, so
		// init mails the same log again on the next launch.
		if (1 == status) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();// 删除成功后修改配置文件
			}
			util.setValue("crash_logs", "");// 清空字符串
			MyLog.d(TAG, "发送异常日志邮件成功");
		}
	}

}
