// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar.cache.SetCookieCache): the
// in-memory cookies; a new cookie replaces one with the same name, domain, path and secure/hostOnly flags.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/**
 * Unlike the library's cache, this stub has no clear(), so cookies leave memory only through the
 * iterator's remove().
 */
public class SetCookieCache implements CookieCache {
    private final List<Cookie> cookies = new ArrayList<Cookie>();

    static boolean sameKey(Cookie a, Cookie b) {
        return a.name().equals(b.name()) && a.domain().equals(b.domain()) && a.path().equals(b.path())
                && a.secure() == b.secure() && a.hostOnly() == b.hostOnly();
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                if (sameKey(it.next(), c)) {
                    it.remove();
                }
            }
            cookies.add(c);
        }
    }

    /** Iterates over a copy; remove() drops the cookie from the cache. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Cookie> copy = new ArrayList<Cookie>(cookies).iterator();
        return new Iterator<Cookie>() {
            Cookie current;

            @Override
            public boolean hasNext() {
                return copy.hasNext();
            }

            @Override
            public Cookie next() {
                current = copy.next();
                return current;
            }

            @Override
            public void remove() {
                synchronized (SetCookieCache.this) {
                    cookies.remove(current);
                }
            }
        };
    }
}
