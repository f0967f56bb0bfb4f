/*
 * Keeps the whole list as one JSON array string under a single key. Loading parses that string
 * into a fresh list, saving replaces the string wholesale, and clearing removes the key, so the
 * next load falls back to the "[]" default and returns an empty list. Writes go through apply,
 * which commits in memory at once and writes to disk in the background.
 */
package com.ba.torrotec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** The search words typed on this device, kept in the device's own preferences. */
public class HistoryStore {
    private static final String KEY = "search_history";
    private final SharedPreferences prefs;

    public HistoryStore(Context context) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public List<String> loadHistory() {
        List<String> words = JSON.parseArray(prefs.getString(KEY, "[]"), String.class);
        // Copying gives the caller a list it can change freely, and a null parse result becomes an
        // empty list.
        return words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }

    public void saveHistory(List<String> words) {
        prefs.edit().putString(KEY, JSON.toJSONString(words)).apply();
    }

    public void clearHistory() {
        prefs.edit().remove(KEY).apply();
    }
}
