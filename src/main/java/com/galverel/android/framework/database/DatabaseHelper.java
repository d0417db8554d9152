/*
 * Opens the SQLite file glzx.db and, when the file is new, creates three search-keyword tables,
 * each with id, keyword and createtime columns. The schema version is the app's version code, so a
 * higher code leads to onUpgrade, which adds the product and question tables if they are absent.
 * CreateSelfTable separately builds per-user chat tables named with the given user id, each
 * indexed on uid. The search DAOs share one instance through getInstance.
 */
package com.galverel.android.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.framework.utils.MyLog;

/**
 * 数据库操作类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	
	private static DatabaseHelper mInstance = null;

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two helpers. Only
	 * the first call's context is used, and later contexts are ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	public DatabaseHelper(Context context) {
		// The version code becomes the schema version; SQLiteOpenHelper rejects values below 1.
		this(context, "glzx.db", null, AppInfoUtil.getVersionCode(context));
	}
	
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
    		int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	createOriginalTable(db);
        createSearchProductHistoryTab(db);
        createSearchQuestionHistoryTab(db);
        MyLog.d(TAG,"DatabaseHelper");
    }
    
  //初始化原始的表
    private void createOriginalTable(final SQLiteDatabase db) {
    	StringBuilder sql = new StringBuilder();
        // This is a plain CREATE TABLE, unlike the two methods below, so it throws if
        // search_history already exists. Only onCreate runs it, when the file is new.
        sql.append("CREATE TABLE ").append(SearchHistoryDao.TAB_NAME).append(" (")
           .append("id INTEGER identity(1,1) primary key,") // 主键
           .append("keyword varchar(400),") // keyword
           .append("createtime varchar(30) )");  // 建立时间
        db.execSQL(sql.toString());
        sql.delete(0, sql.length());
    }
    
    /**
     * 搜索按商品搜索的关键字历史记录
     * @param db
     */
    private void createSearchProductHistoryTab(final SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(SearchProductHistoryDao.TAB_NAME).append(" (")
           .append("id INTEGER identity(1,1) primary key,") // 主键
           .append("keyword varchar(400),") // keyword
           .append("createtime varchar(30) )");  // 建立时间
        db.execSQL(sql.toString());
        sql.delete(0, sql.length());
    }
    
    /**
     * 搜索按服务问题搜索的关键字历史记录
     * @param db
     */
    private void createSearchQuestionHistoryTab(final SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(SearchQuestionHistoryDao.TAB_NAME).append(" (")
           .append("id INTEGER identity(1,1) primary key,") // 主键
           .append("keyword varchar(400),") // keyword
           .append("createtime varchar(30) )");  // 建立时间
        db.execSQL(sql.toString());
        sql.delete(0, sql.length());
    }
    

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	MyLog.d(TAG,"onUpgrade");
		// Both creators use IF NOT EXISTS, so running them on a database that already has these
		// tables leaves existing rows untouched.
		if (oldVersion != newVersion) {
			createSearchProductHistoryTab(db);
			createSearchQuestionHistoryTab(db);
		}
    }
    
    /**
     * Builds the chat tables for selfuid step by step. Each table is looked up in sqlite_master
     * and created only when missing, then its uid index is added with IF NOT EXISTS, so repeat
     * calls for the same id change nothing. Errors are printed and the method moves on to the next
     * step.
     */
    public void CreateSelfTable(String selfuid){
		
		//创建聊天消息表
		SQLiteDatabase the_db = this.getWritableDatabase();
		the_db.beginTransaction();
		
		Cursor c = null;
		
		try
		{
					
			// COUNT(*) always yields exactly one row, so this loop body runs once; a count of 0
			// means this user's message table does not exist yet.
			c = the_db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name = ?",
					new String[] {"BLIT_MESSAGE_PEOPLE_"+selfuid});
			
			while(c.moveToNext()) {
				long count_people = c.getLong(0);
				if (count_people == 0) {
					// CHECK constraints bound contenttype to 0..4 and msgDirection and msgSource
					// to 0..1, so inserting contenttype 5 fails with a constraint error. msgSource
					// defaults to 1 when omitted.
					the_db.execSQL("CREATE TABLE  BLIT_MESSAGE_PEOPLE_"+selfuid+ " (id integer primary key autoincrement,uid varchar(50),contenttype integer check (contenttype >=0 and contenttype <=4),avatar varchar(400),state integer,content varchar(2000),msgtime varchar(30),msgDirection integer check (msgDirection >=0 and msgDirection <= 1),distance varchar(40),name varchar(30),msgSource integer check (msgSource >=0 and msgSource <= 1) default 1)");
				}
			}
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null) {c.close();}
		}
		//call to create index
		try {	
			StringBuffer sql_people_cr_idx = new StringBuffer();
			sql_people_cr_idx.append("CREATE INDEX IF NOT EXISTS ").append("BLIT_MESSAGE_PEOPLE_") 
		       .append(selfuid).append("_idx ON ").append("BLIT_MESSAGE_PEOPLE_")
		       .append(selfuid).append("(uid)");
			the_db.execSQL(sql_people_cr_idx.toString());	
			// The transaction is marked successful only after the table and index statements ran;
			// if the index statement throws, endTransaction also rolls back the table creation.
			the_db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			the_db.endTransaction();
		}
	
		c = null;
		
		try
		{
					
			c = the_db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name = ?",
					new String[] {"BLIT_CHATTING_PEOPLE_"+selfuid});
			
			while(c.moveToNext()) {
				long count_people = c.getLong(0);
				if (count_people == 0) {
					// isShow is limited to 0 or 1 and defaults to 1; enableMsgCount defaults to -1
					// when a row is inserted without it.
					the_db.execSQL("CREATE TABLE  BLIT_CHATTING_PEOPLE_"+selfuid+ " (id integer primary key autoincrement,uid varchar(50), isShow integer check (isShow >=0 and isShow <= 1) default 1, enableMsgCount integer default -1) ");
				}
			}
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null) {c.close();}
		}
		the_db.beginTransaction();
		try {	
			StringBuffer sql_chatting = new StringBuffer();
			sql_chatting.append("CREATE INDEX IF NOT EXISTS ").append("BLIT_CHATTING_PEOPLE_")
	           .append(selfuid).append("_idx ON ").append("BLIT_CHATTING_PEOPLE_")
	           .append(selfuid).append("(uid)");
			the_db.execSQL(sql_chatting.toString());	
			the_db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			the_db.endTransaction();
		}
		the_db.beginTransaction();
		
		c = null;

		try
		{
					
			c = the_db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name = ?",
					new String[] {"BLIT_PEOPLE_"+selfuid});
			
			while(c.moveToNext()) {
				long count_people = c.getLong(0);
				if (count_people == 0) {
				}
			}
			// Commits the transaction begun just above the BLIT_PEOPLE_ check; finally ends it.
			the_db.setTransactionSuccessful();
					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null) {c.close();}
			the_db.endTransaction();
		}
		
		
	}	

    
}
