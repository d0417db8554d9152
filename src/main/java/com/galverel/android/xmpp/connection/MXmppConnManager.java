/*
 * Sets up the XMPP session. InitXmppConnectionTask opens BaseApplication.xmppConnection on its own
 * thread and reports through a Handler. mXmppLogin then authenticates on that connection and
 * records hostUid and xmppServer, which other code reads as static fields. The receive listener is
 * attached once per connection: listenedConnection remembers which connection already has it, and
 * closeConnection forgets both, so the next login attaches a fresh listener. Login returns false
 * unless a connected connection already exists.
 */
package com.galverel.android.xmpp.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.engien.MReceiveChatListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * XMPP连接管理：建立 BaseApplication.xmppConnection、登录、注册收消息的监听。
 */
public class MXmppConnManager {

    private static final String TAG = "MXmppConnManager";

    /** 当前登录用户的ID（不带域名），消息表的后缀 */
    public static String hostUid;
    /** XMPP域名，对方的JID为 userid@xmppServer */
    public static String xmppServer;

    private static MXmppConnManager instance;
    private static MReceiveChatListener chatMListener;
    /** chatMListener 已加到其 ChatManager 的连接 */
    private XMPPConnection listenedConnection;

    public static synchronized MXmppConnManager getInstance() {
        if (instance == null) {
            instance = new MXmppConnManager();
        }
        return instance;
    }

    /** 收消息的监听；它在创建时取 hostUid 和数据库对象，所以登录后才创建 */
    public static synchronized MReceiveChatListener getChatMListener() {
        // Created here only if login has not already made one. Login assigns it under
        // MXmppConnManager.class, the same lock that static synchronized methods use.
        if (chatMListener == null) {
            chatMListener = new MReceiveChatListener();
        }
        return chatMListener;
    }

    /**
     * 用已连接的 BaseApplication.xmppConnection 登录。主线程上调用时在另一线程登录并等待结果。
     */
    public boolean mXmppLogin(final String user, final String pwd, final Context context, final Handler handler) {
        // On the main thread the login runs on a new thread, but task.get() still blocks the
        // caller until it finishes. Any exception from the task, or an interrupt, counts as
        // failure.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return login(user, pwd);
                }
            });
            new Thread(task, "XmppLogin").start();
            try {
                return task.get();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return login(user, pwd);
    }

    private synchronized boolean login(String user, String pwd) {
        XMPPConnection connection = BaseApplication.xmppConnection;
        // A missing or dropped connection fails at once; this method never connects.
        if (connection == null || !connection.isConnected()) {
            return false;
        }
        try {
            // An already authenticated connection skips login, so calling again after a success
            // just refreshes the fields below.
            if (!connection.isAuthenticated()) {
                connection.login(user, pwd);
            }
            hostUid = user;
            xmppServer = connection.getServiceName();
            // The identity comparison gives each new connection object a new listener, while
            // repeated logins on the same connection add no duplicate.
            if (listenedConnection != connection) {
                synchronized (MXmppConnManager.class) {
                    chatMListener = new MReceiveChatListener();
                }
                connection.getChatManager().addChatListener(chatMListener);
                listenedConnection = connection;
            }
            return true;
        } catch (XMPPException e) {
            MyLog.e(TAG, "xmpp登录失败: " + e.getMessage());
            return false;
        } catch (IllegalStateException e) {
            MyLog.e(TAG, "xmpp登录失败: " + e.getMessage());
            return false;
        }
    }

    /** 连接已由调用者断开并置空，这里只丢弃本类持有的状态 */
    public synchronized void closeConnection() {
        // The listener is dropped too, so getChatMListener or the next login builds a new one.
        listenedConnection = null;
        synchronized (MXmppConnManager.class) {
            chatMListener = null;
        }
    }

    /**
     * 建立 BaseApplication.xmppConnection，成功后发 201，失败发 500（arg1=0 网络异常）。
     * 由 XmppLoginManager 的 AsyncTask 中调用并等待 get()，所以在自己的线程上运行，不排在 AsyncTask 的串行队列后面。
     */
    public class InitXmppConnectionTask {
        private Handler handler;

        public InitXmppConnectionTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Returns at once. Callers wait with get(), and the handler also receives 201 or 500, sent
         * from the worker thread.
         */
        public Future<Boolean> execute() {
            FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return connect();
                }
            });
            new Thread(task, "InitXmppConnection").start();
            return task;
        }

        private boolean connect() {
            ConnectionConfiguration configuration = new ConnectionConfiguration(BaseApplication.XMPP_IP, BaseApplication.XMPP_PORT);
            configuration.setDebuggerEnabled(false);
            configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            // Android 没有 javax.security.sasl，用 jabber:iq:auth 登录
            configuration.setSASLAuthenticationEnabled(false);
            XMPPConnection connection = new XMPPConnection(configuration);
            try {
                connection.connect();
                // The reconnection listener is added only after connect succeeds. The connection
                // is published to BaseApplication before 201 is sent, so handlers reacting to 201
                // find it set.
                connection.addConnectionListener(new ReConnectionListener(BaseApplication.getInstance()));
                BaseApplication.xmppConnection = connection;
                xmppServer = connection.getServiceName();
                handler.sendEmptyMessage(201);
                return true;
            } catch (XMPPException e) {
                MyLog.e(TAG, "xmpp连接失败: " + e.getMessage());
                Message msg = new Message();
                msg.what = 500;
                msg.arg1 = 0;
                handler.sendMessage(msg);
                return false;
            }
        }
    }
}
