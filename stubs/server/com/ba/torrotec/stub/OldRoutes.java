/*
 * Part of the server stand-in (see StubServer): the older screens' sign-in and hub (system/lgn,
 * system/reg, homeShake/data, homeShake/shake) and their wallet (orderplus/order, user/detail,
 * orderplus/exchange, the withdrawal rules page orderplus/rule). These requests carry no token:
 * system/lgn and system/reg set a session cookie ("ticket", the user's sign-in ticket) and every
 * later request is the user of that cookie.
 * This generation has no review: its balance is the ordinary balance and the app-wall task points
 * together (balance()), its history lists both and an exchange draws on both, the ordinary first.
 * Answers are computed from the request, the users in State and the records kept here per user.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.api.ApiConfig;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OldRoutes {

    /** Red bags a user may shake out per day. */
    public static volatile int dailyShakes = 5;
    /** Friends a user must have invited before a withdrawal. Tests may change it. */
    public static volatile int orderInviteCount = 0;
    /** The withdrawal tiers in points (100 points = 1 yuan), by pointType 1, 2, 3. */
    static final int[] EXCHANGE_TIERS = {3000, 5000, 10000};

    /** Shakes per user id and day ("yyyyMMdd:id"). */
    static final Map<String, Integer> SHAKES = new ConcurrentHashMap<>();
    /** Device registrations (empty openId): imei -> user id. */
    static final Map<String, Integer> DEVICES = new ConcurrentHashMap<>();

    private OldRoutes() {
    }

    public static void register(final StubServer s) {
        s.route("/api/system/lgn", req -> {
            String openId = nz(req.param("openId"));
            String imei = nz(req.param("imei"));
            if (!signed(req, openId, imei)) return StubServer.fail(1002, "签名错误");
            State.User user = openId.isEmpty() ? byDevice(s, imei) : s.state.byOpenId(openId);
            if (user == null) return StubServer.fail(1001, "用户不存在");
            // a signed-in user keeps the ticket (the session cookie) it has
            if (user.ticket == null) user = s.state.signIn(user.openId, user.nickname, user.headImg);
            return session(user);
        });

        s.route("/api/system/reg", req -> {
            String openId = nz(req.param("openId"));
            String imei = nz(req.param("imei"));
            if (!signed(req, openId, imei)) return StubServer.fail(1002, "签名错误");
            if (openId.isEmpty() && imei.isEmpty()) return StubServer.fail(1003, "缺少用户标识");
            String key = openId.isEmpty() ? "device-" + imei : openId;
            if (s.state.byOpenId(key) != null) return StubServer.fail(1005, "用户已注册");
            String nickname = nz(req.param("nickname"));
            State.User user = s.state.signIn(key, nickname.isEmpty() ? "用户" + imei : nickname, req.param("headimg"));
            int inviter = req.intParam("inviteId", 0);
            if (inviter != user.id && s.state.byId(inviter) != null) user.inviterId = inviter;
            else s.state.invitedFrom(user, req.address);
            if (openId.isEmpty()) DEVICES.put(imei, user.id);
            return session(user);
        });

        s.route("/api/homeShake/data", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1003, "请先登录");
            return StubServer.ok(homeData(s, me));
        });

        s.route("/api/homeShake/shake", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1003, "请先登录");
            synchronized (me) {
                int done = SHAKES.getOrDefault(dayKey(me), 0);
                if (done >= dailyShakes) return StubServer.fail(1006, "今天的红包已经摇完了，明天再来吧");
                SHAKES.put(dayKey(me), done + 1);
                // 0.10 to 1.00 yuan, different for every user and shake
                int point = 10 + Math.floorMod(me.id * 31 + (done + 1) * 17, 91);
                s.state.book(me, "摇一摇红包", point, false);
                JSONObject data = new JSONObject(true);
                data.put("point", point);
                data.put("redbagCount", dailyShakes - done - 1);
                data.put("mayPoint", balance(me));
                return StubServer.ok(data);
            }
        });

        s.route("/api/orderplus/order", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1003, "请先登录");
            JSONObject data = new JSONObject(true);
            data.put("inviteCount", s.state.invitees(me.id).size());
            data.put("orderInviteCount", orderInviteCount);
            return StubServer.ok(data);
        });

        s.route("/api/orderplus/rule", req -> {
            StringBuilder html = new StringBuilder("<html><body><h3>提现说明</h3><p>可提现金额：");
            for (int tier : EXCHANGE_TIERS) html.append(tier / 100).append("元 ");
            html.append("</p><p>").append(orderInviteCount > 0 ? "邀请" + orderInviteCount + "位好友后可提现，" : "")
                    .append("提现转入填写的支付宝账户。</p></body></html>");
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });

        s.route("/api/user/detail", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1003, "请先登录");
            int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            // the user's history of the balance, task points included
            List<State.Row> all;
            synchronized (s.state.history(me.id)) {
                all = new ArrayList<>(s.state.history(me.id));
            }
            JSONArray page = new JSONArray();
            int from = (pageIndex - 1) * pageSize;
            // newest first
            for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - pageSize; i--) {
                State.Row in = all.get(i);
                JSONObject row = new JSONObject(true);
                row.put("title", in.title);
                row.put("point", in.point);
                row.put("createTime", in.createTime);
                page.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("pageSize", page.size());
            data.put("hasMore", from + pageSize < all.size() ? 1 : 0);
            data.put("recordList", page);
            return StubServer.ok(data);
        });

        s.route("/api/orderplus/exchange", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1003, "请先登录");
            String params = nz(req.param("params"));
            String type = nz(req.param("type"));
            String pointType = nz(req.param("pointType"));
            String timestamp = nz(req.param("timestamp"));
            if (!ApiConfig.sign(Integer.parseInt(type.isEmpty() ? "0" : type), pointType, params, timestamp)
                    .equals(req.param("sign"))) {
                return StubServer.fail(1002, "签名错误");
            }
            if (req.param("userId") != null && !req.param("userId").equals(String.valueOf(me.id))) {
                return StubServer.fail(1003, "用户不符");
            }
            int tier = req.intParam("pointType", 0);
            if (tier < 1 || tier > EXCHANGE_TIERS.length) return StubServer.fail(1007, "提现金额不存在");
            String[] account = params.split("##", -1);
            if (account.length != 2 || account[0].trim().isEmpty() || account[1].trim().isEmpty()) {
                return StubServer.fail(1008, "请填写支付宝账户和姓名");
            }
            if (s.state.invitees(me.id).size() < orderInviteCount) {
                return StubServer.fail(1004, "邀请" + orderInviteCount + "人可提现");
            }
            int amount = EXCHANGE_TIERS[tier - 1];
            synchronized (me) {
                if (balance(me) < amount) return StubServer.fail(1004, "余额不足");
                int fromTask = Math.max(0, amount - me.mayPoint);
                if (fromTask < amount) s.state.book(me, "支付宝提现", fromTask - amount, false);
                if (fromTask > 0) s.state.book(me, "支付宝提现", -fromTask, true);
                me.alipayAccount = account[0].trim();
                me.alipayName = account[1].trim();
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("msg", "提现" + amount / 100 + "元申请成功，将转入支付宝" + me.alipayAccount);
            JSONObject data = new JSONObject(true);
            data.put("mayPoint", balance(me));
            answer.put("data", data);
            return answer;
        });

        s.route("/old/banner", req -> {
            // opened from an invite share: the next new user from this address is the inviter's invitee
            if (req.param("inviteId") != null) s.state.visit(req.address, req.intParam("inviteId", 0));
            State.User me = user(s, req);
            String html = "<html><body><h3>领红包</h3><p>每天可摇" + dailyShakes + "个红包"
                    + (me == null ? "" : "，今天还剩" + (dailyShakes - SHAKES.getOrDefault(dayKey(me), 0)) + "个")
                    + "。</p></body></html>";
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The user of the request's session cookie (or of a token parameter). */
    static State.User user(StubServer s, StubServer.Request req) {
        State.User u = s.state.byToken(req.param("token"));
        String cookie = req.header("cookie");
        if (u == null && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("ticket")) u = s.state.byToken(kv[1]);
            }
        }
        return u;
    }

    /** What the user may exchange here: the ordinary balance and the task points. */
    static int balance(State.User me) {
        return me.mayPoint + me.taskPoint;
    }

    /** The answer of a sign-in: the user id, with the session cookie. */
    private static StubServer.Reply session(State.User user) {
        JSONObject data = new JSONObject(true);
        data.put("userId", user.id);
        data.put("nickname", user.nickname);
        StubServer.Reply reply = new StubServer.Reply(200, "application/json; charset=utf-8",
                JSON.toJSONString(StubServer.ok(data)).getBytes(StandardCharsets.UTF_8));
        reply.headers.put("Set-Cookie", "ticket=" + user.ticket + "; Max-Age=2592000; Path=/; HttpOnly");
        return reply;
    }

    private static boolean signed(StubServer.Request req, String openId, String imei) {
        return ApiConfig.getSign(openId, imei, nz(req.param("timestamp"))).equals(req.param("sign"));
    }

    private static State.User byDevice(StubServer s, String imei) {
        Integer id = DEVICES.get(imei);
        return id == null ? null : s.state.byId(id);
    }

    private static JSONObject homeData(StubServer s, State.User me) {
        JSONObject data = new JSONObject(true);
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("userId", me.id);
        userInfo.put("nickname", me.nickname);
        data.put("userInfo", userInfo);
        JSONObject pointInfo = new JSONObject(true);
        pointInfo.put("mayPoint", balance(me));
        data.put("pointInfo", pointInfo);
        data.put("bannerIcon", "");
        data.put("bannerUrl", s.origin() + "/old/banner");
        data.put("bannerType", 1);
        data.put("bannerInfo", "");
        data.put("exitBannerIcon", "");
        data.put("exitBannerUrl", s.origin() + "/old/banner");
        data.put("exitFlag", 1);
        data.put("shareType", 1);
        data.put("redbagCount", dailyShakes - SHAKES.getOrDefault(dayKey(me), 0));
        String inviteUrl = s.origin() + "/old/banner?inviteId=" + me.id;
        // InviteFriendActivity: Moments shares info type 1 (a link card), WeChat friends info type 2
        // (shareType 2: a QR poster on the icon's background)
        JSONArray wraps = new JSONArray();
        for (int type = 1; type <= 2; type++) {
            JSONObject wrap = new JSONObject(true);
            wrap.put("shareType", type);
            JSONObject info = shareInfo(type, inviteUrl, me);
            if (type == 2) info.put("icon", s.origin() + "/share/poster.png");
            wrap.put("shareInfo", info);
            wraps.add(wrap);
        }
        data.put("shareInfoWraps", wraps);
        JSONArray mult = new JSONArray();
        for (int type = 1; type <= 4; type++) mult.add(shareInfo(type, inviteUrl, me));
        data.put("multShareInfos", mult);
        JSONArray tiers = new JSONArray();
        JSONArray tierTypes = new JSONArray();
        for (int i = 0; i < EXCHANGE_TIERS.length; i++) {
            tiers.add(EXCHANGE_TIERS[i]);
            tierTypes.add(i + 1);
        }
        data.put("orderPlusPoint", tiers);
        data.put("orderPlusPointType", tierTypes);
        // the offer walls' point rates: 1 Dianle, 4 Baidu, 5 Weijia, 6 Mijifen, 7 EricWall
        JSONArray channels = new JSONArray();
        for (int type : new int[]{1, 4, 5, 6, 7}) {
            JSONObject channel = new JSONObject(true);
            channel.put("type", type);
            JSONArray ratios = new JSONArray();
            ratios.add(ratio(0, 0, 10000, 1.0f, 0));
            ratios.add(ratio(0, 10000, Integer.MAX_VALUE, 0.8f, 0));
            channel.put("ratioInfos", ratios);
            channel.put("defaultRatioInfo", ratio(0, 0, 0, 1.0f, 0));
            channels.add(channel);
        }
        data.put("channelRatioInfos", channels);
        return data;
    }

    private static JSONObject shareInfo(int type, String url, State.User me) {
        JSONObject info = new JSONObject(true);
        info.put("type", type);
        info.put("x", 0);
        info.put("y", 0);
        info.put("url", url);
        info.put("icon", "");
        info.put("title", me.nickname + "邀你一起抢红包");
        info.put("descript", "每天摇红包，提现到支付宝");
        return info;
    }

    private static JSONObject ratio(int type, int start, int end, float ratio, int point) {
        JSONObject r = new JSONObject(true);
        r.put("type", type);
        r.put("startPoint", start);
        r.put("endPoint", end);
        r.put("ratio", ratio);
        r.put("point", point);
        return r;
    }

    private static String dayKey(State.User me) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ":" + me.id;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
