/*
 * Gives a TokenListener a usable API token, either the one stored in UserPrefs or a fresh one from
 * the server. requestToken first needs both a stored token and a ticket. It then compares the
 * server time passed since the last refresh with the stored lifetime. Only past that lifetime does
 * it sign ticket, timestamp and nonce and post them, and a good answer writes token, expire and
 * refresh time back to prefs before TokenSuccess runs. Missing sign-in data, signing errors and
 * failed requests report TokenError.
 */
package com.ba.torrotec.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.util.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Hands the stored API token to the caller, first renewing it with the sign-in ticket
 * (system/refreshToken) once its lifetime (expire, in seconds from the sign-in time) is over.
 * Without a signed-in user it reports TokenError.
 */
public final class TokenManager {

    private TokenManager() {
    }

    public static void requestToken(final UserPrefs prefs, final TokenListener listener) {
        String token = prefs.getToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(prefs.getTicket())) {
            listener.TokenError();
            return;
        }
        long now = SignUtil.getServerTime(prefs);
        long since = now - prefs.getRefreshTokenTime();
        // An expire of zero or less means the stored token never runs out. Times are in
        // milliseconds, so expire 7200 gives 7,200,000: a since of 7,199,999 returns the stored
        // token, and a since of 7,200,000 refreshes it.
        if (prefs.getExpire() <= 0 || since < prefs.getExpire() * 1000L) {
            listener.TokenSuccess(token);
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("ticket", prefs.getTicket());
            params.put("timestamp", String.valueOf(now));
            params.put("nonceStr", SignUtil.generateNonceStr());
            // Signed last, over the three entries already in the map.
            params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
        } catch (Exception e) {
            listener.TokenError();
            return;
        }
        OkHttpUtils.post().url(ApiConfig.buildUrl("system/refreshToken")).params(params).build()
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        prefs.setToken(data.getString("token"));
                        prefs.setExpire(data.getIntValue("expire"));
                        // The new lifetime counts from when the answer arrived, not from when the
                        // request left.
                        prefs.setRefreshTokenTime(SignUtil.getServerTime(prefs));
                        listener.TokenSuccess(data.getString("token"));
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        listener.TokenError();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        listener.TokenError();
                    }
                });
    }
}
