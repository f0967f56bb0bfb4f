/*
 * Pairs a CacheManager with the Future of an asynchronous cache load, plus validity and key slots.
 */
package mtopsdk.cache.task;

import java.util.concurrent.Future;

class CacheEntry {
    final CacheManager cache;

    public boolean valid;
    public String cacheKey;
    public Future future;//Mtop缓存异步返回结果

    public CacheEntry(CacheManager cache, Future future) {
        this.cache = cache;
        this.future = future;
    }
}
