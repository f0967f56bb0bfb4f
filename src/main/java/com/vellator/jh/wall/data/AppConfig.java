/*
 * Offers typed settings and timed cache entries on top of the LB SDK's LocalStore, fetching the
 * store from AppContext on every call. It also lazily creates one DevAppDb, one AdPositionDb and
 * one AdCompensationDb per instance and hands them out.
 */
package com.vellator.jh.wall.data;

import android.content.Context;

import com.lb.lbsdkwall.cache.LocalStore;

/** The JH wall's settings, kept in the LB SDK's LocalStore (one store for both SDKs). */
public class AppConfig {
	private final Context context;
	private DevAppDb devAppDb;
	private AdPositionDb adPositionDb;
	private AdCompensationDb adCompensationDb;

	AppConfig(Context context) {
		this.context = context;
	}

	/**
	 * The store is not held; every access goes through WallSdk.getInstance again.
	 */
	private LocalStore store() {
		return AppContext.store(context);
	}

	public String getString(String key) {
		return store().getString(key);
	}

	public void setString(String key, String value) {
		store().setString(key, value);
	}

	public void removeString(String key) {
		store().removeString(key);
	}

	public long getLong(String key) {
		return store().getLong(key);
	}

	public void setLong(String key, long value) {
		store().setLong(key, value);
	}

	public boolean getBoolean(String key) {
		return store().getBoolean(key);
	}

	public void setBoolean(String key, boolean value) {
		store().setBoolean(key, value);
	}

	/** 0 when unset. */
	public double getDouble(String key) {
		// Doubles are stored as strings: setDouble writes String.valueOf, so 2.5 is saved as "2.5"
		// and reads back as 2.5.
		String v = store().getString(key);
		try {
			// Null, empty or unparsable text yields 0.
			return v == null || v.length() == 0 ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setDouble(String key, double value) {
		store().setString(key, String.valueOf(value));
	}

	public String getCache(String key) {
		return store().getCache(key);
	}

	public void setCache(String key, String value, int seconds) {
		store().setCache(key, value, seconds);
	}

	/**
	 * synchronized so two threads cannot both see null and build two instances. That keeps each
	 * table-creating constructor to one run per AppConfig.
	 */
	public synchronized DevAppDb getDevAppDb() {
		if (devAppDb == null) {
			devAppDb = new DevAppDb(store());
		}
		return devAppDb;
	}

	public synchronized AdPositionDb getAdPositionDb() {
		if (adPositionDb == null) {
			adPositionDb = new AdPositionDb(store());
		}
		return adPositionDb;
	}

	public synchronized AdCompensationDb getAdCompensationDb() {
		if (adCompensationDb == null) {
			adCompensationDb = new AdCompensationDb(context);
		}
		return adCompensationDb;
	}
}
