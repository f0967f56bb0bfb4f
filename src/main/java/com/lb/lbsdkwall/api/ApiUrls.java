/*
 * Builds the absolute endpoint URLs the SDK calls. They all share one plain-HTTP base, made of a
 * host that a JVM system property can override (with a built-in default) followed by the "/AdWall"
 * path.
 */
package com.lb.lbsdkwall.api;

public class ApiUrls {
    /**
     * Evaluated once when the class is initialised, so setting the system property after that
     * point changes none of the URLs below.
     */
    public static final String HOST = System.getProperty("host.203.0.113.10", "203.0.113.10") + "/AdWall";
    public static final String HTTP = "http://";

    public static final String HTTPS_PREFIX = "https://";
    private static final String SLASH = "/";
    /**
     * Same base as BASE_URL plus a trailing slash, for callers that append a relative path.
     */
    public static final String BASE_URL_WITH_SLASH = (HTTP + HOST + SLASH);
    public static final String BASE_URL = (HTTP + HOST);
    public static final String TEST3_URL = (HTTP + HOST + "/api/p/test3");
    public static final String YZ_URL = (HTTP + HOST + "/yz");
    public static final String TEST4_URL = (HTTP + HOST + "/api/p/test4");

    public static final String ADD_TASK_URL = (HTTP + HOST + "/api/v1/test2/addTask");
    public static final String GET_APP_URL = (HTTP + HOST + "/api/v1/adTask/getApp");
    public static final String AWARD_LIST_URL = (HTTP + HOST + "/api/v1/adTask/award/list");
    public static final String ADD_AWARD_LIST_URL = (HTTP + HOST + "/api/v1/adTask/addAward/list");
    public static final String FILTER_PKG_URL = (HTTP + HOST + "/api/v1/adTask/filter/pkg");
    public static final String FINISH_URL = (HTTP + HOST + "/api/v1/adTask/finish");
    public static final String CLICK_COUNT_URL = (HTTP + HOST + "/api/v1/adTask/clickCount");
    public static final String SHOW_COUNT_URL = (HTTP + HOST + "/api/v1/adTask/showCount");
    public static final String DEPTH_UPLOAD_URL = (HTTP + HOST + "/api/v1/adTask/depth/upload");
}
