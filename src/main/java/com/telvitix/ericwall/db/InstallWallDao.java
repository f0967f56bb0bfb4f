/*
 * Stores per-task install state in the installWall table, keyed by taskID, and tracks which task
 * is marked current. Each method borrows the shared helper's connection with openDatabase and
 * returns it with closeDatabase in a finally block, which keeps the reference count balanced. The
 * constructor creates the table first. saveTasks upserts tasks from wall data, updateCurrentApp
 * moves the current flag to one task, getCurrentApp reads that task back, and saveTask writes its
 * status and remaining time. Errors are logged and swallowed, so callers get 0, null or an
 * unchanged table.
 */
package com.telvitix.ericwall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvitix.ericwall.bean.CurrentAppBean;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.utils.LogUtil;

import java.util.List;

/**
 * @ClassName: InstallWallDao
 * Description: installWall 表的读写
 */
public class InstallWallDao {
	private String tableName = "installWall";
	private DatabaseHelper dbHelper ;
	public InstallWallDao(Context context) {
		createTable(context);
	}

	/**
	 * Uses IF NOT EXISTS, so constructing more DAOs leaves an existing table and its rows in
	 * place.
	 */
	private void createTable(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			dbHelper.openDatabase().execSQL("create TABLE IF NOT EXISTS "+tableName+
							" ( taskID  varchar(64) PRIMARY KEY," +
							"point  int(32)," +
							"appName  varchar(255)," +
							"packageName  varchar(255)," +
							"taskStatus  varchar(255)," +
							"taskLeftTime  int(32)," +
							"taskMaxTime  int(32)," +
							"isCurrentApp  int(10) ," +
							"taskType  int(10))");
		} catch (Exception e) {
			LogUtil.e(e.toString());
		} finally {
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 更新当前应用
	 */
	public int updateCurrentApp(int taskID) {
		SQLiteDatabase db = null;
		int nCount = 0;
		try {
			if (db == null)
				db = dbHelper.openDatabase();
			// Clears the flag on every row first, so right after this call only the given task
			// carries it.
			db.execSQL("update " + tableName + " set isCurrentApp = 0 where isCurrentApp = 1");
			// In SQL, AND binds tighter than OR, so the time conditions are grouped to keep the
			// reset to the given taskID.
			db.execSQL("update " + tableName + " set taskLeftTime = taskMaxTime  where (taskLeftTime is null or taskLeftTime = -1) and taskID = " + taskID);
			ContentValues values = new ContentValues();
			values.put("isCurrentApp", 1);
			// taskID is the primary key, so this returns 1 if the task exists and 0 if it doesn't;
			// in that case no task is current.
			nCount = db.update(tableName, values, "taskID=?", new String[] { String.valueOf(taskID) });
		} catch (Exception e) {
			LogUtil.e(e.toString());
		} finally {
			dbHelper.closeDatabase();
		}
		return nCount;
	}

	// 当前需要探测的应用
	public CurrentAppBean getCurrentApp() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		CurrentAppBean bean = null;
		try {
			if (db == null)
				db = dbHelper.openDatabase();
			cursor = db.rawQuery("select * from "+tableName+"  where isCurrentApp = ?", new String[]{"1"});
			// Only the first flagged row is read; if no row is flagged, the bean stays null.
			if (cursor.moveToFirst()) {
				LogUtil.e(cursor.getCount()+"当前应用数");
				String taskID = cursor.getString(cursor.getColumnIndex("taskID"));
				int point = cursor.getInt(cursor.getColumnIndex("point"));
				int isCurrentApp = cursor.getInt(cursor.getColumnIndex("isCurrentApp"));
				String appName = cursor.getString(cursor.getColumnIndex("appName"));
				String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
				int taskStatus = cursor.getInt(cursor.getColumnIndex("taskStatus"));
				Long taskLeftTime = cursor.getLong(cursor.getColumnIndex("taskLeftTime"));
				int taskType = cursor.getInt(cursor.getColumnIndex("taskType"));

				bean = new CurrentAppBean();
				bean.setTaskID(taskID);
				bean.setPoint(point);
				bean.setIsCurrentApp(isCurrentApp);
				bean.setAppName(appName);
				bean.setPackageName(packageName);
				bean.setTaskStatus(taskStatus);
				bean.setTaskLeftTime(taskLeftTime);
				bean.setTaskType(taskType);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}
		return bean;
	}

	/**
	 * 保存当前应用信息
	 */
	public void saveTask(CurrentAppBean bean) {
		SQLiteDatabase db = null;
		try {
			if (db == null)
				db = dbHelper.openDatabase();
			// Without setTransactionSuccessful, endTransaction rolls the work back, so an
			// exception in the body discards the write.
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("taskStatus", bean.getTaskStatus());
			values.put("taskLeftTime", bean.getTaskLeftTime());
			// Upsert: update by taskID first; if no row matches, the same values plus taskID are
			// inserted, and the other columns stay null.
			int row = db.update(tableName, values, "taskID = ? ", new String[]{String.valueOf(bean.getTaskID())});
			if (row == 0) {
				values.put("taskID", bean.getTaskID());
				db.insert(tableName, null, values);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e(e.toString());
		} finally {
			db.endTransaction();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 保存任务，安装探测使用
	 */
	public void saveTasks(List<WallDataBean> beans){
		SQLiteDatabase db = null;
		try {
			if (db == null)
				db = dbHelper.openDatabase();
			db.beginTransaction();
			// All beans are written in one transaction, so a failure on any bean rolls back the
			// whole batch.
			for (WallDataBean bean :beans ) {
				ContentValues values = new ContentValues();
				values.put("taskID", bean.getTaskID());
				values.put("point", bean.getFirstInstallPoint());
				values.put("appName", bean.getTaskName());
				values.put("packageName", bean.getTaskPackageName());
				values.put("taskStatus", bean.getTaskStatus());
				// taskMaxTime comes from the left time for type 0 and from the sign left time for
				// type 1. For other types it is left out, so an update keeps the stored value and
				// an insert leaves it null.
				if (bean.getTaskType()==0){
					values.put("taskMaxTime", bean.getTaskLeftTime());
				}else if (bean.getTaskType()==1){
					values.put("taskMaxTime", bean.getTaskSignLeftTime());
				}
				values.put("isCurrentApp", bean.getIsCurrentApp());
				values.put("taskType", bean.getTaskType());
				// values never includes taskLeftTime, so updating an existing row keeps its
				// remaining time.
				int row = db.update(tableName, values, "taskID = ? ", new String[]{String.valueOf(bean.getTaskID())});
				if (row == 0) {
					db.insert(tableName, null, values);
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}finally {
			db.endTransaction();
			dbHelper.closeDatabase();
		}
	}

}
