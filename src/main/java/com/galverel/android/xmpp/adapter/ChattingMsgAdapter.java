package com.galverel.android.xmpp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverel.android.fragment.BaseFragment;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.ChattingPeople;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.utils.TypeConverter;
import com.galverel.android.xmpp.view.EmotionTextView;

import java.util.Date;
import java.util.List;

/**
 * @ClassName: ChattingMsgAdapter
 * @Description: 自定义的聊天记录适配器
 */
public class ChattingMsgAdapter extends BaseAdapter {

    private List<ChattingPeople> dataList;

    private Context context;
    
    private BaseFragment mBaseFragment;

    /**
     * @param context
     */
    public ChattingMsgAdapter(Context context,BaseFragment baseFragment) {
        super();
        this.context = context;
        mBaseFragment = baseFragment;

    }

    public void setDataList(List<ChattingPeople> chattingPeoples) {
        this.dataList = chattingPeoples;
        this.notifyDataSetChanged();
    }

    public List<ChattingPeople> getChattingPeoples() {
        return this.dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_item_layout, parent, false);
        }
        ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_usr_icon);
        TextView tv_niName = ViewHolder.get(convertView, R.id.tv_usr_niname);
        TextView tv_lastChatTime = ViewHolder.get(convertView, R.id.tv_msg_time);
        EmotionTextView tv_lastMsg = ViewHolder.get(convertView, R.id.tv_usr_mood);
        TextView tv_newMsgCount = ViewHolder.get(convertView, R.id.tv_new_msg_count);
        tv_newMsgCount.setTextColor(Color.BLACK);
        ChattingPeople chattingPeople = dataList.get(position);
        CommonMessage lastCommonMsg = chattingPeople.getLastMsg();

        /** 设置图标. */
        LoadingImgUtil.loadimgAnimate(String.format(ConstantUtil.AVATAR_URL_ONLINE, chattingPeople.getLastMsg().getAvatar()) + "?" + lastCommonMsg.getAvatarUptime(), iv_icon);
        /** 设置用户昵称. */
        tv_niName.setText(lastCommonMsg.getName());

        /** 设置最后聊天时间. */
        tv_lastChatTime.setText(TypeConverter.formatDate(new Date(lastCommonMsg.getTime()), "MM-dd HH:mm:ss"));
        // 获取消息状态

        MsgEume.MSG_STATE state = lastCommonMsg.getState();

        MsgEume.MSG_DERATION direction = lastCommonMsg.getMsgComeFromType();
        /** 设置最后一条信息内容. */
        if (lastCommonMsg.getContentType() == MsgEume.MSG_CONTENT_TYPE.IMAGE) {
            tv_lastMsg.setTextColor(0xff47b8ff);
            if (state == MsgEume.MSG_STATE.SENDDING) {
                tv_lastMsg.setText("正在发送:[图片消息]");
            }
            else if (state == MsgEume.MSG_STATE.RECEIVEING) {
                tv_lastMsg.setText("正在接收:[图片消息]");
            }
            else {
                tv_lastMsg.setText("[图片消息]");
            }

        }
        else if (lastCommonMsg.getContentType() == MsgEume.MSG_CONTENT_TYPE.VOICE) {
            tv_lastMsg.setText("[语音消息]");
        }
        else {

            String textMsgContent = lastCommonMsg.getContent();
            int endPos = textMsgContent.indexOf("]");
            String msg = textMsgContent.substring(endPos + 1, textMsgContent.length());
            
            if (msg.contains("[BUYSERVICE]")) {
                msg = msg.replace("[BUYSERVICE]", "");
            }
            
            tv_lastMsg.setText(msg);

        }

        /** 设置最新未读消息数. 需要判断是否自己发出的，自己发出的本地不做通知处理. */
        if (direction == MsgEume.MSG_DERATION.RECEIVE){
            long newMsgCount = chattingPeople.getMsgNotReadCount();
            if (newMsgCount > 0) {
                tv_newMsgCount.setVisibility(View.VISIBLE);
                tv_newMsgCount.setTextColor(Color.WHITE);
                tv_newMsgCount.setBackgroundResource(R.drawable.chatmsg_not_read_background);
                if (newMsgCount > 99) {
                    tv_newMsgCount.setText("99+");
                }
                else {
                    tv_newMsgCount.setText(newMsgCount + "");
                }
            }
            else {
                tv_newMsgCount.setVisibility(View.GONE);
                tv_newMsgCount.setBackgroundColor(0x00000000);
                tv_newMsgCount.setText("");
            }
        }else {
            
            tv_newMsgCount.setVisibility(View.GONE);
            tv_newMsgCount.setBackgroundColor(0x00000000);
            tv_newMsgCount.setText("");
        }


        return convertView;
    }

}
