/*
 * Each instance wraps the named preferences file. The typed save methods queue their write with
 * apply, and the matching getters return a fixed default for a missing key, except getBoolean,
 * where the caller chooses the default.
 */
package com.ba.torrotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over one SharedPreferences file. Unset values read as "" / 0 / false.
 */
public class PrefsBase {
    private final SharedPreferences sp;

    public PrefsBase(Context context, String name) {
        // The application context is used so the store does not keep a reference to the caller's
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void saveLong(String key, Long value) {
        // A null value is stored as 0, so afterwards it cannot be told apart from a key that was
        // never set.
        sp.edit().putLong(key, value == null ? 0L : value).apply();
    }

    public Long getLong(String key) {
        // The primitive result is boxed, so this never returns null.
        return sp.getLong(key, 0L);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
