/*
 * Declares storage for the ids of users the current user is chatting with, plus a show flag that
 * filters a visible list and a per-uid enabled message count that can be set singly or for all.
 */
package com.galverel.android.xmpp.database;

import java.util.List;

public interface ChattingPeopleDAO extends BaseDAO {

    public void save(String uid, String aChattingPeopleUid);

    public void updateChattingUidStatus(String aChattingUid, int isShow);

    public void delete(String uid, String aChattingPeopleUid);

    public void deleteAll();

    public boolean peopleChatting(String uid, String aChattingPeopleUid);

    public List<String> getAllChattingUid(String aChattingPeopleUid);

    public List<String> getAllVisibleChattingUid(String aChattingPeopleUid);

    public void updateChattingUidStatus(int isShow);

    public void updateAllEnableMsgCount(int enableMsgCount);

    public void updateEnableMsgCount(String aChattingUid, int enableMsgCount);

    public int getEnableMsgCount(String aChattingUid);
}
