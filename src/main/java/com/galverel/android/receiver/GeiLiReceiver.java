/*
 * Handles app-wide broadcasts by action string. After login it enables auto-login, starts the XMPP
 * login, refreshes the home page, creates the user's own table and registers SIP. On a
 * connectivity change it either restarts the XMPP login or tears down the XMPP connections and
 * chat state. Other actions refresh the new-message flag, reload the order list, or force SIP
 * re-registration. Fragments are reached through their static instance fields, which are
 * null-checked each time, so a broadcast with no live screen leaves the UI alone.
 */
package com.galverel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.garterel.sipengine.test.PhoneService;

import com.galverel.android.fragment.HomePageFragment;
import com.galverel.android.fragment.OrderExpertProductFragment;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.NetUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.Message.NewMsgUtil;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;

public class GeiLiReceiver extends BroadcastReceiver {

    private static final String TAG = "LoginReceiver";
    public static final String LOGIN_ACTION = "com.galverel.android.full.user.login";
    /**
     * Reuses the platform constant, so this branch runs on the system connectivity broadcast
     * whenever the network state changes.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final String REFRESH_NEW_MSG_FLAG_ACTION = "com.galverel.android.full.user.refreshnewmsgflag";//刷新新消息标识用的action
    public static final String UPDATE_CALLING_STATUS = "com.galverel.android.full.user.update_calling_status";
    /**
     * Unlike the other actions these two carry no package prefix, so senders must use exactly
     * these strings.
     */
    public static final String REFRESH_ORDER_EXPERT_LIST = "refresh_order_expert_list";
    public static final String REFRESH_ORDER_PRODUCT_LIST = "refresh_order_product_list";
    public static String oldAction = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared with TextUtils.equals, so a null action matches no branch and the
        // broadcast is ignored.
        String action = intent.getAction();
        MyLog.d(TAG, "action-->" + action);
        if (TextUtils.equals(action, LOGIN_ACTION)) {
            // 登录
            LoginRes loginBean = BaseApplication.getInstance().getLoginBean();
            // The login steps run only when the application already holds a login result;
            // otherwise this action does nothing.
            if (null != loginBean) {
                // 设置自动登录标识
                LoginAction.saveAutoLoginFlag(context, true);
                // 启动XMPP登录
                LoginService.startXmppLogin(context);
                // 登陆后，如果 HomePageFragment 存在,调用刷新按钮方法以及首页状态获取方法
                if (HomePageFragment.instance != null) {
                    HomePageFragment.instance.setRefreshButton();
                    HomePageFragment.instance.getNeedReadQ();
                }
                //创建自身双信息表
                createSelfTable(loginBean.getUserid());
                // 注册SIP接听电话
                if (PhoneService.getSipEngine() != null) {
                    // The password is read from preferences under the key password, defaulting to
                    // empty, and hashed inside registerSip; registration is skipped when no SIP
                    // engine exists.
                    registerSip(loginBean.getMobile(), new SharedPreferencesUtil(context).getValue("password", ""));
                }
            }
        } else if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
            // When the network is available, only the XMPP login is restarted; nothing else is
            // rebuilt in this branch.
            if (NetUtil.isNetWorkAvailable(context)) {
                // 当前网络正常
                MyLog.d(TAG, "当前网络正常，开始重新登录 ");
                // 启动XMPP登录
                LoginService.startXmppLogin(context);
            } else {
                // 当前没有可用网络
                MyLog.d(TAG, "当前没有可用网络");
                // 先关闭XMPPConnection
                if (BaseApplication.xmppConnection != null) {
                    // The shared connection is disconnected only if still connected, but the field
                    // is set to null in either case. The JID chat map, the talk list and the login
                    // success flag are then reset as well.
                    if (BaseApplication.xmppConnection.isConnected()) {
                        BaseApplication.xmppConnection.disconnect();
                    }
                    BaseApplication.xmppConnection = null;
                }
                // 关闭全连接
                MXmppConnManager.getInstance().closeConnection();
                // 聊天的JIDchat集合清空
                BaseApplication.mJIDChats.clear();
                // 回话集合清空
                BaseApplication.userTalkInfos.clear();
                // 登录成功标识置为false
                XmppLoginManager.getInstance().setSuccess(false);
            }
        } else if (TextUtils.equals(action, REFRESH_NEW_MSG_FLAG_ACTION)) {
            NewMsgUtil.refreshNewMsgFlag();
        } else if (TextUtils.equals(action, REFRESH_ORDER_EXPERT_LIST)) {
            // Both order refresh actions call the same request on the order fragment, and only
            // while that fragment instance exists.
            if (OrderExpertProductFragment.instance != null) {
                OrderExpertProductFragment.instance.getOrderExpertReq();
            }
        } else if (TextUtils.equals(action, REFRESH_ORDER_PRODUCT_LIST)) {
            if (OrderExpertProductFragment.instance != null) {
                OrderExpertProductFragment.instance.getOrderExpertReq();
            }
        } else if (TextUtils.equals(action, UPDATE_CALLING_STATUS)) {
            // Skipped when no SIP engine has been created; otherwise the engine is forced to
            // re-register.
            if (PhoneService.getSipEngine() != null) {
                PhoneService.getSipEngine().ForceReRegster();
            }
        }
    }

    /**
     * registerSip
     *
     * @brief 注册SIP接听电话
     */
    public static void registerSip(String username,String password) {
        // Encryption is switched on before the account is registered. The password is passed as
        // its MD5 hash, together with the application's SIP address and port and the value 60.
        BaseApplication.getSipEngineCore().SetRC4Crypt(true);
        // 注册SIP帐号
        BaseApplication.getSipEngineCore().RegisterSipAccount(
                username,
                MD5.doMD5(password), BaseApplication.SIP_IP,
                BaseApplication.SIP_PORT, 60);
        MyLog.d("CallUserActivity", "username: " + username);
        MyLog.d("CallUserActivity", "SIP_IP: " + BaseApplication.SIP_IP);
        MyLog.d("CallUserActivity", "SIP_PORT: " + BaseApplication.SIP_PORT);
    }
    /**
     * Delegates to the application's database helper to create the table for this user id, and
     * runs on every login broadcast that has a login result.
     */
    private void createSelfTable(String userId) {
        BaseApplication.getInstance().dbHelper.CreateSelfTable(userId);
    }
}
