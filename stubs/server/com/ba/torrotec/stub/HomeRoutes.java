/*
 * Part of the server stand-in (see StubServer): the home tab's daily red bag round and the invite
 * page. redbag/pay (taking part in the day's round costs 1 yuan: from the balance or 淘金币 at once;
 * WeChat pay opens an order on the pay page /pay/wx, which stays unpaid), redbag/home (the user's
 * state in the round, its players and pot, countdown, rankings, recent red bags), redbag/sign
 * (open one's luck share of an ended round; an invitee's first one also credits the inviter),
 * redbag/invite (the user's invitees and invite income), redbag/share (what an invite share
 * carries), and the invite link page (/invite?u=<id>, /invite/<id>), which records the visit for
 * State's invites. A round ends at midnight (or when a test calls endRound); its pot is split by luck (拼手气) among who took part. Everything is computed from the
 * signed-in user, State's users and the rounds and red bags kept here.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {

    /** Points an inviter gets when an invitee takes a first daily red bag. */
    public static volatile int inviteReward = 100;

    /** One red bag taken: who, which day, how many points. */
    public static final class RedBag {
        final int userId;
        final LocalDate day;
        public final int point;

        public RedBag(int userId, LocalDate day, int point) {
            this.userId = userId;
            this.day = day;
            this.point = point;
        }
    }

    /** Every daily red bag taken, newest first. */
    public static final LinkedList<RedBag> RED_BAGS = new LinkedList<>();
    /** Invite income per inviter id, points. */
    static final Map<Integer, Integer> INVITE_INCOME = new ConcurrentHashMap<>();
    /** What taking part in a round costs, points (1 yuan). */
    static final int PRICE = 100;
    /** 淘金币 per user id (100 = 1 yuan); redbag/pay spends them, nothing here grants them. */
    static final Map<Integer, Integer> COINS = new ConcurrentHashMap<>();
    /** WeChat pay order ids, all unpaid: no payment is ever confirmed here. */
    static final Set<String> WX_ORDERS = ConcurrentHashMap.newKeySet();

    /** A day's round: who paid in, and once ended, each one's share and whether it was opened. */
    static final class Round {
        final LocalDate day;
        final List<Integer> players = new ArrayList<>();
        final Map<Integer, Integer> shares = new ConcurrentHashMap<>();
        final List<Integer> opened = new ArrayList<>();

        Round(LocalDate day) {
            this.day = day;
        }
    }

    private static Round current = new Round(LocalDate.now());
    private static final List<Round> ENDED = new ArrayList<>();

    private HomeRoutes() {
    }

    public static void register(final StubServer s) {
        s.route("/api/redbag/home", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(home(s, me));
        });

        s.route("/api/redbag/pay", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            int payType = req.intParam("payType", 0);
            JSONObject data = new JSONObject(true);
            synchronized (RED_BAGS) {
                roll();
                if (current.players.contains(me.id)) return StubServer.fail(1004, "已参与本轮红包");
                if (payType == 1) {
                    String order = UUID.randomUUID().toString().replace("-", "");
                    WX_ORDERS.add(order);
                    data.put("wxpayurl", s.origin() + "/pay/wx?order=" + order);
                    return StubServer.ok(data);
                }
                if (payType == 3) {
                    if (COINS.getOrDefault(me.id, 0) < PRICE) return StubServer.fail(1005, "淘金币不足");
                    COINS.merge(me.id, -PRICE, Integer::sum);
                } else if (payType != 2) {
                    return StubServer.fail(0, "不支持的支付方式");
                } else if (!s.state.book(me, "每日红包", -PRICE, false)) {
                    return StubServer.fail(1005, "余额不足");
                }
                current.players.add(me.id);
            }
            MineRoutes.payPoint.merge(me.id, PRICE, Integer::sum);
            MineRoutes.Novice n = MineRoutes.novice(me.id);
            synchronized (n) {
                n.pay++;
            }
            return StubServer.ok(data);
        });

        s.route("/pay/wx", req -> {
            String order = req.param("order") == null ? "" : req.param("order");
            if (!WX_ORDERS.contains(order)) return new StubServer.Reply(404, "text/plain", new byte[0]);
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>微信支付 1.00 元</h3><p>订单 " + order
                    + "：未支付</p><a href=\"weixin://wap/pay?prepayid=" + order + "\">打开微信支付</a></body></html>";
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        s.route("/api/redbag/sign", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            int point;
            synchronized (RED_BAGS) {
                roll();
                Round round = unopened(me.id);
                if (round == null) return StubServer.fail(1004, "没有待领取的红包");
                boolean first = taken(me.id, null) == null;
                point = round.shares.get(me.id);
                round.opened.add(me.id);
                RED_BAGS.addFirst(new RedBag(me.id, round.day, point));
                s.state.book(me, "每日红包", point, false);
                State.User inviter = me.inviterId == 0 ? null : s.state.byId(me.inviterId);
                if (first && inviter != null) {
                    s.state.book(inviter, "邀请好友", inviteReward, false);
                    INVITE_INCOME.merge(inviter.id, inviteReward, Integer::sum);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("point", point);
            return StubServer.ok(data);
        });

        s.route("/api/redbag/invite", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            JSONArray invitees = new JSONArray();
            for (State.User u : s.state.invitees(me.id)) {
                JSONObject o = new JSONObject(true);
                o.put("userId", u.id);
                o.put("nickname", u.nickname);
                o.put("headimg", u.headImg);
                o.put("status", taken(u.id, null) != null ? 1 : 0);
                invitees.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("point", INVITE_INCOME.getOrDefault(me.id, 0));
            data.put("count", invitees.size());
            data.put("userInviteInfos", invitees);
            return StubServer.ok(data);
        });

        s.route("/api/redbag/share", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(shareData(s, me, "每日红包，天天都能领",
                    me.nickname + "邀请你一起领每日红包"));
        });

        // The invite link (/invite?u=<id>, /invite/<id>): the next new user who signs up from the
        // address that opened it becomes the inviter's invitee.
        StubServer.Route invite = req -> {
            int id = req.path.startsWith("/invite/") ? parseId(req.path.substring(8)) : req.intParam("u", -1);
            State.User inviter = s.state.byId(id);
            if (inviter != null) s.state.visit(req.address, inviter.id);
            String who = inviter == null ? "好友" : inviter.nickname;
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + who
                    + " 邀请你领每日红包</h3></body></html>";
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        };
        s.route("/invite", invite);
        s.route("/invite/*", invite);
    }

    private static int parseId(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The invite link of a user (what the QR card encodes and the shares carry). */
    public static String inviteLink(StubServer s, State.User me) {
        return s.origin() + "/invite?u=" + me.id;
    }

    /** A share answer: displayType 2 lets the user pick WeChat or Moments. */
    static JSONObject shareData(StubServer s, State.User me, String title, String descript) {
        JSONObject info = new JSONObject(true);
        info.put("icon", me.headImg == null ? "" : me.headImg);
        info.put("title", title);
        info.put("descript", descript);
        info.put("url", inviteLink(s, me));
        JSONObject data = new JSONObject(true);
        data.put("displayType", 2);
        data.put("shareType", 0);
        data.put("weixin", info);
        data.put("circle", info);
        return data;
    }

    private static JSONObject home(StubServer s, State.User me) {
        List<RedBag> recent = new ArrayList<>();
        Map<Integer, Integer> won = new ConcurrentHashMap<>();
        int people;
        Round waiting;
        boolean playing;
        synchronized (RED_BAGS) {
            roll();
            for (RedBag b : RED_BAGS) {
                if (recent.size() < 20) recent.add(b);
                won.merge(b.userId, b.point, Integer::sum);
            }
            people = current.players.size();
            waiting = unopened(me.id);
            playing = current.players.contains(me.id);
        }
        JSONObject data = new JSONObject(true);
        // 2 = a luck share of an ended round waits to be opened, 1 = in this round, 0 = not yet.
        data.put("status", waiting != null ? 2 : playing ? 1 : 0);
        data.put("noviceStatus", MineRoutes.novice(me.id).received ? 2 : 1);
        data.put("totalPeople", people);
        data.put("totalMoney", people * PRICE);
        data.put("todayPoint", waiting == null ? 0 : waiting.shares.get(me.id));
        data.put("mayPoint", me.mayPoint);
        data.put("mayCoin", COINS.getOrDefault(me.id, 0));
        LocalDateTime now = LocalDateTime.now();
        data.put("remainTime", now.toLocalDate().plusDays(1).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        data.put("qrCode", inviteLink(s, me));

        List<Map.Entry<Integer, Integer>> luck = new ArrayList<>(won.entrySet());
        luck.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JSONArray luckRanks = new JSONArray();
        for (Map.Entry<Integer, Integer> e : luck) {
            State.User u = s.state.byId(e.getKey());
            if (u == null || luckRanks.size() >= 10) continue;
            luckRanks.add(row(u, 0, e.getValue()));
        }
        data.put("luckRanks", luckRanks);

        List<State.User> inviters = new ArrayList<>(s.state.users.values());
        inviters.removeIf(u -> s.state.invitees(u.id).isEmpty());
        inviters.sort(Comparator.comparingInt((State.User u) -> s.state.invitees(u.id).size()).reversed());
        JSONArray inviteRanks = new JSONArray();
        for (State.User u : inviters) {
            if (inviteRanks.size() < 10) inviteRanks.add(row(u, s.state.invitees(u.id).size(), 0));
        }
        data.put("inviteRanks", inviteRanks);

        JSONArray dynamics = new JSONArray();
        for (RedBag b : recent) {
            State.User u = s.state.byId(b.userId);
            if (u == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("headimg", u.headImg);
            o.put("nickname", u.nickname);
            o.put("point", b.point);
            // the marquee shows the nickname, then the title
            o.put("title", "领取了 <font color=\"#FFE082\">" + yuan(b.point) + "</font> 元");
            dynamics.add(o);
        }
        data.put("dynamics", dynamics);
        return data;
    }

    private static JSONObject row(State.User u, int count, int point) {
        JSONObject o = new JSONObject(true);
        o.put("headimg", u.headImg);
        o.put("nickname", u.nickname);
        o.put("count", count);
        o.put("point", point);
        return o;
    }

    /** The red bag the user took on that day (any day when day is null), or null. */
    static RedBag taken(int userId, LocalDate day) {
        synchronized (RED_BAGS) {
            for (RedBag b : RED_BAGS) {
                if (b.userId == userId && (day == null || b.day.equals(day))) return b;
            }
        }
        return null;
    }

    /** Ends the round of an earlier day (the round's clock is midnight). Holds RED_BAGS. */
    private static void roll() {
        if (current.day.isBefore(LocalDate.now())) endRound();
    }

    /**
     * Ends the current round and opens the next: the pot (1 yuan a player) is split by luck, each
     * share random between 1 point and twice the mean of what is left, the last one taking the rest.
     * Called at midnight; a test may call it to end the round early.
     */
    public static void endRound() {
        synchronized (RED_BAGS) {
            Round round = current;
            Random random = new Random(round.day.toEpochDay() * 31 + round.players.size());
            int left = round.players.size() * PRICE;
            for (int i = 0; i < round.players.size(); i++) {
                int rest = round.players.size() - i;
                int share = rest == 1 ? left : 1 + random.nextInt(Math.max(1, 2 * left / rest - 1));
                round.shares.put(round.players.get(i), share);
                left -= share;
            }
            ENDED.add(round);
            current = new Round(LocalDate.now());
        }
    }

    /** The ended round whose share the user has not opened yet, or null. Holds RED_BAGS. */
    private static Round unopened(int userId) {
        for (Round r : ENDED) {
            if (r.shares.containsKey(userId) && !r.opened.contains(userId)) return r;
        }
        return null;
    }

    static String yuan(int point) {
        return String.format("%.2f", point / 100.0);
    }
}
