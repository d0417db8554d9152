/*
 * Stores, lists and clears search keywords in the search_history table through the shared
 * DatabaseHelper. insertSearchHistory first reads the whole list with getSearchHistory to skip
 * duplicates, then inserts the keyword with the current time in milliseconds. getSearchHistory
 * returns keywords newest first by that time.
 */
package com.galverel.android.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录DAO
 */
public class SearchHistoryDao {
	public static final String TAB_NAME = "search_history";// 搜索历史记录
	private DatabaseHelper dbHelper;
	
	public SearchHistoryDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 添加搜索记录
	 * @param keyword
	 * @return
	 */
	public long insertSearchHistory(String keyword) {
		long result = -1;
		List<String> keywords = getSearchHistory();
		for(String word : keywords) {
			// An exact, case-sensitive match returns -1 without inserting, the same value a failed
			// insert gives, so callers cannot tell the two apart.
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
			result = ds.insert(TAB_NAME, null, conValues);
			ds.setTransactionSuccessful();
			ds.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 查询首页搜索记录
	 * @return
	 */
	public List<String> getSearchHistory() {
		Cursor c = null;
		List<String> keyword_list = new ArrayList<String>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.rawQuery("SELECT * FROM " + TAB_NAME + " order by createtime " + " desc", null);
			while (c.moveToNext()) {
				// Column 1 is keyword, given the id, keyword, createtime order DatabaseHelper
				// creates. On a query error the returned list is empty or partial rather than
				// null.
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
