/*
 * Creates table jhDevApp on construction and stores DevApp settings as their received JSON, one
 * row per id stamped with the save time. getCurrent parses the most recently saved row back into a
 * DevApp.
 */
package com.vellator.jh.wall.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.vellator.jh.wall.entity.DevApp;

/** The JH wall settings (DevApp) received from jh/getApp, in table jhDevApp of lbwall.db. */
public class DevAppDb {
	private final LocalStore store;

	DevAppDb(LocalStore store) {
		this.store = store;
		SQLiteDatabase db = null;
		try {
			db = store.getWritableDatabase();
			db.execSQL("create table if not exists jhDevApp (id varchar(64) primary key, json text, updateTime integer)");
		} finally {
			store.closeDb(db, null);
		}
	}

	/** Stores the settings; the row id, or 0 when nothing was stored. */
	public long save(DevApp devApp) {
		// Without an id there is no primary key to store under, so the method returns 0 at once.
		if (devApp == null || devApp.getId() == null) {
			return 0;
		}
		SQLiteDatabase db = null;
		try {
			db = store.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", devApp.getId());
			cv.put("json", devApp.toJson());
			cv.put("updateTime", System.currentTimeMillis());
			// CONFLICT_REPLACE overwrites the row with the same id and refreshes its updateTime.
			// SQLite's -1 on failure is mapped to 0.
			long row = db.insertWithOnConflict("jhDevApp", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			return row < 0 ? 0 : row;
		} catch (Exception e) {
			return 0;
		} finally {
			store.closeDb(db, null);
		}
	}

	/** The settings saved last, or null. */
	public DevApp getCurrent() {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = store.getReadableDatabase();
			// Ordering by updateTime picks the newest save across all ids, not a row for one fixed
			// id.
			c = db.rawQuery("select json from jhDevApp order by updateTime desc limit 1", null);
			if (c.moveToFirst()) {
				// DevApp.parse returns null for unreadable JSON or JSON without an id, so a bad
				// row also yields null.
				return DevApp.parse(c.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			store.closeDb(db, c);
		}
		return null;
	}
}
