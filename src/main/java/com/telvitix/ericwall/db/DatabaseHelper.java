/*
 * Opens the local SQLite file ericwall.db at schema version 1 through one shared helper, and
 * counts references so that callers share one writable connection. Each openDatabase must be
 * paired with a closeDatabase: the connection is fetched on the first open and closed when the
 * count falls back to zero.
 */
package com.telvitix.ericwall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvitix.ericwall.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName: DatabaseHelper
 * Description:本地的open数据库的入口
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper sInstance = null;

	/**
	 * The shared connection, valid while openCount is above zero.
	 */
	SQLiteDatabase database = null;

	AtomicInteger openCount = new AtomicInteger(0);


	DatabaseHelper(Context context) {
		super(context, "ericwall.db", null,1);
	}

	/**
	 * The null check is synchronized, and init creates a fresh instance on every call.
	 */
	public synchronized static DatabaseHelper getInstance(Context context) {
		if (sInstance == null)
			init(context);
		return sInstance;
	}

	/**
	 * 创建DatabaseHelper实例
	 */
	public synchronized static void init(Context context) {
		// The helper keeps the application context rather than the caller's context.
		sInstance = new DatabaseHelper(
				context.getApplicationContext());
	}

	/**
	 * 打开数据库（按引用计数，第一次打开时获取可写数据库）
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (openCount.incrementAndGet() == 1) {
			database = this.getWritableDatabase();
		}
		assert database != null;
		return database;
	}

	/**
	 * 关闭数据库（引用计数归零时关闭）
	 */
	public synchronized void closeDatabase() {
		// A close without a matching open drives the count below zero, and later opens then never
		// reach one again.
		if (openCount.decrementAndGet() == 0) {
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("调用");

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// An upgrade drops the devApp table; any failure here, such as the table not existing,
			// is only printed.
			db.execSQL("drop table devApp");
			LogUtil.e("升级数据库");
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = oldVersion; i < newVersion; ++i) {

		}
	}

}
