package com.galverel.android.xmpp.constVar;

/**
 * 常量：BaseApplication.databases 中数据库访问对象的键
 */
public class CustomConst {
    /** 聊天消息 MessageDAO */
    public static final String DAO_MESSAGE = "DAO_MESSAGE";
    /** 正在聊天的人 ChattingPeopleDAO */
    public static final String DAO_CHATTING = "DAO_CHATTING";
}
