/*
 * Receives XMPP chat messages, handles server command messages by refreshing login data or sending
 * broadcasts, and stores ordinary chat messages before notifying the UI. chatCreated attaches one
 * MsgProcessListener per chat. processMessage filters commands and works out the content type. It
 * then calls handlerReceiveMessage directly if the sender's GetUserTaklInfo is cached, or later
 * through call() once ExpertAction returns it. handlerReceiveMessage keeps a per-contact count of
 * remaining messages in ChattingPeopleDAO and sends an automatic reply when that count reaches
 * zero.
 */
package com.galverel.android.xmpp.engien;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.connection.MChatManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume.MSG_CONTENT_TYPE;
import com.galverel.android.xmpp.engien.MsgEume.MSG_DERATION;
import com.galverel.android.xmpp.engien.MsgEume.MSG_STATE;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.utils.TypeConverter;
import com.galverel.service.R;

import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 描述：处理从服务器端传送过来的消息，既可能是聊天信息，也可能是接收系统推送
 */
public class MReceiveChatListener implements ChatManagerListener {

    private BaseApplication mApplication = BaseApplication.getInstance();

    /**
     * Copied from the static MXmppConnManager.hostUid when this listener is built, so a later
     * change to that static field does not reach this instance.
     */
    private String hostUid = MXmppConnManager.hostUid;
    /**
     * Written by autoReplyMsg; it is separate from the inner class's own mChat field.
     */
    private Chat mChat;
    private MChatManager mChatManager;
    private MessageDAO messageDAO = (MessageDAO) BaseApplication
            .getInstance().databases.get(CustomConst.DAO_MESSAGE);
    private ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO) BaseApplication
            .getInstance().databases.get(CustomConst.DAO_CHATTING);

    @Override
    public void chatCreated(Chat chat, boolean isExist) {
        // 如果已经被监听了就不要再加了，加入一次即可
        if (chat.getListeners().isEmpty()) {
            // Adding a listener only to a chat that has none keeps one MsgProcessListener per
            // chat, so each message is processed once.
            chat.addMessageListener(new MsgProcessListener());
        }
    }

    /**
     * 自动回复消息
     *
     * @param uid 对方的JID
     */
    private void autoReplyMsg(String uid) {
        // Each reply builds a new MChatManager and chat to the sender, with a fresh
        // MsgProcessListener from the shared outer listener, so the reply does not depend on the
        // chat the message came in on.
        mChatManager = new MChatManager(
                BaseApplication.xmppConnection.getChatManager());
        mChat = mChatManager.createChat(uid, MXmppConnManager.getChatMListener()
                .new MsgProcessListener());
        try {
            // The reply text ends in a command tag with a count of 0, in the same bracket format
            // that handlerReceiveMessage parses from incoming bodies.
            mChat.sendMessage("[GEILI:SYSTEM]您好，您给专家所发的消息条数已经超过专家设置的条数，此消息将不会发送给专家，请耐心等待专家回复！[COMMAND_CHANGEMSGCOUNT:0]");
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息
     */
    public class MsgProcessListener implements MessageListener, UICallback {
        /**
         * These four fields carry one message from processMessage to handlerReceiveMessage, either
         * directly or later through call().
         */
        private Message receiveMsg;
        private Chat mChat;
        private String uid;
        private MsgEume.MSG_CONTENT_TYPE msgType;

        @Override
        public void processMessage(Chat chat, Message msg) {

            try {
                // Every incoming message waits half a second on the delivering thread before it is
                // handled.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            receiveMsg = msg;
            mChat = chat;
            // 如果当前聊天响应链大于1，则为了防止重复接收消息，只在第一条消息到来时接收消息
            if (chat.getListeners().toArray().length > 1) {
                // If other listeners share the chat, this one detaches and drops the message, so
                // only the last remaining listener handles it.
                chat.removeMessageListener(this);
            } else {

                String msgContent = msg.getBody();
                // 没有正文的包（如输入状态通知）不是聊天消息
                if (msgContent == null) {
                    return;
                }
                /******************命令消息*********************/
                // 是否要更新用户的钱信息
                if (TextUtils.equals(msgContent,
                        "[GEILI:COMMAND]GEILI_COMMAND_UPDATEMONEY")) {
                    // The callback is cleared before refreshLogin, so the refresh runs without a
                    // UI callback.
                    LoginAction.getInstance(mApplication.getApplicationContext())
                            .setCallback(null);
                    LoginAction.getInstance(mApplication.getApplicationContext())
                            .refreshLogin(mApplication.getApplicationContext());
                    return;
                }
                // 是否要更新订单列表
                else if (TextUtils.equals(msgContent,
                        "[GEILI:COMMAND]GEILI_COMMAND_UPDATEORDERLIST")) {
                    Intent intent = new Intent("refresh_order_product_list");
                    mApplication.getApplicationContext().sendBroadcast(intent);
                    return;
                }
                // 是否要更新呼叫列表
                else if (TextUtils.equals(msgContent,
                        "[GEILI:COMMAND]GEILI_COMMAND_UPDATECALLLIST")) {
                    Intent intent = new Intent("refresh_order_expert_list");
                    mApplication.getApplicationContext().sendBroadcast(intent);
                    return;
                }
                // 通知专家正在拨打他的电话
                else if(msgContent.contains("GEILI_COMMAND_CALLING")){
                    // Matched with contains rather than equals, so any body holding this word
                    // triggers the broadcast.
                    Intent intent = new Intent("com.galverel.android.full.user.update_calling_status");
                    mApplication.getApplicationContext().sendBroadcast(intent);
                    return;
                }
                // 刷新问题详情信息
                else if (msgContent.contains("[GEILI:COMMAND]GEILI_COMMAND_FLASHQUESTION")) {
                    // For example, "[GEILI:COMMAND]GEILI_COMMAND_FLASHQUESTION42" gives qid "42",
                    // and the detail refresh is broadcast only if 42 is the question being read.
                    String qid = msgContent.replace("[GEILI:COMMAND]GEILI_COMMAND_FLASHQUESTION", ""); // 解析出问题的ID
                    if(TextUtils.equals(BaseApplication.getInstance().getReadQid(), qid)){
                        Intent intent = new Intent("QuestionDetailFragment.Refresh.QuestionDetail");
                        intent.putExtra("qid", qid);
                        mApplication.getApplicationContext().sendBroadcast(intent);
                    }
                    return;
                }

                /******************聊天消息*********************/
                String[] imMsgTypes = mApplication.getApplicationContext().getResources().getStringArray(R.array.im_msg_type);
                int endPos = msgContent.indexOf("]");
                // The type prefix runs up to and including the first "]". With no "]", endPos is
                // -1 and the prefix is "", which matches no entry, so the type stays TEXT.
                String msgMimeType = msgContent.substring(0, endPos + 1);
                msgType = MSG_CONTENT_TYPE.TEXT;
                if (msgMimeType.equals(imMsgTypes[0])) { // 文本消息
                    msgType = MSG_CONTENT_TYPE.TEXT;
                } else if (msgMimeType.equals(imMsgTypes[1])) { // 图片消息

                    msgType = MSG_CONTENT_TYPE.IMAGE;
                } else if (msgMimeType.equals(imMsgTypes[2])) { // 语音消息

                    msgType = MSG_CONTENT_TYPE.VOICE;
                } else if (msgMimeType.equals(imMsgTypes[3])) { // 文件消息

                    msgType = MSG_CONTENT_TYPE.FILE;
                } else if (msgMimeType.equals(imMsgTypes[4])) { // 个推消息

                    msgType = MSG_CONTENT_TYPE.NOTICE;
                }

                MyLog.e("MReceiveChatListener", "processMessage 接收到的消息"
                        + msgContent);

                // The resource part is dropped, so "123@host/phone" becomes "123@host", the key
                // used for caches, DAOs and handlers.
                uid = msg.getFrom().split("/")[0];
                GetUserTaklInfo userTaklInfo = BaseApplication.userTalkInfos
                        .get(uid);
                if (userTaklInfo != null) {
                    handlerReceiveMessage(userTaklInfo);
                } else {
                    MyLog.e("MReceiveChatListener", "重新请求GetUserTaklInfo");
                    // 每条消息一个回调和一个请求：答复到来之前的下一条消息不会改写这条消息和发送者
                    MsgProcessListener pending = new MsgProcessListener();
                    pending.receiveMsg = msg;
                    pending.mChat = chat;
                    pending.uid = uid;
                    pending.msgType = msgType;
                    ExpertAction action = new ExpertAction();
                    action.setCallback(pending);
                    // The request sends only the user part of the JID; the reply comes back
                    // through pending.call().
                    action.getUserTalkInfo(uid.split("@")[0]);
                }

            }
        }

        private void handlerReceiveMessage(GetUserTaklInfo userTaklInfo) {

            // For example, uid "12345@host" gives 12345, which counts as a limited sender because
            // it is at least 10000.
            int senderId = Integer.parseInt(uid.split("@")[0]);

            // 非购买服务消息且发送者ID不小于10000时，读取剩余消息条数
            int oldEnableMsgCount = 100;
            if (!receiveMsg.getBody().contains("[BUYSERVICE]") && senderId >= 10000) {
                oldEnableMsgCount = cPeopleDAO.getEnableMsgCount(uid);
                if (oldEnableMsgCount == 0) {
                    // A stored count of 0 sends the automatic reply and returns, so the message is
                    // neither saved nor shown.
                    autoReplyMsg(uid);
                    return;
                }
            }else{
                cPeopleDAO.updateEnableMsgCount(uid, 100);
            }

            mApplication.setHasNoticeNewMsg(false);

            String userName = userTaklInfo.getNickname();
            String avatarName = userTaklInfo.getFaceJPG();
            String updateTime = userTaklInfo.getUptime();

            MyLog.e("MReceiveChatListener", "processMessage 保存到数据库的消息"
                    + receiveMsg.getBody());

            String receiveMsgBody = receiveMsg.getBody();
            String saveReceiveMsg = receiveMsgBody;
            int receivedEnableCount = 100;
            // 判断消息是否含有剩余消息标记，去标记，保存消息
            if (receiveMsgBody.contains("[MSGCOUNT")) {
                // The tag is taken from the last "[" to the last "]". "hi[MSGCOUNT:3]" saves "hi"
                // and reads 3.
                int startPos = receiveMsgBody.lastIndexOf("[");
                int endPos = receiveMsgBody.lastIndexOf("]");
                saveReceiveMsg = receiveMsgBody.substring(0, startPos);
                String messageCountFlag = receiveMsgBody.substring(startPos + 1, endPos);
                // 5 is used when the tag has a value that is not a number or no ":" at all. A body
                // with no tag keeps 100.
                receivedEnableCount = 5;
                try{
                    receivedEnableCount = Integer.parseInt(messageCountFlag.split(":")[1]);
                } catch (NumberFormatException e){ // 格式错误时保持默认值
                } catch (Exception e) {
                }
            }

            // A body that was only the count tag, such as "[MSGCOUNT:3]", leaves an empty text and
            // is dropped here.
            if (TextUtils.isEmpty(saveReceiveMsg)
                    || TextUtils.equals(saveReceiveMsg,
                    "[GEILI:COMMAND]GEILI_COMMAND_UPDATEMONEY")
                    || TextUtils.equals(saveReceiveMsg,
                    "[GEILI:COMMAND]GEILI_COMMAND_UPDATEORDERLIST")
                    || TextUtils.equals(saveReceiveMsg,
                    "[GEILI:COMMAND]GEILI_COMMAND_UPDATECALLLIST")) {
                // 不保存消息内容，不进行显示
                return;
            }

            long receiveTime;
            try {
                // A numeric packet ID is used as the message time. Any other ID falls back to the
                // local clock.
                receiveTime = Long.parseLong(receiveMsg.getPacketID());
            } catch (NumberFormatException e) {
                receiveTime = System.currentTimeMillis();
            }

            // The display name is taken from friendsNames when present, otherwise from the
            // nickname in GetUserTaklInfo.
            CommonMessage message = new CommonMessage(uid.trim(), avatarName,
                    receiveTime, updateTime, saveReceiveMsg,
                    MSG_STATE.ARRIVED, msgType, MSG_DERATION.RECEIVE,
                    TypeConverter.nullStringDefaultValue(BaseApplication.friendsNames.get(uid.trim()), userName));

            // 在数据库Message表中保存消息
            long rowid = messageDAO.save(message, hostUid);

            // 保存到全局系统中，无论是否有ui处理或者忽略消息，保存
            if (!BaseApplication.mJIDChats.containsKey(uid)) {
                // The first chat seen for a JID is kept; later chats with the same JID do not
                // replace it.
                BaseApplication.mJIDChats.put(uid, mChat);
            }
            // 如果联系人不在聊天列表中，先加入（剩余条数才写得进去），通知列表刷新
            if (!cPeopleDAO.peopleChatting(uid, hostUid)) {
                // A new contact is saved before the count update below, and the list handler gets
                // what=0 with the uid.
                cPeopleDAO.save(uid, hostUid);
                android.os.Message om = new android.os.Message();
                om.what = 0;
                om.obj = uid;
                if(null != BaseApplication.getHandlers("MsgFragment")) {
                    BaseApplication.getHandlers("MsgFragment").get(0).sendMessage(om);
                }
            }

            // 更新剩余条数
            if (100 == oldEnableMsgCount){
                cPeopleDAO.updateEnableMsgCount(uid, 100);
            } else if(-1 == oldEnableMsgCount){
                // 直接设置成服务器返回来的剩余条数
                cPeopleDAO.updateEnableMsgCount(uid, receivedEnableCount);
            } else if (receivedEnableCount > (oldEnableMsgCount - 1)){
                // The decrement never goes below 0, so a stored count of 0 cannot turn negative
                // here.
                int afterMinus = (oldEnableMsgCount - 1) < 0 ? 0 : oldEnableMsgCount - 1;
                cPeopleDAO.updateEnableMsgCount(uid, afterMinus);
            } else if (receivedEnableCount < (oldEnableMsgCount - 1)){
                // 最新来的消息有新的剩余条数
                cPeopleDAO.updateEnableMsgCount(uid, receivedEnableCount);
            } else if(receivedEnableCount == (oldEnableMsgCount - 1)){
                cPeopleDAO.updateEnableMsgCount(uid, receivedEnableCount);
            }

            // 通知session刷新
            if (null != BaseApplication.getHandlers("MsgFragment")) {
                // Only called when the MsgFragment handler list exists, because handRefreshSession
                // reads its size without a null check.
                handRefreshSession(uid);
            }

            // 将消息显示到ui上
            List<Handler> handlers = BaseApplication
                    .getHandlers(uid);
            if (handlers != null && handlers.size() > 0) {
                for (Handler hand : handlers) {
                    MyLog.i("MReceiveChatListener", hand.getClass().toString().split("\\$")[0]);
                    // Only handlers whose class name contains ChatActivity are told about the new
                    // row. Other handlers registered for this uid are only logged.
                    if (hand.getClass().toString().contains("ChatActivity")) {
                        handChatActivity(hand, rowid);
                    }
                }
            }

            //通知消息有更新
            Intent intent = new Intent("com.galverel.android.full.user.refreshnewmsgflag");
            mApplication.getApplicationContext().sendBroadcast(intent);

        }

        /**
         * ExpertAction's reply for a sender whose info was not cached. The held message is
         * processed first, then the info is cached if no entry for the uid exists yet.
         */
        @Override
        public void call(Object object) {
            if (object instanceof GetUserTaklInfo) {
                GetUserTaklInfo userTaklInfo = (GetUserTaklInfo) object;
                handlerReceiveMessage(userTaklInfo);

                if (!BaseApplication.userTalkInfos.containsKey(uid)) {
                    BaseApplication.userTalkInfos.put(uid, userTaklInfo);
                }
            }
        }

        public void handRefreshSession(String uid) {
            android.os.Message om = new android.os.Message();
            // what=1 asks the first MsgFragment handler to refresh the session for this uid.
            // what=0 is used for a newly added contact.
            om.what = 1;
            om.obj = uid;
            if (BaseApplication.getHandlers("MsgFragment").size() > 0) {
                BaseApplication.getHandlers("MsgFragment").get(0).sendMessage(om);
            }

        }

        public void handChatActivity(Handler handler, long rowId) {
            android.os.Message osMsg = new android.os.Message();
            // what=0 with the saved row id tells the chat screen which stored message to show.
            osMsg.what = 0;
            osMsg.obj = rowId;
            handler.sendMessage(osMsg);
        }
    }
}
