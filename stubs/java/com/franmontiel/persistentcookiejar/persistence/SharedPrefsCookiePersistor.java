// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor):
// persistent cookies kept in SharedPreferences "CookiePersistence", one JSON entry per cookie.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Unlike the library, which stores each cookie as a hex string of Java-serialized data, this stub
 * stores JSON. Entries the library wrote therefore fail to parse and are skipped by loadAll, and
 * there is no clear().
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject(String.valueOf(e.getValue()));
                Cookie.Builder b = new Cookie.Builder().name(o.getString("name")).value(o.getString("value"))
                        .path(o.getString("path"));
                if (o.getBoolean("hostOnly")) {
                    b.hostOnlyDomain(o.getString("domain"));
                } else {
                    b.domain(o.getString("domain"));
                }
                if (o.getBoolean("persistent")) {
                    b.expiresAt(o.getLong("expiresAt"));
                }
                if (o.getBoolean("secure")) {
                    b.secure();
                }
                if (o.getBoolean("httpOnly")) {
                    b.httpOnly();
                }
                list.add(b.build());
            } catch (Exception ignored) {
                // an unreadable entry is skipped
            }
        }
        return list;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor ed = prefs.edit();
        for (Cookie c : cookies) {
            try {
                JSONObject o = new JSONObject();
                o.put("name", c.name()).put("value", c.value()).put("domain", c.domain()).put("path", c.path())
                        .put("expiresAt", c.expiresAt()).put("secure", c.secure()).put("httpOnly", c.httpOnly())
                        .put("hostOnly", c.hostOnly()).put("persistent", c.persistent());
                ed.putString(key(c), o.toString());
            } catch (Exception ignored) {
            }
        }
        ed.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor ed = prefs.edit();
        for (Cookie c : cookies) {
            ed.remove(key(c));
        }
        ed.apply();
    }
}
