/*
 * Plain holder for one chat message as MessageDaoImpl stores it. Every field is set in the
 * constructor except id, which is assigned after an insert or a read, and state, which can change
 * later. The three enum fields map one-to-one to ordinal columns in the message table.
 */
package com.galverel.android.xmpp.entity;

import com.galverel.android.xmpp.engien.MsgEume.MSG_CONTENT_TYPE;
import com.galverel.android.xmpp.engien.MsgEume.MSG_DERATION;
import com.galverel.android.xmpp.engien.MsgEume.MSG_STATE;

/**
 * 一条聊天消息
 */
public class CommonMessage {
    /**
     * Row id in the message table; it is 0 until set and -1 after a failed save.
     */
    private long id;
    /** 对方的JID */
    private String uid;
    private String avatar;
    /**
     * Message time as a long; the chat list sorts on it, and it is stored as text in msgtime.
     */
    private long time;
    /** 对方头像的更新时间 */
    private String avatarUptime;
    /** 含类型前缀的完整内容 */
    private String content;
    private MSG_STATE state;
    private MSG_CONTENT_TYPE contentType;
    /**
     * Whether the message was sent or received; unread counts include only RECEIVE.
     */
    private MSG_DERATION msgComeFromType;
    private String name;

    public CommonMessage(String uid, String avatar, long time, String avatarUptime, String content, MSG_STATE state,
                         MSG_CONTENT_TYPE contentType, MSG_DERATION msgComeFromType, String name) {
        this.uid = uid;
        this.avatar = avatar;
        this.time = time;
        this.avatarUptime = avatarUptime;
        this.content = content;
        this.state = state;
        this.contentType = contentType;
        this.msgComeFromType = msgComeFromType;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }

    public String getAvatarUptime() {
        return avatarUptime;
    }

    public String getContent() {
        return content;
    }

    public MSG_STATE getState() {
        return state;
    }

    public void setState(MSG_STATE state) {
        this.state = state;
    }

    public MSG_CONTENT_TYPE getContentType() {
        return contentType;
    }

    public MSG_DERATION getMsgComeFromType() {
        return msgComeFromType;
    }

    public String getName() {
        return name;
    }
}
