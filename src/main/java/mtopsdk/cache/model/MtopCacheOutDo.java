/*
 * Response object for the cache call, exposing its CacheData as the generic data.
 */
package mtopsdk.cache.model;

import mtopsdk.mtop.type.MtopOutDo;

/**
 * 缓存接口outDo对象
 *
 */
public class MtopCacheOutDo extends MtopOutDo {

    private CacheData cacheData;

    public CacheData getCacheData() {
        return cacheData;
    }


    public void setCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    /**
     * Callers of the abstract getData get the CacheData, which may be null.
     */
    @Override
    public Object getData() {
        return getCacheData();
    }
}
