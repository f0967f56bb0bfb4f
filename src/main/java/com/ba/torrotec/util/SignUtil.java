/*
 * Signs a String-to-String parameter map. Keys are sorted, the sign field and blank values are
 * skipped, the pairs are joined as k=v& with key=secret appended, and the text is hashed with MD5
 * or HMAC-SHA256 into uppercase hex. Verification recomputes the HMAC signature and compares it
 * with the map's own sign value. A random nonce and a clock corrected by a stored offset are also
 * supplied.
 */
package com.ba.torrotec.util;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加签
 */
public final class SignUtil {
    public class SignKeys {
        public static final String FIELD_SIGN = "sign"; // 签名的键


        public static final String FILED_TOKEN = "token"; // token的键
        public static final String FILED_TIMESTAMP = "timestamp"; // 时间戳的键
        public static final String FILED_NONCESTR = "nonceStr"; //随机字符串的键

    }

    /** 签名类型 */
    public static enum SignType {
        MD5, HMACSHA256
    }

    /**
     * 生成签名
     *
     * @param params 参数列表
     * @param key 密钥
     * @param type 签名类型
     * @return 签名
     */
    private static String signParams(Map<String, String> params,
                                     String key, SignType type) throws Exception {
        Set<String> keySet = params.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        // Keys sort in String natural order, which is case-sensitive, so both sides must sort the
        // same way. Every value must be non-null because it is trimmed. For {b: "2", a: " 1 ", c:
        // "", sign: "x"} and key k the text is a=1&b=2&key=k.
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            if (k.equals(SignKeys.FIELD_SIGN)) { // 跳过sign字段
                continue;
            }

            if (params.get(k).trim().length() > 0) {// 跳过空值
                sb.append(k).append("=").append(params.get(k).trim())
                        .append("&");
            }
        }
        sb.append("key=").append(key);

        if (SignType.MD5 == type) {
            return MD5(sb.toString());
        } else if (SignType.HMACSHA256 == type) {
            return HMACSHA256(sb.toString(), key);
        } else {
            throw new Exception(String.format("Invalid sign_type: %s", type));
        }
    }

    /**
     * 生成 MD5
     *
     * @param data 待处理数据
     * @return MD5结果
     */
    private static String MD5(String data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] array = md.digest(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // OR-ing in 0x100 makes every byte three hex digits, and substring(1, 3) keeps the
            // last two: byte 0x0A gives 10a, then 0a.
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 生成 HMAC_SHA256
     *
     * @param data 待处理数据
     * @param key 密钥
     * @return 加密结果
     */
    public static String HMACSHA256(String data, String key) throws Exception {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        byte[] array = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    public static String generateSignature(Map<String, String> data, String key) throws Exception {
        return signParams(data, key, SignType.HMACSHA256);
    }

    public static boolean isSignatureValid(Map<String, String> data, String key) throws Exception {
        // A map without sign fails at once. The sign field is skipped during recomputation, so the
        // received map can be passed as it is; the match is case-sensitive against uppercase hex.
        if (!data.containsKey(SignKeys.FIELD_SIGN)) {
            return false;
        }
        String sign = data.get(SignKeys.FIELD_SIGN);
        return generateSignature(data, key).equals(sign);
    }

    public static String generateNonceStr() {
        String tmp = UUID.randomUUID().toString();
        // A UUID string holds 32 hex digits and 4 hyphens, so removing the hyphens leaves exactly
        // 32 lowercase hex characters.
        return tmp.replaceAll("-", "").substring(0, 32);
    }

    public static long getServerTime(UserPrefs user) {
        long now = System.currentTimeMillis();
        // The value stored under timestamp in UserPrefs is added as a millisecond offset: a local
        // time of 1000 and a stored value of -200 give 800.
        return now + user.getTimestamp();
    }
}
