/*
 * Keeps question-search keywords in search_question_history through the shared DatabaseHelper,
 * using the same pattern: insert only if absent, list newest first, and clear everything. No
 * method here limits how many keywords build up.
 */
package com.galverel.android.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录DAO
 */
public class SearchQuestionHistoryDao {
	public static final String TAB_NAME = "search_question_history";// 问题搜索历史
	private DatabaseHelper dbHelper;
	
	public SearchQuestionHistoryDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 添加搜索记录
	 * @param keyword
	 * @return
	 */
	public long insertSearchHistory(String keyword) {
		long result = -1;
		// The duplicate check reads every stored keyword first, so each insert scans the whole
		// table; a null keyword never matches and is inserted.
		List<String> keywords = getSearchHistory();
		for(String word : keywords) {
			if(word.equals(keyword)) {
				return result;
			}
		}
		try {
			SQLiteDatabase ds = dbHelper.getReadableDatabase();
			ds.beginTransaction();
			ContentValues conValues = new ContentValues();
			conValues.put("keyword", keyword);
			conValues.put("createtime", System.currentTimeMillis());
			// insert returns the new row id, or -1 if SQLite rejects the row.
			result = ds.insert(TAB_NAME, null, conValues);
			ds.setTransactionSuccessful();
			ds.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 查询问题的搜索记录
	 * @return
	 */
	public List<String> getSearchHistory() {
		Cursor c = null;
		List<String> keyword_list = new ArrayList<String>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Ordering by createtime desc puts the most recent insert first; keywords with the
			// same createtime come back in no guaranteed order.
			c = db.rawQuery("SELECT * FROM " + TAB_NAME + " order by createtime " + " desc", null);
			while (c.moveToNext()) {
				String keyword = c.getString(1);
				keyword_list.add(keyword);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return keyword_list;
	}
	
	/**
	 * 删除搜索记录
	 */
	public void delSearchHistory() {
		try {
			SQLiteDatabase ds = dbHelper.getReadableDatabase();
			ds.beginTransaction();
			ds.delete(TAB_NAME, "", null);
			ds.setTransactionSuccessful();
			ds.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		dbHelper.close();
	}

}
