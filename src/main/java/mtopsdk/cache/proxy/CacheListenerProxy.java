/*
 * Wraps a ProxyListener and forwards cached results to it only when it also implements
 * CacheListener, then marks the proxy as cached.
 */
package mtopsdk.cache.proxy;

import mtopsdk.mtop.callback.CacheListener;
import mtopsdk.mtop.callback.MtopResponse;
import mtopsdk.mtop.callback.ProxyListener;

/**
 * MtopCache结果回调的代理类。
 * 主要实现对缓存数据回调用户设置的回调接口。
 *
 */
public class CacheListenerProxy extends BaseCacheListener implements CacheListener {
    private static final String TAG = "MtopCacheListenerProxy";

    public CacheListenerProxy(ProxyListener listener) {
        super(listener);
    }

    //--------------------------------------------
    //---------    CacheListener 接口      -------
    //--------------------------------------------
    @Override
    public void onResult(MtopResponse response, Object obj) {
        // Listeners that lack CacheListener are skipped silently, and isCached is left unchanged
        // for them.
        if (this.listener instanceof CacheListener) {
            ((CacheListener) this.listener).onResult(response, obj);
            // Set only after the callback returns; if it throws, the flag keeps its old value.
            this.isCached = true;
        }
    }

}
