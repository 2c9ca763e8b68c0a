/*
 * Wraps one shared SQLiteDatabase behind a singleton with reference counting, so several users
 * share one connection. initializeInstance must run once with a DBHelper before getInstance. Each
 * caller then brackets its work with an open call and a matching close call: the first open
 * fetches the writable database, and the close that brings the count back to zero closes it.
 * insert, query, update, delete and execSQL delegate to that database under the instance lock, so
 * they must run between open and close.
 */
package com.zallalor.android.jieke.manager.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理
 */
public class DBManager {

    /**
     * Count of open calls not yet matched by a close; the database is opened when it goes from 0
     * to 1 and closed when it goes from 1 to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DBManager instance;
    private static DBHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(DBHelper dbHelper) {
        // Later calls with another helper are ignored; the first helper stays in use.
        if (instance == null) {
            instance = new DBManager();
            mDatabaseHelper = dbHelper;
        }
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DBManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Differs from openDatabaseWithoutTransaction only in the debug log line.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
            if (Build.VERSION.SDK_INT >= 11) {
            }
        }
        Log.d("DBManager", "打开事务操作");
    }

    public synchronized void openDatabaseWithoutTransaction() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
            if (Build.VERSION.SDK_INT >= 11) {
            }
        }
    }

    public synchronized void closeDatabaseWithoutTransaction() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Besides the log line, this behaves like closeDatabaseWithoutTransaction.
     */
    public synchronized void closeDatabase() {
        if (mDatabase != null) {
            Log.d("DBManager", "提交并关闭事务操作");
        }
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * 插入数据
     *
     * @param values 插入数据
     */
    public synchronized long insert(String table, ContentValues values) {
        long rows = mDatabase.insert(table, null, values);
        return rows;
    }

    /**
     * 查询数据库
     *
     * @param table 表名
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // The returned Cursor stays bound to the shared database, so callers read and close it
        // before the matching closeDatabase can drop the count to zero.
        Cursor cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        return cursor;
    }

    /**
     * 更新数据
     *
     * @param values      更新的数据
     * @param table       table
     * @param whereClause whereClause
     */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int rows = mDatabase.update(table, values, whereClause, whereArgs);
        return rows;
    }

    /**
     * 删除数据
     *
     * @param table table
     */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        int rows = mDatabase.delete(table, whereClause, whereArgs);
        return rows;
    }

    public synchronized void execSQL(String sql, Object[] params) {
        // A null or empty params array runs the SQL without bind arguments.
        if (params != null && params.length > 0) {
            mDatabase.execSQL(sql, params);
        } else {
            mDatabase.execSQL(sql);
        }
    }
}
