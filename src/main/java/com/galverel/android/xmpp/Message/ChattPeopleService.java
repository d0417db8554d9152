/*
 * Builds the chat list for the logged-in user. For each given peer uid it fetches the newest
 * stored message through the MessageDAO registered in BaseApplication.databases. It then counts
 * that peer's unread received messages with a direct COUNT query on the same per-user table, and
 * sorts the entries newest first. Peers with no stored message are left out, so the result can be
 * shorter than uids.
 */
package com.galverel.android.xmpp.Message;

import android.database.Cursor;

import com.galverel.android.framework.database.DatabaseHelper;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.database.impl.MessageDaoImpl;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.ChattingPeople;
import com.galverel.android.xmpp.entity.CommonMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天列表：每个聊天对象的最后一条消息和未读（收到且未读）条数，最近的在前；没有消息的不列出。
 */
public class ChattPeopleService {

    public List<ChattingPeople> findAll(List<String> uids, String hostUid) {
        List<ChattingPeople> list = new ArrayList<ChattingPeople>();
        MessageDAO messageDAO = (MessageDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_MESSAGE);
        for (String uid : uids) {
            // Page 1 with a page size of 1 is the single newest message, because findMessageByUid
            // orders by id descending before paging.
            List<CommonMessage> last = messageDAO.findMessageByUid(1, 1, uid, hostUid);
            if (last.isEmpty()) {
                continue;
            }
            list.add(new ChattingPeople(last.get(0), notReadCount(uid, hostUid)));
        }
        Collections.sort(list, new Comparator<ChattingPeople>() {
            @Override
            public int compare(ChattingPeople a, ChattingPeople b) {
                // The arguments are swapped to sort by time in descending order; Long.compare
                // avoids the overflow that subtracting two longs could give.
                return Long.compare(b.getLastMsg().getTime(), a.getLastMsg().getTime());
            }
        });
        return list;
    }

    private long notReadCount(String uid, String hostUid) {
        long count = 0;
        Cursor cursor = null;
        try {
            // Counts rows from uid that were received and are not READED. The enum ordinals are
            // passed as strings because direction and state are stored by ordinal. On any failure
            // the error is logged and the count stays 0.
            cursor = DatabaseHelper.getInstance(BaseApplication.getInstance()).getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM " + MessageDaoImpl.TABLE + hostUid + " WHERE uid = ? AND msgDirection = ? AND state <> ?",
                    new String[]{uid, "" + MsgEume.MSG_DERATION.RECEIVE.ordinal(), "" + MsgEume.MSG_STATE.READED.ordinal()});
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }
}
