/*
 * Application object that starts the app's shared services and holds process-wide state. onCreate
 * records the instance, installs a crash handler that saves the stack trace and opens a crash
 * screen, then sets up paths, the request manager, the database and the chat DAOs, and starts the
 * phone service. Everything else is state shared by screens and services: the login, menus and
 * expert types on the instance, plus static maps of chats, talk info, handler lists and SIP
 * listeners. The handler map is guarded by the class lock, and most other maps are concurrent.
 */
package com.galverel.android.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.android.volley.RequestManager;
import com.galverel.android.activity.CrashActivity;
import com.galverel.android.framework.bean.responsebean.ExpertTypeResItem;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.database.DatabaseHelper;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.impl.ChattingPeopleDaoImpl;
import com.galverel.android.xmpp.database.impl.MessageDaoImpl;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.garterel.sipengine.SipEngineCore;
import cn.garterel.sipengine.SipEngineEventListener;
import cn.garterel.sipengine.test.PhoneService;

/**
 * The application: holds the login, the chat and call state shared by the screens.
 */
public class BaseApplication extends Application {

    /** Sent by setLoginBean(res, true); GeiLiReceiver then logs in to XMPP. */
    public static final String LOGIN_ACTION = "com.galverel.android.full.user.login";

    /** XMPP host (also the XMPP domain) and port; host names resolve through the hosts file. */
    public static String XMPP_IP = "im.consultservice.example";
    /**
     * 5222 is the standard XMPP client port; the fields are static and not final, so they can be
     * reassigned at run time.
     */
    public static int XMPP_PORT = 5222;

    /** SIP registrar host and port. */
    public static String SIP_IP = "sip.consultservice.example";
    /**
     * 5060 is the standard SIP port.
     */
    public static int SIP_PORT = 5060;

    public static XMPPConnection xmppConnection;

    /** Chats by bare JID. */
    public static Map<String, Chat> mJIDChats = new ConcurrentHashMap<String, Chat>();

    public static Map<String, GetUserTaklInfo> userTalkInfos = new ConcurrentHashMap<String, GetUserTaklInfo>();

    /** Loaded page of chat history per peer. */
    public static Map<String, Integer> mUsrChatMsgPage = new HashMap<String, Integer>();

    /** The emotions offered by the chat face grid, inserted into the text as they are. */
    public static List<String> mEmotions_Zme = new ArrayList<String>(Arrays.asList(
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE2E", "\uD83D\uDE34", "\uD83D\uDC4D",
            "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764", "\uD83C\uDF89"));

    public static Map<String, String> friendsNames = new ConcurrentHashMap<String, String>();

    /** The logged-in user's id; suffix of the per-user chat tables. */
    public static String userId;

    /** Handlers by key (peer JID or "MsgFragment"); a key never maps to an empty list. */
    private static final Map<String, List<Handler>> handlers = new HashMap<String, List<Handler>>();

    /** Receivers of the SIP engine's callbacks, by key. */
    private static final Map<String, SipEngineEventListener> sipListeners = new ConcurrentHashMap<String, SipEngineEventListener>();

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static BaseApplication instance;

    /** The chat DAOs by CustomConst.DAO_CHATTING / DAO_MESSAGE. */
    public Map<String, Object> databases = new HashMap<String, Object>();

    /**
     * Obtained from DatabaseHelper.getInstance in onCreate.
     */
    public DatabaseHelper dbHelper;

    private LoginRes loginBean;
    private GetAllMenuRes allMenuBean;
    private GetAllMenuRes allProductMenuBean;
    private ExpertTypeResItem expertType1;
    private ExpertTypeResItem expertType2;
    private List<ExpertTypeResItem> allExpertTypeList;
    private TextView newMsgCountTv;
    private boolean hasNoticeNewMsg;
    private String readQid;
    private boolean calling;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the later steps can already reach the application through
        // getInstance.
        instance = this;
        // Installed before the rest of the setup, so a crash during setup is recorded as well.
        installCrashHandler();
        PathUtil.init(this);
        RequestManager.init(this);
        dbHelper = DatabaseHelper.getInstance(this);
        databases.put(CustomConst.DAO_CHATTING, new ChattingPeopleDaoImpl(this));
        databases.put(CustomConst.DAO_MESSAGE, new MessageDaoImpl(this));
        // Calling startService on a service that is already running only delivers another start to
        // it.
        startService(new Intent(this, PhoneService.class));
    }

    /**
     * An uncaught exception writes its stack trace under PathUtil.LOG_PATH, keeps the file name in
     * pref "crash_logs" (MainActivity mails it at the next start) and opens CrashActivity with it.
     */
    private void installCrashHandler() {
        // Replaces the default handler without keeping it, so the exception is never passed on;
        // the process is killed at the end instead.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter sw = new StringWriter();
                // The full trace, causes included, goes both to the file and, as an extra, to
                // CrashActivity.
                e.printStackTrace(new PrintWriter(sw));
                String info = sw.toString();
                try {
                    // The millisecond time keeps names distinct; the pref holds only the latest
                    // name, so an earlier unsent file is no longer referenced.
                    String name = "crash-" + System.currentTimeMillis() + ".log";
                    FileWriter w = new FileWriter(new File(PathUtil.LOG_PATH, name));
                    w.write(info);
                    w.close();
                    new SharedPreferencesUtil(BaseApplication.this).setValue("crash_logs", name);
                } catch (Exception ignored) {
                }
                // Any failure while writing or saving is ignored, so the crash screen still opens.
                Intent intent = new Intent(BaseApplication.this, CrashActivity.class);
                intent.putExtra("crash_info", info);
                // NEW_TASK is required to start an activity from the application context, and
                // CLEAR_TASK removes the crashed task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Ends the process right after the start request, so no state from the crash
                // survives.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public LoginRes getLoginBean() {
        return loginBean;
    }

    /** null logs out. */
    public void setLoginBean(LoginRes res) {
        loginBean = res;
        // userId is static, so every reader sees the change at once; a null res clears it.
        userId = res == null ? null : res.getUserid();
    }

    /**
     * Stores the login and remembers its mobile as pref "user_name"; with the flag, sends the
     * login broadcast that starts the XMPP login.
     */
    public void setLoginBean(LoginRes res, boolean isNeedStartLoginReceiver) {
        setLoginBean(res);
        // Only a non-empty mobile overwrites the remembered name, so logging out with null keeps
        // the last name.
        if (res != null && res.getMobile() != null && res.getMobile().length() > 0) {
            new SharedPreferencesUtil(this).setValue("user_name", res.getMobile());
        }
        if (isNeedStartLoginReceiver) {
            // Sent whenever the flag is set, even if res is null.
            sendBroadcast(new Intent(LOGIN_ACTION));
        }
    }

    /** Refreshed profile of the same login: stored without the login broadcast. */
    public void setRefreshLoginBean(LoginRes res) {
        // Same as setLoginBean(res): userId is updated, but neither the pref nor the broadcast.
        setLoginBean(res);
    }

    public GetAllMenuRes getAllMenuBean() {
        return allMenuBean;
    }

    public void setAllMenuBean(GetAllMenuRes allMenuBean) {
        this.allMenuBean = allMenuBean;
    }

    public GetAllMenuRes getAllProductMenuBean() {
        return allProductMenuBean;
    }

    public void setAllProductMenuBean(GetAllMenuRes allProductMenuBean) {
        this.allProductMenuBean = allProductMenuBean;
    }

    public ExpertTypeResItem getExpertType1() {
        return expertType1;
    }

    public void setExpertType1(ExpertTypeResItem expertType1) {
        this.expertType1 = expertType1;
    }

    public ExpertTypeResItem getExpertType2() {
        return expertType2;
    }

    public void setExpertType2(ExpertTypeResItem expertType2) {
        this.expertType2 = expertType2;
    }

    public void setAllExpertTypeList(List<ExpertTypeResItem> allExpertTypeList) {
        this.allExpertTypeList = allExpertTypeList;
    }

    public TextView getNewMsgCountTv() {
        return newMsgCountTv;
    }

    public void setNewMsgCountTv(TextView newMsgCountTv) {
        this.newMsgCountTv = newMsgCountTv;
    }

    public boolean isHasNoticeNewMsg() {
        return hasNoticeNewMsg;
    }

    public void setHasNoticeNewMsg(boolean hasNoticeNewMsg) {
        this.hasNoticeNewMsg = hasNoticeNewMsg;
    }

    /** The question whose detail is on screen. */
    public String getReadQid() {
        return readQid;
    }

    public void setReadQid(String readQid) {
        this.readQid = readQid;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public static synchronized List<Handler> getHandlers(String key) {
        // Returns the stored list itself, not a copy, or null when nothing is registered under the
        // key.
        return handlers.get(key);
    }

    public static synchronized void putHandler(String key, Handler handler) {
        // The list is created on first use, and a handler already registered under the key is not
        // added again.
        List<Handler> list = handlers.get(key);
        if (list == null) {
            list = new ArrayList<Handler>();
            handlers.put(key, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void removeHandler(String key, Handler handler) {
        // Removing the last handler also drops the key; an unknown key or handler changes nothing.
        List<Handler> list = handlers.get(key);
        if (list != null) {
            list.remove(handler);
            if (list.isEmpty()) {
                handlers.remove(key);
            }
        }
    }

    /** The SIP engine of the running PhoneService, null when none runs. */
    public static SipEngineCore getSipEngineCore() {
        return PhoneService.getSipEngine();
    }

    public static void registerSipListener(String key, SipEngineEventListener listener) {
        // One listener per key: registering a key again replaces the earlier listener.
        sipListeners.put(key, listener);
    }

    /** Removes the listener of this key. */
    public static void unregisterSipListener(String key) {
        sipListeners.remove(key);
    }

    /** The registered listeners, to which the engine hands each of its callbacks. */
    public static Collection<SipEngineEventListener> getSipListeners() {
        // A live view of the concurrent map that reflects later changes and can be iterated while
        // listeners register or unregister, without ConcurrentModificationException.
        return sipListeners.values();
    }
}
