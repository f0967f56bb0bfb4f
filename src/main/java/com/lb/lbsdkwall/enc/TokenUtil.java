/*
 * Produces a token string by passing JSON text to EncryptUtil.token, with optional character
 * substitution. encodeParams first turns a string map into a JSON object. getTime returns an int
 * taken from a slice of the current millisecond clock.
 */
package com.lb.lbsdkwall.enc;

import android.content.Context;

import com.lb.lbsdkwall.util.ParseUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 此类做Token生成工作
 */
public class TokenUtil {

    /**
     * 加密token
     */
    public static String encodeToken(Context mcon, String jsonData, boolean isStandardBase64) {
        // Whatever EncryptUtil.token returns is post-processed here only by the character
        // replacements below.
        EncryptUtil no = new EncryptUtil();
        String tempKe = no.token(mcon, jsonData);
        if (isStandardBase64 == true) {
            // 不做任何替换
        } else {
            // 替换
            tempKe = tempKe.replace("+", "-");
            tempKe = tempKe.replace("/", "_");
            tempKe = tempKe.replace("=", ",");
        }
        return tempKe;
    }

    public static String encodeParams(Context mcon, Map<String, String> params, boolean isStandardBase64) {
        // The map's entries become a JSON object string before encoding; the flag then has the
        // same effect as in encodeToken.
        JSONObject jo = new JSONObject(params);
        EncryptUtil no = new EncryptUtil();
        String tempKe = no.token(mcon, jo.toString());
        if (isStandardBase64 == true) {
            // 不做任何替换
        } else {
            // 替换
            tempKe = tempKe.replace("+", "-");
            tempKe = tempKe.replace("/", "_");
            tempKe = tempKe.replace("=", ",");
        }
        return tempKe;
    }

    public static int getTime() {
        String tt = String.valueOf(System.currentTimeMillis());
        // For a clock string longer than 12 characters, the characters at indexes 4 through 11 are
        // parsed, giving at most eight digits, which fit in an int. A shorter string returns the
        // fixed value 11.
        if (tt != null && tt.length() > 12) {
            tt = tt.substring(4, 12);
            return ParseUtils.parseInt(tt);
        }
        return 11;
    }
}
