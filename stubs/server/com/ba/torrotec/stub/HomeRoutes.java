/*
 * Part of the server stand-in (see StubServer): the home tab's daily red bag and the invite page.
 * redbag/home (today's state, totals, countdown, rankings, recent red bags), redbag/sign (take
 * today's red bag once a day; an invitee's first one also credits the inviter), redbag/invite
 * (the user's invitees and invite income), redbag/share (what an invite share carries), and the
 * invite link page (/invite?u=<id>, /invite/<id>), which records the visit for State's invites.
 * Everything is computed from the signed-in user, State's users and the red bags kept here.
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

    private HomeRoutes() {
    }

    public static void register(final StubServer s) {
        s.route("/api/redbag/home", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(home(s, me));
        });

        s.route("/api/redbag/sign", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            int point;
            synchronized (RED_BAGS) {
                LocalDate today = LocalDate.now();
                if (taken(me.id, today) != null) return StubServer.fail(1004, "今日红包已领取");
                boolean first = taken(me.id, null) == null;
                point = amount(me.id, today);
                RED_BAGS.addFirst(new RedBag(me.id, today, point));
                me.credit(point);
                MineRoutes.income(me.id, "每日红包", point);
                State.User inviter = me.inviterId == 0 ? null : s.state.byId(me.inviterId);
                if (first && inviter != null) {
                    inviter.credit(inviteReward);
                    MineRoutes.income(inviter.id, "邀请好友", inviteReward);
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
        LocalDate today = LocalDate.now();
        int people = 0;
        int money = 0;
        List<RedBag> recent = new ArrayList<>();
        Map<Integer, Integer> won = new ConcurrentHashMap<>();
        synchronized (RED_BAGS) {
            for (RedBag b : RED_BAGS) {
                if (b.day.equals(today)) {
                    people++;
                    money += b.point;
                }
                if (recent.size() < 20) recent.add(b);
                won.merge(b.userId, b.point, Integer::sum);
            }
        }
        RedBag mine = taken(me.id, today);
        JSONObject data = new JSONObject(true);
        data.put("status", mine == null ? 0 : 1);
        data.put("noviceStatus", MineRoutes.novice(me.id).received ? 2 : 1);
        data.put("totalPeople", people);
        data.put("totalMoney", money);
        data.put("todayPoint", mine == null ? 0 : mine.point);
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
            o.put("title", "<font color=\"#FFE082\">" + u.nickname + "</font> 领取了 " + yuan(b.point) + " 元");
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

    /** A day's red bag for a user: 10 to 200 points, fixed per user and day. */
    static int amount(int userId, LocalDate day) {
        return 10 + (int) ((userId * 31L + day.toEpochDay() * 17L) % 191);
    }

    static String yuan(int point) {
        return String.format("%.2f", point / 100.0);
    }
}
