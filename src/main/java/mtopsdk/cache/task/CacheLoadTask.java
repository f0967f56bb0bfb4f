/*
 * Callable that reads cached data for one API key through a CacheManager and reloads it when the
 * data or the cached device id is blank. Any non-blank result is stored in CacheStore before it is
 * returned.
 */
package mtopsdk.cache.task;

import android.content.Context;

import java.util.concurrent.Callable;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.util.CacheStore;

/**
 * 加载cache数据task
 * 实现从缓存中读取数据
 *
 */
class CacheLoadTask implements Callable {
    final CacheManager cache;
    final Context context;
    final String apiKey;

    CacheLoadTask(CacheManager cache, Context context, String apiKey) {
        this.cache = cache;
        this.context = context;
        this.apiKey = apiKey;
    }

    /**
     * 加载cacheData业务数据的方法
     */
    public String loadData() {
        String cacheData = cache.readCache(this.context, this.apiKey);
        String cachedDeviceId = cache.getCachedDeviceId(this.context);
        // 缓存数据或deviceId为空时重新加载缓存数据
        if (StringUtils.isBlank(cacheData) || StringUtils.isBlank(cachedDeviceId)) {
            // A blank device id forces a reload even when data was found, and the reloaded data
            // may itself be blank.
            cacheData = cache.reloadCache(this.context, this.apiKey);
        }
        if (StringUtils.isNotBlank(cacheData)) {
            // Blank results are never stored but are still returned to the caller.
            CacheStore.put(cacheData);
        }
        return cacheData;
    }

    @Override
    public Object call() {
        return loadData();
    }
}
