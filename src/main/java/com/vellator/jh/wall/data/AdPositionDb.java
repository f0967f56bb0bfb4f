/*
 * Creates table jhAdPosition on construction, then upserts and reads task positions keyed by
 * package name, channel and service type. Each call opens a database from the shared LocalStore
 * and hands it back to closeDb in a finally block.
 */
package com.vellator.jh.wall.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.vellator.jh.wall.entity.AdPosition;

/** A task's list position per package, channel and kind (table jhAdPosition of lbwall.db). */
public class AdPositionDb {
	private final LocalStore store;

	/**
	 * Errors from opening the database or creating the table are not caught here and reach whoever
	 * constructs the object.
	 */
	AdPositionDb(LocalStore store) {
		this.store = store;
		SQLiteDatabase db = null;
		try {
			db = store.getWritableDatabase();
			// The composite primary key allows one row per package, channel and kind. "if not
			// exists" lets every construction run this statement without error once the table is
			// there.
			db.execSQL("create table if not exists jhAdPosition (packageName varchar(255), qudao int, serviceType int, "
					+ "position int, childPosition int, adId varchar(64), primary key (packageName, qudao, serviceType))");
		} finally {
			store.closeDb(db, null);
		}
	}

	public long save(AdPosition p) {
		SQLiteDatabase db = null;
		try {
			db = store.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("packageName", p.getPackageName());
			cv.put("qudao", p.getQudao());
			cv.put("serviceType", p.getServiceType());
			cv.put("position", p.getPosition());
			cv.put("childPosition", p.getChildPosition());
			cv.put("adId", p.getAdId());
			// CONFLICT_REPLACE overwrites any row with the same key, so a new position for a
			// package replaces the old one. The row id is returned, or -1 when SQLite fails.
			return db.insertWithOnConflict("jhAdPosition", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			// Exceptions are swallowed and reported as 0.
			return 0;
		} finally {
			store.closeDb(db, null);
		}
	}

	/** The position saved for the task's package, or null. */
	public AdPosition getById(String packageName, int qudao, int serviceType) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = store.getReadableDatabase();
			c = db.rawQuery("select position, childPosition, adId from jhAdPosition where packageName=? and qudao=? and serviceType=?",
					new String[]{packageName, String.valueOf(qudao), String.valueOf(serviceType)});
			// Only the first row is read, since the key permits at most one match.
			if (c.moveToFirst()) {
				AdPosition p = new AdPosition();
				p.setPackageName(packageName);
				p.setQudao(qudao);
				p.setServiceType(serviceType);
				p.setPosition(c.getInt(0));
				p.setChildPosition(c.getInt(1));
				p.setAdId(c.getString(2));
				return p;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			store.closeDb(db, c);
		}
		// Reached when no row matches or the query threw.
		return null;
	}
}
