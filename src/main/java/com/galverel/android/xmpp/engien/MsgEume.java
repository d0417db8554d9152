/*
 * Enums whose ordinals are the integers stored in the message table, so the order of their
 * constants must stay fixed.
 */
package com.galverel.android.xmpp.engien;

/**
 * 消息相关的枚举：内容类型（顺序即 R.array.im_msg_type 的下标和 contenttype 列的值）、
 * 方向（msgDirection 列）、状态（state 列，READED=0, ARRIVED=1）。
 */
public class MsgEume {

    /** 消息内容类型 */
    public static enum MSG_CONTENT_TYPE {
        TEXT, IMAGE, VOICE, FILE, NOTICE
    }

    /** 消息方向：发送、接收 */
    public static enum MSG_DERATION {
        SEND, RECEIVE
    }

    /** 消息状态：已读、已到达、发送中、接收中、失败 */
    public static enum MSG_STATE {
        READED, ARRIVED, SENDDING, RECEIVEING, FAILED
    }
}
