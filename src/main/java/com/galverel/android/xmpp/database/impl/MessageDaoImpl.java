/*
 * Stores chat messages in SQLite through the shared DatabaseHelper, one table per logged-in user
 * named TABLE plus hostUid. Every read goes through query, which maps the COLUMNS order back to a
 * CommonMessage and returns an empty list on any error; writes log their errors and carry on.
 * updateById and deleteMsg take the table from MXmppConnManager.hostUid, so they need a login
 * first.
 */
package com.galverel.android.xmpp.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverel.android.framework.database.DatabaseHelper;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天消息保存在 TABLE + hostUid 表中（由 DatabaseHelper.CreateSelfTable 建表）。
 * 枚举按 ordinal 保存：contenttype、msgDirection、state。
 */
public class MessageDaoImpl implements MessageDAO {
    public static String TABLE = "BLIT_MESSAGE_PEOPLE_";
    /**
     * The column order matters: query reads the cursor by position, for example index 6 is msgtime
     * and index 8 is distance.
     */
    private static final String COLUMNS = "id, uid, contenttype, avatar, state, content, msgtime, msgDirection, distance, name";
    private DatabaseHelper dbHelper;

    public MessageDaoImpl(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public long save(CommonMessage message, String hostUid) {
        // -1 stays the result when the insert fails, matching what SQLiteDatabase.insert returns
        // on error.
        long rowId = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("uid", message.getUid());
            cv.put("contenttype", message.getContentType().ordinal());
            cv.put("avatar", message.getAvatar());
            cv.put("state", message.getState().ordinal());
            cv.put("content", message.getContent());
            // msgtime is stored as text; query parses it back with Long.parseLong, and deleteMsg
            // matches it as a string.
            cv.put("msgtime", "" + message.getTime());
            cv.put("msgDirection", message.getMsgComeFromType().ordinal());
            // The avatar update time is stored in the distance column and read back from it as
            // avatarUptime.
            cv.put("distance", message.getAvatarUptime());
            cv.put("name", message.getName());
            rowId = db.insert(TABLE + hostUid, null, cv);
            // The caller's message gets the new row id, or -1 on failure.
            message.setId(rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    @Override
    public CommonMessage findByRownum(long rowId, String hostUid) {
        List<CommonMessage> list = query("SELECT " + COLUMNS + " FROM " + TABLE + hostUid + " WHERE id = ?",
                new String[]{"" + rowId});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<CommonMessage> findMessageByUid(int page, int pageSize, String uid, String hostUid) {
        // Rows are taken newest first by id, then whole pages are skipped: page 2 with pageSize 20
        // gives OFFSET 20, which is rows 21 to 40 counted from the newest.
        List<CommonMessage> list = query("SELECT " + COLUMNS + " FROM " + TABLE + hostUid
                        + " WHERE uid = ? ORDER BY id DESC LIMIT ? OFFSET ?",
                new String[]{uid, "" + pageSize, "" + (page - 1) * pageSize});
        // 页内从旧到新
        Collections.reverse(list);
        return list;
    }

    @Override
    public int getMaxPage(String uid, int pageSize, String hostUid) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + hostUid + " WHERE uid = ?",
                    new String[]{uid});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Ceiling division: 41 messages with pageSize 20 give 3 pages, and 0 messages (or a failed
        // count) give 0.
        return (count + pageSize - 1) / pageSize;
    }

    @Override
    public void updateById(long id, int state) {
        try {
            // The table comes from the static hostUid, not from a parameter, and state is an
            // MSG_STATE ordinal.
            dbHelper.getWritableDatabase().execSQL("UPDATE " + TABLE + MXmppConnManager.hostUid + " SET state = ? WHERE id = ?",
                    new String[]{"" + state, "" + id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteMsg(String uid, String time) {
        try {
            // Deletes every message from uid whose stored msgtime string exactly equals time.
            dbHelper.getWritableDatabase().delete(TABLE + MXmppConnManager.hostUid, "uid = ? AND msgtime = ?",
                    new String[]{uid, time});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeDB() {
        dbHelper.close();
    }

    private List<CommonMessage> query(String sql, String[] args) {
        List<CommonMessage> list = new ArrayList<CommonMessage>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // The enums are rebuilt from stored ordinals, so reordering any MsgEume enum would
                // change the meaning of existing rows.
                CommonMessage message = new CommonMessage(cursor.getString(1), cursor.getString(3),
                        Long.parseLong(cursor.getString(6)), cursor.getString(8), cursor.getString(5),
                        MsgEume.MSG_STATE.values()[cursor.getInt(4)],
                        MsgEume.MSG_CONTENT_TYPE.values()[cursor.getInt(2)],
                        MsgEume.MSG_DERATION.values()[cursor.getInt(7)], cursor.getString(9));
                message.setId(cursor.getLong(0));
                list.add(message);
            }
        } catch (Exception e) {
            // An error during the read keeps the rows already mapped and returns them.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
