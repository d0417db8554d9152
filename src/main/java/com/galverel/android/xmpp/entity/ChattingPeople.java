/*
 * Immutable pair of a peer's newest message and the number of received messages not yet read,
 * built by ChattPeopleService.
 */
package com.galverel.android.xmpp.entity;

/**
 * 聊天列表中的一项：最后一条消息和未读条数
 */
public class ChattingPeople {
    private CommonMessage lastMsg;
    private long msgNotReadCount;

    public ChattingPeople(CommonMessage lastMsg, long msgNotReadCount) {
        this.lastMsg = lastMsg;
        this.msgNotReadCount = msgNotReadCount;
    }

    public CommonMessage getLastMsg() {
        return lastMsg;
    }

    public long getMsgNotReadCount() {
        return msgNotReadCount;
    }
}
