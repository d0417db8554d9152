/*
 * Shows one user's profile, fetched by id, and lets the operator send command messages, open
 * question and chat history, issue a refund or start a chat with that user. init hides the main
 * layout, reads "userid" from the intent extras, registers this activity as ExpertAction's
 * callback and requests the talk info. call then stores the GetUserTaklInfo in userTaklInfo and
 * fills the views through refreshUI, which finally shows the layout. userid and userTaklInfo are
 * shared by the click handlers, so the history, avatar and chat actions rely on that response
 * having arrived. EventBus registration happens in setListener and is undone in onDestroy, which
 * lets a chat-server login event open the chat screen.
 */
package com.galverel.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.EventCenter;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.PacketExtensionImpl;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.connection.MChatManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * Implements UICallback so that ExpertAction can hand its result back through call.
 */
public class UserDetailActivity extends BaseActivity implements UICallback {

    /**
     * These fields have to be bound before init, because setListener, which init calls first, uses
     * them.
     */
    @Bind(R.id.user_photo)
    ImageView ivUserPhoto;

    @Bind(R.id.user_name_tv)
    TextView tvUserName;

    @Bind(R.id.online_status_tv)
    TextView tvOnlineStatus;

    @Bind(R.id.scroe)
    TextView tvScroe;

    @Bind(R.id.spend)
    TextView tvSpend;

    @Bind(R.id.tv_jointime)
    TextView tvJointime;

    @Bind(R.id.service_status)
    TextView tvServiceStatus;

    @Bind(R.id.tvUserId)
    TextView tvUserId;

    @Bind(R.id.tvLocation)
    TextView tvLocation;

    @Bind(R.id.tvlogintime)
    TextView tvlogintime;

    /**
     * toolbar's id comes from a different R class than the other views.
     */
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.bt_add_msg_5)
    Button btAddMsg5;

    @Bind(R.id.btnChatHistory)
    Button btnChatHistory;

    @Bind(R.id.bt_set_msg_0)
    Button btSetMsg0;

    @Bind(R.id.bt_history_question)
    Button btHistoryQuestion;

    /**
     * Hidden in init and made visible only at the end of refreshUI, so the profile area stays
     * hidden until the data arrives.
     */
    @Bind(R.id.main_layout)
    View mainLayout;


    /**
     * Set from the "userid" extra in init. Chat and message-count targets are built as userid +
     * "@" + MXmppConnManager.xmppServer, e.g. "42@host", while the refund call passes it bare.
     */
    private String userid;

    /**
     * Null until call receives the response. The question-history, chat-history, avatar and chat
     * handlers all read it.
     */
    private GetUserTaklInfo userTaklInfo; //用户聊天信息

    /**
     * Called from init. Registering the same subscriber with EventBus a second time throws, so
     * this should run once per activity instance.
     */
    private void setListener() {
        addActionBar(toolbar, "用户详情");
        //注册事件监听器（用于登录到openfire服务器成功后跳转到聊天界面）
        EventBus.getDefault().register(this);

        btAddMsg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count follows the peer's only when the command was sent.
                if (!sendMsg("[GEILI:COMMAND]GEILI_COMMAND_ADDMSG5")) {
                    return;
                }
                // The DAO key is the same bare-id@server address that sendMsg sent to.
                String xmppServer = MXmppConnManager.xmppServer;
                String uid = userid + "@" + xmppServer;
                ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO)
                        BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);

                // The read and the write are separate calls, so the stored count becomes the
                // current value plus five, e.g. 3 becomes 8.
                int enableMsgCount = cPeopleDAO.getEnableMsgCount(uid);
                cPeopleDAO.updateEnableMsgCount(uid, enableMsgCount + 5);
            }
        });

        // Uses the same guard as the add-5 button: a failed send leaves the stored count alone. A
        // successful send sets it to 0, whatever it was before.
        btSetMsg0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sendMsg("[GEILI:COMMAND]GEILI_COMMAND_SETMSG0")) {
                    return;
                }
                String xmppServer = MXmppConnManager.xmppServer;
                String uid = userid + "@" + xmppServer;
                ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO)
                        BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);
                cPeopleDAO.updateEnableMsgCount(uid, 0);
            }
        });

        // Opens QuestionListActivity with isUserHistoryQuestion true and the other two mode flags
        // false, passing the loaded profile's id and nickname.
        btHistoryQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMyAnswer", false);
                bundle.putBoolean("isSearchQuestion", false);
                bundle.putBoolean("isUserHistoryQuestion", true);
                bundle.putString("uid", userTaklInfo.getUserid());
                bundle.putString("username", userTaklInfo.getNickname());
                openActivity(QuestionListActivity.class, bundle);
            }
        });

        // Passes historyType 0 and the profile's user id as searchuserid to ChatHistoryActivity.
        btnChatHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle pBundle = new Bundle();
                pBundle.putInt("historyType",0);
                pBundle.putString("searchuserid", userTaklInfo.getUserid());
                openActivity(ChatHistoryActivity.class, pBundle);
            }
        });
    }

    /**
     * Sends sendContent to userid as a chat message. The guards run in order: app login, then the
     * connection exists, then it is connected. Each failing guard returns false without sending. A
     * missing connection is only logged, with no toast. Returns true once the message is sent.
     */
    private boolean sendMsg(String sendContent) {
        //检测是否登录
        if (mBaseApplication.getLoginBean() == null) {
            showToast("您尚未登录，请登录后再操作！");
            return false;
        }

        if (BaseApplication.xmppConnection == null) {
            MyLog.e("OrderExpertAdapter", "还没有登录到openfire服务器");
            return false;
        }

        if (!BaseApplication.xmppConnection.isConnected()) {
            showToast("服务器连接中断，请重试！");
            return false;
        }

        String xmppServer = MXmppConnManager.xmppServer;
        // A fresh MChatManager wrapper is built around the connection's chat manager on every
        // send.
        MChatManager mChatManager = new MChatManager(BaseApplication.xmppConnection.getChatManager());

        //创建一个聊天，并添加这个人作为聊天对象
        //连接监听器
        Chat mChat = mChatManager.createChat(userid + "@" + xmppServer,
                MXmppConnManager.getChatMListener().new MsgProcessListener());
        try {
            PacketExtensionImpl packet = new PacketExtensionImpl();
            packet.setType(Message.Type.chat);
            // The packet id is the current time in milliseconds as decimal text, e.g. 12345 gives
            // "12345".
            packet.setPacketID(System.currentTimeMillis() + "");
            packet.setBody(sendContent);
            // The sender name is the logged-in user's nickname. The login bean was checked
            // non-null at the top of this method.
            packet.setFromName(BaseApplication.getInstance().getLoginBean().getNickname());
            mChat.sendMessage(packet);
            // The success toast is shown here, before true is returned, and the caller updates the
            // stored count only after that.
            showToast("设置成功！");
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_detail;
    }

    /**
     * The order matters: listeners and EventBus registration come first, the layout is hidden
     * before any data exists, and the callback is set before the request goes out. getExtras()
     * must be non-null and contain "userid".
     */
    @Override
    protected void init() {
        setListener();
        mainLayout.setVisibility(View.GONE);

        userid = getIntent().getExtras().getString("userid");
        // Setting the callback before getUserTalkInfo ensures the response is routed to call on
        // this activity.
        ExpertAction.getInstance(this).setCallback(this);
        ExpertAction.getInstance(this).getUserTalkInfo(userid);
    }

    /**
     * Builds the big-image URL by appending the profile's face image name to a fixed base URL, so
     * userTaklInfo has to be loaded first.
     */
    public void onShowBigAvatarClick(View v) {
        Bundle pBundle = new Bundle();
        pBundle.putString("bigImageUrl", "http://images.example/" + userTaklInfo.getFaceJPG());
        openActivity(BigImageActivity.class, pBundle);
    }

    /**
     * The dialog view is inflated fresh on each click, and etMoney is final so the positive-button
     * listener can read it.
     */
    public void onBackMoneyClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View editView = LayoutInflater.from(this).inflate(R.layout.view_back_money, null);
        final EditText etMoney = (EditText) editView.findViewById(R.id.et_money);
        dialog.setView(editView);
        dialog.setTitle("请输入退款金额");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String money = etMoney.getText().toString();
                // Empty input only shows a toast and sends nothing. Non-empty text is passed to
                // backMoney as the raw string that was typed.
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入退款金额！");
                } else {
                    backMoney(etMoney.getText().toString());
                }

            }

        });
        dialog.create().show();
    }

    /**
     * A new CommonApi is created for each refund, with its own callback.
     */
    private void backMoney(String money) {
        CommonApi commonApi = new CommonApi(mContext);
        commonApi.setCallback(new UICallBack() {

            @Override
            public void success(short MISSION, Object baseRes) {
                // Only responses tagged with mission code 19 are acted on. An empty error string
                // gives the success toast, and any other error text is shown as the toast.
                if (MISSION == 19) {
                    CommonRes res = (CommonRes) baseRes;
                    res.getResult();
                    String error = res.getError();
                    if (TextUtils.isEmpty(error)) {
                        showToast("退款成功！");
                    } else {
                        showToast(error);
                    }
                }
            }

            @Override
            public void fail(short MISSION, String error) {

            }
        });
        // Sends the bare userid together with the amount string exactly as it was typed in the
        // dialog.
        commonApi.refundMoney(userid, money);
    }

    /**
     * 与专家聊天
     */
    public void onChatToExpertClick(View v) {
        //检测是否登录
        if (mBaseApplication.getLoginBean() == null) {
            showToast("您尚未登录，请登录后再操作！");
            return;
        }

        //检测是否登录到openfire成功
        if (BaseApplication.xmppConnection == null || !BaseApplication.xmppConnection.isConnected()
                || !XmppLoginManager.getInstance().isSuccess()) {   // openfire尚未登录或者登录失败
            // Any one of three conditions leads here: no connection, a dropped connection, or
            // XmppLoginManager reporting no successful login. This click then ends after starting
            // the login service, and the chat screen is left to onUserEvent.
            MyLog.e("OrderExpertAdapter", "还没有登录到openfire服务器," +
                    "正在登录！");
            showToast("服务器连接中断，正在重连！");
            //开始重新登录到openfire
            LoginService.startXmppLogin(getApplicationContext());
        } else {
            //登录成功，跳转到聊天界面
            //取专家昵称
            String expertName = userTaklInfo.getNickname();
            // With an empty nickname the chat title falls back to the bare id, e.g. "42".
            if (TextUtils.isEmpty(expertName)) { // 专家未设置昵称时使用用户名
                expertName = userid;
            }
            // chat_uid is the full bare-id@server address and chat_uname is the display name.
            // onUserEvent builds the same two extras.
            Bundle bundle = new Bundle();
            String xmppServer = MXmppConnManager.xmppServer;
            bundle.putString("chat_uid", userid + "@" + xmppServer);
            bundle.putString("chat_uname", expertName);
            openActivity(ChatActivity.class, bundle);
        }
    }

    /**
     * Any object that is not a GetUserTaklInfo is ignored.
     */
    @Override
    public void call(Object object) {
        if (object instanceof GetUserTaklInfo) {
            userTaklInfo = (GetUserTaklInfo) object;
            refreshUI(userTaklInfo);
        }
    }

    private void refreshUI(GetUserTaklInfo userInfo) {
        String status = userInfo.getLoginstatus();
        String avatarName = userInfo.getFaceJPG();
        String avatarUrl = ConstantUtil.AVATAR_URL_OFFLINE;
        // Only the exact string "1" counts as online. loginstatus has to be non-null here because
        // equals is called on it.
        if (status.equals("1")) {
            avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
        }
        // The chosen template is filled with the face name, and "?" plus uptime is appended, so
        // the URL changes whenever uptime changes.
        LoadingImgUtil.loadimgAnimate(String.format(avatarUrl, avatarName) + "?" + userInfo.getUptime(), ivUserPhoto);
        tvUserId.setText("用户ID: " + userInfo.getUserid());
        tvUserName.setText(userInfo.getNickname());
        String logintime = userInfo.getLogintime();
        tvlogintime.setText(logintime);
        tvLocation.setText(userInfo.getCity());
        tvJointime.setText(userInfo.getJointime());
        String onlineStatusStr = "当前不在线";
        if (userInfo.getLoginstatus().equals("1")) {
            onlineStatusStr = "当前在线";
        }
        tvOnlineStatus.setText(onlineStatusStr);
        tvScroe.setText(userInfo.getCredit());
        // Money is shown with the yuan suffix appended, e.g. 30 becomes "30元".
        tvSpend.setText(userInfo.getMoney() + "元");
        //是否在服务期内
        String inservices = userInfo.getInservices();
        String inservicesStr = "不在服务期内";
        // TextUtils.equals accepts null, so a missing inservices value shows "not in service"
        // instead of failing.
        if (TextUtils.equals(inservices, "1")) {
            inservicesStr = "在服务期内";
        }
        tvServiceStatus.setText(inservicesStr);
        // Showing the layout last reveals the profile only after every field has been set.
        mainLayout.setVisibility(View.VISIBLE);
    }

    /*
     * 接收事件处理回调（在后台线程执行），登录聊天服务器成功后跳转到聊天界面
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserEvent(EventCenter event) {
        // The log line runs for every delivered event, before the code check. Only code 17 opens
        // the chat, using the same fallback and extras as onChatToExpertClick.
        MyLog.e("UserDetailActivity", "登录到openfire服务器成功，跳转到聊天界面!");

        if (event.getEventCode() == 17) {
            String expertName = userTaklInfo.getNickname();
            if (TextUtils.isEmpty(expertName)) { // 专家未设置昵称时使用用户名
                expertName = userid;
            }
            Bundle bundle = new Bundle();

            String xmppServer = MXmppConnManager.xmppServer;
            bundle.putString("chat_uid", userid + "@" + xmppServer);
            bundle.putString("chat_uname", expertName);
            openActivity(ChatActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in setListener. Without it, EventBus would
        // keep referencing the destroyed activity and could still deliver events to it.
        super.onDestroy();
        //注销事件监听器
        EventBus.getDefault().unregister(this);
    }
}
