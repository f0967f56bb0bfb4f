/*
 * Part of the server stand-in (see StubServer): the mine tab and the account screens of the tab
 * generation (redbag/init, user/incomes, user/cards, user/share, user/updateUser,
 * user/bindAlipay, user/notify, user/advice, novice/init, novice/share, novice/callBack,
 * novice/receive). Answers are computed from the user in State and the records kept here per user.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MineRoutes {

    /** The new-user reward in points (NewTaskActivity shows and adds the same 500). */
    static final int NOVICE_REWARD = 500;
    /** The new-user steps: how many times each must be done. */
    static final int INIT_FRIEND = 1, INIT_CIRCLE = 1, INIT_PAY = 1, INIT_INVITE = 1, INIT_INSTALL = 1;

    /** One user's new-user progress. pay and install are counted by the areas that pay and install. */
    public static final class Novice {
        public int friend, circle, pay, install;
        public boolean received;
    }

    public static final Map<Integer, Novice> novice = new ConcurrentHashMap<>();
    /** Points paid in the daily red bag, by user id (redbag/init payPoint). */
    public static final Map<Integer, Integer> payPoint = new ConcurrentHashMap<>();
    private static final Map<Integer, List<JSONObject>> cards = new ConcurrentHashMap<>();
    private static final Map<Integer, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private static final Map<Integer, List<String>> advice = new ConcurrentHashMap<>();

    private MineRoutes() {
    }

    /** Adds a line to the user's card list (user/cards). */
    public static void card(int userId, String title, int point) {
        MoneyRoutes.list(cards, userId).add(row("title", title, "point", point));
    }

    /** Adds a system message for the user (user/notify). */
    public static void message(int userId, String title, String content) {
        MoneyRoutes.list(messages, userId).add(row("title", title, "content", content));
    }

    /** The feedback texts the user sent (user/advice). */
    public static List<String> advice(int userId) {
        return advice.computeIfAbsent(userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public static Novice novice(int userId) {
        return novice.computeIfAbsent(userId, k -> new Novice());
    }

    public static void register(final StubServer s) {
        s.route("/api/redbag/init", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            JSONObject info = new JSONObject(true);
            info.put("userId", String.valueOf(me.id));
            info.put("nickname", me.nickname);
            info.put("headimg", me.headImg);
            info.put("mayPoint", me.mayPoint);
            info.put("totalPoint", me.totalPoint);
            info.put("payPoint", payPoint.getOrDefault(me.id, 0));
            info.put("taskPoint", me.taskPoint);
            info.put("taskTotalPoint", me.taskTotalPoint);
            boolean alipay = me.alipayAccount != null && !me.alipayAccount.isEmpty();
            info.put("alipayStatus", alipay ? 1 : 0);
            info.put("alipayAccount", me.alipayAccount);
            info.put("alipayUsername", me.alipayName);
            info.put("weixinStatus", me.wxBound ? 1 : 0);
            JSONObject data = new JSONObject(true);
            data.put("userDataInfo", info);
            data.put("limitPoint", MoneyRoutes.limitPoint);
            data.put("noviceStatus", novice(me.id).received ? 2 : 1);
            data.put("weixinNumber", "torrotec_service");
            data.put("qqNumber", "torrotec_group");
            // the official account's name, the one BindWxActivity's copy button copies
            data.put("weixinCode", "sample_official_account");
            return StubServer.ok(data);
        });

        s.route("/api/user/incomes", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            JSONArray rows = new JSONArray();
            synchronized (s.state.history(me.id)) {
                for (State.Row r : s.state.history(me.id)) {
                    JSONObject o = row("title", r.title, "point", r.point);
                    o.put("createTime", r.createTime);
                    rows.add(0, o);
                }
            }
            return StubServer.ok(rows);
        });
        s.route("/api/user/cards", req -> list(s, req, cards));

        s.route("/api/user/share", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            JSONObject data = new JSONObject(true);
            data.put("url", s.origin() + "/invite/" + me.id);
            data.put("status", 1);
            return StubServer.ok(data);
        });

        s.route("/api/user/updateUser", req -> {
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String nickname = req.param("nickname") == null ? "" : req.param("nickname").trim();
            if (nickname.isEmpty()) return StubServer.fail(0, "昵称不能为空");
            if (nickname.length() > 16) return StubServer.fail(0, "昵称最多16个字");
            me.nickname = nickname;
            return StubServer.ok(new JSONObject());
        });

        s.route("/api/user/bindAlipay", req -> {
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String account = req.param("alipayAccount") == null ? "" : req.param("alipayAccount").trim();
            String name = req.param("alipayUsername") == null ? "" : req.param("alipayUsername").trim();
            if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.fail(0, "支付宝账户应为手机号或邮箱");
            }
            if (name.isEmpty()) return StubServer.fail(0, "请填写支付宝姓名");
            me.alipayAccount = account;
            me.alipayName = name;
            return StubServer.ok(new JSONObject());
        });

        s.route("/api/user/notify", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            List<JSONObject> mine = MoneyRoutes.list(messages, me.id);
            synchronized (mine) {
                if (mine.isEmpty()) mine.add(row("title", "欢迎", "content", "欢迎加入，完成新手任务可领取新手红包"));
            }
            return StubServer.ok(MoneyRoutes.page(mine, req));
        });

        s.route("/api/user/advice", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String content = req.param("content") == null ? "" : req.param("content").trim();
            if (content.isEmpty()) return StubServer.fail(0, "请填写反馈内容");
            advice(me.id).add(content);
            return StubServer.ok(new JSONObject());
        });

        s.route("/api/novice/init", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            Novice n = novice(me.id);
            JSONObject info = new JSONObject(true);
            info.put("friendCount", n.friend);
            info.put("initFriendCount", INIT_FRIEND);
            info.put("circleCount", n.circle);
            info.put("initCircleCount", INIT_CIRCLE);
            info.put("payCount", n.pay);
            info.put("initPayCount", INIT_PAY);
            info.put("inviteCount", s.state.invitees(me.id).size());
            info.put("initInviteCount", INIT_INVITE);
            info.put("installCount", n.install);
            info.put("initInstallCount", INIT_INSTALL);
            info.put("status", n.received ? 2 : 1);
            JSONObject data = new JSONObject(true);
            data.put("noviceRedbagInfo", info);
            return StubServer.ok(data);
        });

        s.route("/api/novice/share", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String url = s.origin() + "/invite/" + me.id;
            JSONObject data = new JSONObject(true);
            data.put("displayType", 0);
            data.put("shareType", 1);
            data.put("weixin", row("icon", s.origin() + "/share/poster.png", "title", "一起来抢红包", "descript", "新人专享红包，快来领取", "url", url));
            data.put("circle", row("icon", s.origin() + "/share/poster.png", "title", "新人专享红包，快来领取", "descript", "", "url", url));
            return StubServer.ok(data);
        });

        s.route("/api/novice/callBack", req -> {
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            Novice n = novice(me.id);
            synchronized (n) {
                int type = req.intParam("type", 0);
                if (type == 1) n.friend++;
                else if (type == 2) n.circle++;
                else return StubServer.fail(0, "分享类型有误");
            }
            return StubServer.ok(new JSONObject());
        });

        s.route("/api/novice/receive", req -> {
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            Novice n = novice(me.id);
            synchronized (n) {
                if (n.received) return StubServer.fail(0, "新手红包已领取");
                if (n.friend < INIT_FRIEND || n.circle < INIT_CIRCLE || n.pay < INIT_PAY
                        || s.state.invitees(me.id).size() < INIT_INVITE || n.install < INIT_INSTALL) {
                    return StubServer.fail(0, "新手任务尚未全部完成");
                }
                n.received = true;
            }
            s.state.book(me, "新手红包", NOVICE_REWARD, false);
            message(me.id, "新手红包", "恭喜领取新手红包" + NOVICE_REWARD / 100 + "元");
            JSONObject data = new JSONObject(true);
            data.put("point", NOVICE_REWARD);
            return StubServer.ok(data);
        });
    }

    private static Object list(StubServer s, StubServer.Request req, Map<Integer, List<JSONObject>> all) {
        State.User me = s.state.byToken(req.param("token"));
        if (me == null) return StubServer.fail(1003, "请重新登录");
        List<JSONObject> rows = new ArrayList<>(MoneyRoutes.list(all, me.id));
        java.util.Collections.reverse(rows);
        return StubServer.ok(new JSONArray(new ArrayList<Object>(rows)));
    }

    private static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        o.put("createTime", System.currentTimeMillis());
        return o;
    }
}
