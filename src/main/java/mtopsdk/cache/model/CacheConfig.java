/*
 * Public-field holder for cache settings and device and session identifiers, returned as an
 * MtopResult. All flags start false and all identifiers start null; only the version and device-id
 * API name have preset values.
 */
package mtopsdk.cache.model;

import mtopsdk.mtop.type.MtopResult;

public class CacheConfig implements MtopResult {
    public String VERSION = "4.0";
    public String deviceIdApiName = "mtop.sys.newDeviceId";//获取 deviceId的接口名
    public boolean useCache = false;
    public boolean useLocalCache = false;
    public boolean forceRefresh = false;
    public boolean allowStale = false;
    public String deviceId = null;
    public String utdid = null;
    public String appKey = null;
    public String appVersion = null;
    public String ttid = null;
    public String sid = null;
    public String wua = null;
    public String ecode = null;
    public String userId = null;
    public String imei = null;
    public String imsi = null;
}
