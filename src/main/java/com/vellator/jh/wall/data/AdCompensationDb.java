package com.vellator.jh.wall.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** The tasks of the LB store by state (AdTaskDao's finish column: 1 finished, 2 failed). */
public class AdCompensationDb {
	private final Context context;

	AdCompensationDb(Context context) {
		this.context = context;
	}

	/** Task id -> package name of the stored tasks in that state. */
	public Map<Integer, String> getMapByState(int state) {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		String table = WallSdk.getInstance(context).getTaskStore().tableName;
		LocalStore store = WallSdk.getInstance(context).getDbManager();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = store.getReadableDatabase();
			c = db.rawQuery("select id, appPackageName from " + table + " where finish=?", new String[]{String.valueOf(state)});
			while (c.moveToNext()) {
				map.put(c.getInt(0), c.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			store.closeDb(db, c);
		}
		return map;
	}
}
