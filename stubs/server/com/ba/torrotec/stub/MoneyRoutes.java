/*
 * Part of the server stand-in (see StubServer): withdrawals and reviews of the tab generation
 * (orderExtra/alipay, orderExtra/wxpay, orderExtra/init, orderExtra/review, user/withdraw,
 * user/review). Answers are computed from the user's balance, task points (the review balance)
 * and bindings in State and from the records kept here per user.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MoneyRoutes {

    /** Withdrawals up to the balance need no review up to this many points (redbag/init limitPoint). */
    public static volatile int limitPoint = 5000;
    /** The review amounts in points, ShenHeDetail's thresholds by position; orderExtra/review's type n asks for REVIEW_AMOUNTS[n - 1]. */
    static final int[] REVIEW_AMOUNTS = {1000, 3000, 5000, 10000, 20000, 50000};

    private static final Map<Integer, List<JSONObject>> withdrawals = new ConcurrentHashMap<>();
    private static final Map<Integer, List<JSONObject>> reviews = new ConcurrentHashMap<>();

    private MoneyRoutes() {
    }

    public static void register(final StubServer s) {
        s.route("/api/orderExtra/alipay", req -> withdraw(s, req, 1));
        s.route("/api/orderExtra/wxpay", req -> withdraw(s, req, 2));

        s.route("/api/user/withdraw", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(page(list(withdrawals, me.id), req));
        });

        s.route("/api/orderExtra/init", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            JSONArray amounts = new JSONArray();
            for (int i = 0; i < REVIEW_AMOUNTS.length; i++) {
                JSONObject a = new JSONObject(true);
                a.put("point", REVIEW_AMOUNTS[i]);
                a.put("type", i + 1);
                amounts.add(a);
            }
            JSONObject data = new JSONObject(true);
            data.put("amountInfos", amounts);
            return StubServer.ok(data);
        });

        s.route("/api/orderExtra/review", req -> {
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            int type = req.intParam("type", 0);
            if (type < 1 || type > REVIEW_AMOUNTS.length) return StubServer.fail(0, "审核金额有误");
            int amount = REVIEW_AMOUNTS[type - 1];
            if (!s.state.book(me, "审核提现", -amount, true)) return StubServer.fail(0, "审核余额不足");
            JSONObject record = new JSONObject(true);
            record.put("point", amount);
            record.put("createTime", System.currentTimeMillis());
            record.put("status", 0);
            list(reviews, me.id).add(record);
            MineRoutes.message(me.id, "审核提交成功", "您提交的" + amount / 100 + "元审核申请正在处理中");
            return StubServer.ok(new JSONObject());
        });

        s.route("/api/user/review", req -> {
            State.User me = s.state.byToken(req.param("token"));
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(page(list(reviews, me.id), req));
        });
    }

    /**
     * A withdrawal of "point" points to Alipay (payType 1) or WeChat (payType 2). The codes match
     * TiXianActivity: 1004 no Alipay account bound, 1005 no real name bound, 0 any other refusal.
     */
    private static Object withdraw(StubServer s, StubServer.Request req, int payType) {
        if (!signedWith(req, ApiConfig.signSecret)) return StubServer.fail(1001, "签名错误");
        State.User me = s.state.byToken(req.param("token"));
        if (me == null) return StubServer.fail(1003, "请重新登录");
        if (payType == 1 && empty(me.alipayAccount)) return StubServer.fail(1004, "请先绑定支付宝账户");
        if (payType == 1 && empty(me.alipayName)) return StubServer.fail(1005, "请先填写支付宝实名");
        if (payType == 2 && !me.wxBound) return StubServer.fail(0, "请先关注微信公众号");
        int point = req.intParam("point", 0);
        if (point < 100) return StubServer.fail(0, "提现最低1.00元");
        if (!s.state.book(me, (payType == 1 ? "支付宝" : "微信") + "提现", -point, false)) return StubServer.fail(0, "余额不足");
        JSONObject record = new JSONObject(true);
        record.put("type", payType);
        record.put("point", point);
        record.put("status", 1);
        record.put("error", "");
        record.put("createTime", System.currentTimeMillis());
        list(withdrawals, me.id).add(record);
        MineRoutes.message(me.id, "提现成功", (payType == 1 ? "支付宝" : "微信") + "提现" + point / 100.0 + "元已到账");
        JSONObject data = new JSONObject(true);
        data.put("point", point);
        return StubServer.ok(data);
    }

    private static boolean signedWith(StubServer.Request req, String key) {
        try {
            return SignUtil.isSignatureValid(new HashMap<>(req.params), key);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static List<JSONObject> list(Map<Integer, List<JSONObject>> all, int userId) {
        return all.computeIfAbsent(userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** One page (pageIndex, pageSize from the request) of rows, newest first, with hasMore. */
    static JSONObject page(List<JSONObject> rows, StubServer.Request req) {
        List<JSONObject> newestFirst;
        synchronized (rows) {
            newestFirst = new ArrayList<>(rows);
        }
        java.util.Collections.reverse(newestFirst);
        return StubServer.page(newestFirst, Math.max(1, req.intParam("pageIndex", 1)),
                Math.max(1, req.intParam("pageSize", 20)), "recordList");
    }
}
