/*
 * Stores chatting-people uids in SQLite, in one table per logged-in user named by appending
 * BaseApplication.userId to TABLE; every query reads that field at call time, so a change of user
 * id switches tables. Writes run in short transactions and reads close their cursors. Every method
 * catches and prints exceptions rather than throwing, so on failure callers get an empty list,
 * false or -1. The isShow column filters the visible list and enableMsgCount holds a number per
 * uid.
 */
package com.galverel.android.xmpp.database.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverel.android.framework.database.DatabaseHelper;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;

import java.util.ArrayList;
import java.util.List;

public class ChattingPeopleDaoImpl implements ChattingPeopleDAO {
    /**
     * This is only a prefix; for example, user id 42 gives the table BLIT_CHATTING_PEOPLE_42.
     */
    public static String TABLE = "BLIT_CHATTING_PEOPLE_";
    private DatabaseHelper dbHelper;

    public ChattingPeopleDaoImpl(Context context) {
        // The helper is fetched once, but the table is chosen on each call, not per instance.
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public void save(String uid, String aChattingUid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The lookup comes first so that a uid already stored is not inserted again; a
            // duplicate save returns early and changes nothing.
            Cursor cursor = db.rawQuery("SELECT uid FROM " + TABLE + BaseApplication.userId + " WHERE uid = ? ",
                    new String[]{uid});
            if (cursor.moveToNext()) {
                if (cursor != null)
                    cursor.close();
                return;
            }
            if (cursor != null)
                cursor.close();

            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            // Only uid is set, so isShow and enableMsgCount take the table's defaults;
            // SQLiteDatabase.insert returns -1 when the row cannot be added, and that value is
            // what gets printed.
            long rowID = db.insert(TABLE + BaseApplication.userId, null, cv);
            System.out.println("CHATTING PEOPLE INSERT " + rowID);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String uid, String aChattingUid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Removes the row for uid; deleting an absent uid changes nothing.
            db.delete(TABLE + BaseApplication.userId, "uid = ?", new String[]{uid});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // An empty where clause makes SQLiteDatabase.delete remove every row in the current
            // user's table.
            db.delete(TABLE + BaseApplication.userId, "", null);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean peopleChatting(String uid, String aChattingUid) {
        boolean isExist = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT uid FROM " + TABLE + BaseApplication.userId + " WHERE uid = ? ",
                    new String[]{uid});
            // The result becomes true once a matching row is found; an exception leaves the
            // initial false.
            if (cursor.moveToNext()) {
                isExist = true;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    @Override
    public List<String> getAllChattingUid(String aChattingUid) {

        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // There is no isShow filter here, so hidden uids are returned too, unlike in
            // getAllVisibleChattingUid.
            String sql = "SELECT uid FROM " + TABLE + BaseApplication.userId;
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                list.add(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    //返回可以显示的正在聊天的人的uid(排除已屏蔽)
    @Override
    public List<String> getAllVisibleChattingUid(String aChattingUid) {

        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Only rows with isShow equal to 1 are returned; for example, after
            // updateChattingUidStatus(uid, 0) that uid drops out of this list but stays in
            // getAllChattingUid.
            String sql = "SELECT uid FROM " + TABLE + BaseApplication.userId + " WHERE isShow = 1 ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                list.add(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    @Override
    public void updateChattingUidStatus(String aChattingUid, int isShow) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The int is passed as text because the bind arguments are strings; for example, 1
            // becomes "1".
            db.execSQL("UPDATE " + TABLE + BaseApplication.userId + " SET isShow = ? WHERE uid = ?",
                    new String[]{isShow + "", aChattingUid});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChattingUidStatus(int isShow) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // With no where clause this sets the flag on every row; for example, passing 0 hides
            // all uids from the visible list at once.
            db.execSQL("UPDATE " + TABLE + BaseApplication.userId + " SET isShow = ? ", new String[]{isShow + ""});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closeDB() {
        dbHelper.close();
    }

    @Override
    public void updateAllEnableMsgCount(int enableMsgCount) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Applies the same count to every uid in the current user's table.
            db.execSQL("UPDATE " + TABLE + BaseApplication.userId + " SET enableMsgCount = ? ",
                    new String[]{enableMsgCount + ""});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateEnableMsgCount(String aChattingUid, int enableMsgCount) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.execSQL("UPDATE " + TABLE + BaseApplication.userId + " SET enableMsgCount = ? WHERE uid = ?",
                    new String[]{enableMsgCount + "", aChattingUid});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getEnableMsgCount(String aChattingUid) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        // -1 is returned both when no row matches the uid and when the query throws.
        int count = -1;
        try {
            database = dbHelper.getReadableDatabase();
            String sql = "SELECT enableMsgCount FROM " + TABLE + BaseApplication.userId + " WHERE uid = ? ";
            cursor = database.rawQuery(sql, new String[]{aChattingUid});
            if (cursor.moveToNext()) {
                // Only the first matching row is read.
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
