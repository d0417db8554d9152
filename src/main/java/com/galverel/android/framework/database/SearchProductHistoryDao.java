/*
 * Keeps product-search keywords in search_product_history through the shared DatabaseHelper.
 * insertSearchHistory adds a keyword only when getSearchHistory does not already return it,
 * getSearchHistory lists keywords newest first, and delSearchHistory empties the table.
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
public class SearchProductHistoryDao {
	public static final String TAB_NAME = "search_product_history";// 产品搜索记录
	private DatabaseHelper dbHelper;
	
	public SearchProductHistoryDao(Context context) {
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
			if(word.equals(keyword)) {
				return result;
			}
		}
		try {
			SQLiteDatabase ds = dbHelper.getReadableDatabase();
			ds.beginTransaction();
			ContentValues conValues = new ContentValues();
			conValues.put("keyword", keyword);
			// createtime is a text column, so the millisecond count is stored as text; values of
			// equal length still sort in time order under the desc clause.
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
	 * 查询最新的首页搜索记录
	 * @return
	 */
	public List<String> getSearchHistory() {
		Cursor c = null;
		List<String> keyword_list = new ArrayList<String>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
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
	 * 全部删除
	 */
	public void delSearchHistory() {
		try {
			SQLiteDatabase ds = dbHelper.getReadableDatabase();
			ds.beginTransaction();
			// An empty where clause makes SQLiteDatabase.delete remove every row in the table.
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
		// The helper is the single instance shared with the other search DAOs, so closing it here
		// also closes the connection they use.
		dbHelper.close();
	}

}
