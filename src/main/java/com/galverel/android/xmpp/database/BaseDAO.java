/*
 * Base type for data access objects, each of which must be able to close its database.
 */
package com.galverel.android.xmpp.database;

/**
 * 数据库访问对象的基接口
 */
public interface BaseDAO {

    public void closeDB();
}
