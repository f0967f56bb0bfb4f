package com.ba.torrotec.old;

import android.content.Context;

import com.ba.torrotec.TestSupport;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.AppUtils;
import com.common.net.http.HttpClientHolder;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper of the older screens: a user on the server stand-in with a balance, signed in on
 * system/lgn through the app's own HTTP client, so the app's cookie jar holds the session.
 */
public final class OldSession {
    private OldSession() {
    }

    /**
     * Lets the next tap through ClickGuard, which drops a tap within 500 ms of the last one; its
     * last-tap time is static, so it outlives a test while the clock starts again in the next.
     */
    public static void tapLater() {
        try {
            java.lang.reflect.Field last = com.ba.torrotec.util.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static State.User signIn(Context context, String openId, int points) {
        State.User user = TestSupport.server().state.signIn(openId, "老用户" + openId, "");
        if (points > 0) TestSupport.server().state.book(user, "红包", points, false);
        String imei = AppUtils.getImei(context);
        String ts = String.valueOf(System.currentTimeMillis());
        FormBody body = new FormBody.Builder().add("openId", openId).add("imei", imei).add("timestamp", ts)
                .add("sign", ApiConfig.getSign(openId, imei, ts)).build();
        Request request = new Request.Builder().url(ApiConfig.buildUrl("system/lgn")).post(body).build();
        try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
            if (!response.body().string().contains("\"code\":1")) throw new IllegalStateException("lgn refused");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }
}
