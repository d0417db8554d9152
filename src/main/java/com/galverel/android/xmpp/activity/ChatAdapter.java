package com.galverel.android.xmpp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.Message.ChatCommonMessage;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /** 上下文. */
    private Context context;

    /** 当前类中私有的消息数据库访问对象. */
    private MessageDAO messageDAO = ((MessageDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_MESSAGE));

    /** 聊天的信息. */
    private List<CommonMessage> messages;

    /** 当前登录用户的UID. */
    private String uid = MXmppConnManager.hostUid;

    /** 和谁聊天的用户信息. */
    private GetUserTaklInfo userTalkInfo;

    public ChatAdapter(Context context, List<CommonMessage> messages, GetUserTaklInfo userTalkInfo) {
        this.context = context;
        this.messages = messages;
        this.userTalkInfo = userTalkInfo;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        CommonMessage message = messages.get(position);
        MsgEume.MSG_STATE state = message.getState();
        if (!state.equals(MsgEume.MSG_STATE.READED) && !state.equals(MsgEume.MSG_STATE.RECEIVEING) && !state.equals(MsgEume.MSG_STATE.SENDDING)) {
            // 更新为已读
            if (message.getMsgComeFromType().equals(MsgEume.MSG_DERATION.RECEIVE)) {
                messageDAO.updateById(message.getId(), 0);
            }

        }
        return message;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonMessage msg = (CommonMessage) getItem(position);
        ChatCommonMessage commonMessage = ChatCommonMessage.getInstance(msg, context, this);
        commonMessage.fillContent(msg.getMsgComeFromType());
        View view = commonMessage.getRootView();
        // 回馈到UI
        return view;
    }

    /**
     * @Title: removeMessage
     * @Description: 列表上删除单条的聊天内容
     * @param position
     */
    public void removeMessage(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * @Title: removeMessage
     * @Description: 列表上删除单条的聊天内容
     * @param message
     */
    public void removeMessage(CommonMessage message) {
        messages.remove(message);
        notifyDataSetChanged();
    }

    /**
     * @return the userTalkInfo
     */
    public GetUserTaklInfo getUserTalkInfo() {
        return userTalkInfo;
    }

    /**
     * @param userTalkInfo
     *            the userTalkInfo to set
     */
    public void setUserTalkInfo(GetUserTaklInfo userTalkInfo) {
        this.userTalkInfo = userTalkInfo;
    }

}
