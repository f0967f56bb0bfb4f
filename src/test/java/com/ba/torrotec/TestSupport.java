package com.ba.torrotec;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.stub.StubServer;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.util.UserPrefs;
import com.ba.torrotec.util.UserUtils;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the server stand-in, a signed-in user, and running the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server stand-in (started once); every host property points at it. */
    public static StubServer server() {
        return StubServer.get();
    }

    /**
     * Signs a WeChat user in on the stand-in (system/init, then system/lgnOrReg, signed as
     * WellcomeActivity signs it) and stores what WellcomeActivity stores in the app prefs (WeChat
     * ids, clock offset, sign-in time, isNew, ticket, token, expire, the ticket file). Returns the
     * server's user.
     */
    public static State.User signIn(Context context, String openId, String nickname) {
        StubServer s = server();
        forgetEarlierScreens();
        UserPrefs prefs = new UserPrefs(context);
        JSONObject init = post("system/init", map("type", "0", "v", String.valueOf(AppUtils.getVersionCode(context))));
        prefs.setTimestamp(init.getJSONObject("data").getLongValue("timestamp") - System.currentTimeMillis());
        prefs.setUnionId("union-" + openId);
        prefs.setOpenId(openId);
        prefs.setNickName(nickname);
        prefs.setIconImage("");
        Map<String, String> params = map("timestamp", String.valueOf(SignUtil.getServerTime(prefs)),
                "nonceStr", SignUtil.generateNonceStr(), "v", String.valueOf(AppUtils.getVersionCode(context)),
                "type", "0", "nickname", nickname, "pkgName", context.getPackageName(), "openId", openId,
                "regType", "1", "headimg", "", "unionId", "union-" + openId);
        try {
            params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject login = post("system/lgnOrReg", params);
        if (login.getIntValue("code") != 1) throw new IllegalStateException("sign-in refused: " + login);
        JSONObject data = login.getJSONObject("data");
        prefs.setRefreshTokenTime(SignUtil.getServerTime(prefs));
        prefs.saveInt("isNew", data.getIntValue("status"));
        prefs.setTicket(data.getString("ticket"));
        prefs.setToken(data.getJSONObject("tokenInfo").getString("token"));
        prefs.setExpire(data.getJSONObject("tokenInfo").getIntValue("expire"));
        UserUtils.getInstance(context).updata(data.getString("ticket"));
        return s.state.byOpenId(openId);
    }

    /**
     * Shows the screen as a phone does (the host's part): the screen is in touch mode, and the
     * window's first traversal focuses its first view that takes focus by touch (done here, as a
     * test may hold the frames). Robolectric's activity answers getCurrentFocus only with the
     * view it is told, so it is told that one.
     */
    public static <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        getInstrumentation().setInTouchMode(true);
        View window = screen.setup().get().getWindow().getDecorView();
        window.restoreDefaultFocus();
        shadowOf(screen.get()).setCurrentFocus(window.findFocus());
        return screen;
    }

    /**
     * Runs the main looper until the condition holds: each step advances the looper's clock by
     * 20 ms (delayed messages come due) and sleeps 20 ms (network answers arrive).
     */
    /**
     * EventBus's default bus outlives a test; screens of earlier tests would still answer its
     * events (a process on a device starts with a new bus).
     */
    public static void forgetEarlierScreens() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for the given time. */
    public static void runFor(long ms) {
        runUntil(() -> false, ms);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * A friend opens the user's invite link in a browser, then signs up with WeChat on a phone of
     * their own (system/lgnOrReg, as WellcomeActivity sends it). Returns the friend's server user.
     */
    public static State.User friendSignsUpFrom(String link, String openId, String nickname) {
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            if (!page.isSuccessful()) throw new IllegalStateException(link + " answered " + page.code());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> params = map("timestamp", String.valueOf(System.currentTimeMillis()),
                "nonceStr", SignUtil.generateNonceStr(), "v", "1", "type", "0", "nickname", nickname,
                "pkgName", "com.ba.torrotec", "openId", openId, "regType", "1", "headimg", "", "unionId", "union-" + openId);
        try {
            params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (post("system/lgnOrReg", params).getIntValue("code") != 1) throw new IllegalStateException("sign-up refused");
        return server().state.byOpenId(openId);
    }

    private static JSONObject post(String path, Map<String, String> params) {
        server();
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) body.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(ApiConfig.buildUrl(path)).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (Exception e) {
            throw new IllegalStateException(path + " failed", e);
        }
    }
}
