/*
 * Contract for storing and reading chat messages in a per-user table; every method except
 * updateById and deleteMsg takes hostUid to choose that table.
 */
package com.galverel.android.xmpp.database;

import com.galverel.android.xmpp.entity.CommonMessage;

import java.util.List;

/**
 * 聊天消息，保存在 BLIT_MESSAGE_PEOPLE_<hostUid> 表中
 */
public interface MessageDAO extends BaseDAO {

    /** 保存消息，返回行号 */
    public long save(CommonMessage message, String hostUid);

    public CommonMessage findByRownum(long rowId, String hostUid);

    /** 和 uid 的消息，第 1 页为最新的 pageSize 条，页内按时间从旧到新 */
    public List<CommonMessage> findMessageByUid(int page, int pageSize, String uid, String hostUid);

    /**
     * Number of pages of pageSize needed to hold all messages with uid.
     */
    public int getMaxPage(String uid, int pageSize, String hostUid);

    /** state：0 已读，1 已到达 */
    public void updateById(long id, int state);

    public void deleteMsg(String uid, String time);
}
