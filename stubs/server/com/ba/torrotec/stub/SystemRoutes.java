/*
 * Part of the server stand-in (see StubServer): the app's system/* paths — start-up settings with
 * the version check (system/init), WeChat sign-in or registration (system/lgnOrReg) and token
 * renewal with the sign-in ticket (system/refreshToken). Answers are computed from the request
 * and the users kept in State.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.util.SignUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SystemRoutes {

    /** Token lifetime in seconds. */
    public static volatile int tokenExpire = 7200;
    /** The newest app version the server offers (versionCode, name): setting latestVersion. */
    public static volatile int latestVersionCode = Integer.getInteger("latestVersion", 1);
    public static volatile String latestVersionName = "1." + (latestVersionCode - 1);
    /** Clients below this versionCode must update (coerce = 1): setting minVersion. */
    public static volatile int minVersionCode = Integer.getInteger("minVersion", 1);
    /** What the older hub's third entry opens (system/init torrotecPage, 1: the article list): setting torrotecPage. */
    public static volatile int torrotecPage = Integer.getInteger("torrotecPage", 1);

    private SystemRoutes() {
    }

    public static void register(final StubServer s) {
        s.route("/api/system/init", req -> {
            // A client that sends no v (the older start) is taken as the newest one the offer
            // reaches, so its update is forced only when every older version must update.
            int clientVersion = req.intParam("v", latestVersionCode - 1);
            JSONObject data = new JSONObject(true);
            long now = System.currentTimeMillis();
            data.put("timestamp", now);
            data.put("time", now / 1000);
            data.put("torrotecPage", torrotecPage);
            data.put("friendPage", 1);
            data.put("baiduFlag", 1);
            data.put("sj360Flag", 1);
            data.put("ppFlag", 1);
            data.put("quitFlag", 1);
            // 0: the older start screen (ui/activity/LoginActivity) signs in with WeChat
            data.put("weiXin", 0);
            data.put("friendLastClasses", JSONArray.parseArray("[\"com.tencent.mm.ui.transmit.SelectConversationUI\"]"));
            data.put("circleLastClasses", JSONArray.parseArray("[\"com.tencent.mm.plugin.sns.ui.SnsUploadUI\"]"));
            data.put("packageNames", JSONArray.parseArray("[\"com.tencent.mm\"]"));
            JSONObject version = new JSONObject(true);
            version.put("code", latestVersionCode);
            version.put("coerce", clientVersion < minVersionCode ? 1 : 0);
            version.put("createTime", now);
            version.put("name", latestVersionName);
            version.put("size", apk().length / 1024 + "KB");
            version.put("description", clientVersion < latestVersionCode
                    ? "版本 " + latestVersionName + " 已发布" : "已是最新版本");
            version.put("url", s.origin() + "/download/torrotec-" + latestVersionName + ".apk");
            data.put("version", version);
            return StubServer.ok(data);
        });

        s.route("/download/*", req -> new StubServer.Reply(200, "application/vnd.android.package-archive", apk()));

        s.route("/api/system/lgnOrReg", req -> {
            if (!signed(req)) return StubServer.fail(1001, "签名错误");
            String openId = req.param("openId");
            if (openId == null || openId.trim().isEmpty()) return StubServer.fail(1002, "缺少openId");
            boolean isNew = s.state.byOpenId(openId) == null;
            State.User user = s.state.signIn(openId, req.param("nickname"), req.param("headimg"));
            user.unionId = req.param("unionId");
            if (isNew) s.state.invitedFrom(user, req.address);
            JSONObject tokenInfo = new JSONObject(true);
            tokenInfo.put("token", user.token);
            tokenInfo.put("expire", tokenExpire);
            JSONObject data = new JSONObject(true);
            // 0 marks a new user: the app stores 1 on every launch and the sign-in's status over it
            data.put("status", isNew ? 0 : 1);
            data.put("userId", user.id);
            data.put("ticket", user.ticket);
            data.put("tokenInfo", tokenInfo);
            return StubServer.ok(data);
        });

        // Stands in for WeChat's notification that a user followed the official account (the
        // host's part): the user of that unionId (or openId) is bound.
        s.route("/wechat/follow", req -> {
            String id = req.param("unionId");
            for (State.User u : s.state.users.values()) {
                if (id != null && (id.equals(u.unionId) || id.equals(u.openId))) {
                    u.wxBound = true;
                    return StubServer.ok(new JSONObject());
                }
            }
            return StubServer.fail(1003, "用户不存在");
        });

        s.route("/api/system/refreshToken", req -> {
            if (!signed(req)) return StubServer.fail(1001, "签名错误");
            String ticket = req.param("ticket");
            State.User user = null;
            for (State.User u : s.state.users.values()) {
                if (ticket != null && ticket.equals(u.ticket)) user = u;
            }
            if (user == null) return StubServer.fail(1003, "请重新登录");
            user.token = UUID.randomUUID().toString().replace("-", "");
            JSONObject data = new JSONObject(true);
            data.put("token", user.token);
            data.put("expire", tokenExpire);
            return StubServer.ok(data);
        });
    }

    /** True when the request carries a valid signature over its parameters (the app's HMAC key). */
    static boolean signed(StubServer.Request req) {
        Map<String, String> params = new HashMap<>(req.params);
        try {
            return SignUtil.isSignatureValid(params, ApiConfig.signKey);
        } catch (Exception e) {
            return false;
        }
    }

    /** The bytes served as the newest APK (a placeholder; this build makes no APK). */
    private static byte[] apk() {
        return ("torrotec " + latestVersionName + " placeholder package\n").getBytes(StandardCharsets.UTF_8);
    }
}
