package com.ba.torrotec.api;

import com.ba.torrotec.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app API's address and signing keys. The host is read from the system property
 * "host.api.torrotec.example" (default: the code's own host).
 */
public final class ApiConfig {
    /** HMAC key of the request signatures (SignUtil.generateSignature). */
    public static final String signKey = "YOUR_API_SIGN_KEY";
    /** HMAC key of the withdrawal requests (orderExtra/*). */
    public static final String signSecret = "YOUR_API_SIGN_SECRET";

    private ApiConfig() {
    }

    /** "http://" + host + "/api/" + path; the host is read at each call. */
    public static String buildUrl(String path) {
        return "http://" + System.getProperty("host.api.torrotec.example", "api.torrotec.example") + "/api/" + path;
    }

    /** Signature over the named values, as SignUtil.generateSignature with signKey; "" if it fails. */
    private static String signOf(String... namesAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        try {
            return SignUtil.generateSignature(map, signKey);
        } catch (Exception e) {
            return "";
        }
    }

    /** system/lgn and system/reg. */
    public static String getSign(String openId, String imei, String timestamp) {
        return signOf("openId", openId, "imei", imei, "timestamp", timestamp);
    }

    /** The article list. */
    public static String createSign(String userId, String pageIndex, String pageSize, String timestamp) {
        return signOf("userId", userId, "pageIndex", pageIndex, "pageSize", pageSize, "timestamp", timestamp);
    }

    /** orderplus/exchange. */
    public static String sign(int type, Object pointType, String params, String timestamp) {
        return signOf("type", String.valueOf(type), "pointType", String.valueOf(pointType), "params", params,
                "timestamp", timestamp);
    }

    /** friendShake/get. */
    public static String signGet(String uuid, String grade, String redbagTimes, String timestamp) {
        return signOf("uuid", uuid, "grade", grade, "redbagTimes", redbagTimes, "timestamp", timestamp);
    }

    /** friendShake/pick. */
    public static String signPick(String uuid, String grade, String timestamp) {
        return signOf("uuid", uuid, "grade", grade, "timestamp", timestamp);
    }

    /** friendShake/buy. */
    public static String signBuy(Object inviteId, String timestamp) {
        return signOf("inviteId", String.valueOf(inviteId), "timestamp", timestamp);
    }

    /** friendShake/list. */
    public static String signList(String timestamp) {
        return signOf("timestamp", timestamp);
    }
}
