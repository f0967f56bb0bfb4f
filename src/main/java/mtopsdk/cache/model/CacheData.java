/*
 * Holds cached business content as one string, null until set.
 */
package mtopsdk.cache.model;

import mtopsdk.mtop.type.MtopResult;

/**
 * 缓存接口返回的业务数据字段
 *
 */
public class CacheData implements MtopResult {
    public String content = null;
}
