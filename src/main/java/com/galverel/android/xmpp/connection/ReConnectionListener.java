/*
 * Tears down the app's shared XMPP session when Smack reports that the connection closed or that
 * reconnection failed. Both handlers do the same cleanup: they disconnect and null
 * BaseApplication.xmppConnection, set the login manager's success flag to false, close the
 * connection through MXmppConnManager, and empty the shared chat and talk-info collections. An
 * error close only logs a conflict, and a successful reconnect only logs.
 */
package com.galverel.android.xmpp.connection;

import android.content.Context;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.XmppLoginManager;

import org.jivesoftware.smack.ConnectionListener;

public class ReConnectionListener implements ConnectionListener {
    private Context context;

    static {
        try {
            // Loading the class registers Smack's automatic reconnection support
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReConnectionListener(Context context) {
        this.context = context;
    }

    @Override
    public void connectionClosed() {
        MyLog.d("ReConnectionListener", "connectionClosed连接断开");
        // The guard lets teardown run even if the shared connection was already cleared;
        // disconnect is only called on an instance that is still connected.
        if (BaseApplication.xmppConnection != null) {
            if (BaseApplication.xmppConnection.isConnected()) BaseApplication.xmppConnection.disconnect();
            BaseApplication.xmppConnection = null;
            XmppLoginManager.getInstance().setSuccess(false);
        }
        MXmppConnManager.getInstance().closeConnection();
        BaseApplication.mJIDChats.clear();
        BaseApplication.userTalkInfos.clear();
        //断开连接
        XmppLoginManager.getInstance().setSuccess(false);
    }

    @Override
    public void connectionClosedOnError(Exception e) {

        // Comparing from the literal avoids a throw on a null message; only the stream conflict
        // case, logged as the account signing in elsewhere, is recognised.
        if ("stream:error (conflict)".equals(e.getMessage())) {
            MyLog.d("ReConnectionListener", "账号在别处登录");
        }

    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
        MyLog.d("ReConnectionListener", "reconnectionFailed连接断开");
        // Same cleanup as connectionClosed, so both end states leave no connection, a false login
        // flag and empty chat collections.
        if (BaseApplication.xmppConnection != null) {
            if (BaseApplication.xmppConnection.isConnected()) BaseApplication.xmppConnection.disconnect();
            BaseApplication.xmppConnection = null;
            XmppLoginManager.getInstance().setSuccess(false);
        }
        MXmppConnManager.getInstance().closeConnection();
        BaseApplication.mJIDChats.clear();
        BaseApplication.userTalkInfos.clear();
        //断开连接
        XmppLoginManager.getInstance().setSuccess(false);

    }

    @Override
    public void reconnectionSuccessful() {
        MyLog.d("ReConnectionListener", "重新连接成功。。。");
    }

}
