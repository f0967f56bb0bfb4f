/*
 * Part of the server stand-in (see StubServer): the card tab's flip game. card/init (chances left,
 * today's share states, leaderboard), card/share (what a card share carries), card/callBack (a
 * credited share grants one chance, once a day per kind: 1 = WeChat friend, 2 = Moments),
 * card/find (spends a chance and opens a round under a new key, with the swap steps),
 * card/success (the round's key wins: points added to the user) and card/failed (the round's key
 * is closed as lost). State is kept per user id.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CardRoutes {

    /** Chances a user has before any share. Tests may change it. */
    public static volatile int startChances = 1;

    /** One user's game state. */
    public static final class Player {
        public int chances = startChances;
        /** The day each share kind ("1", "2") was last credited. */
        final Map<String, LocalDate> sharedOn = new ConcurrentHashMap<>();
        /** Keys of rounds found but not yet ended. */
        final List<String> openKeys = new ArrayList<>();
        /** Points won in all. */
        public int won;
    }

    static final Map<Integer, Player> PLAYERS = new ConcurrentHashMap<>();

    private CardRoutes() {
    }

    public static Player player(int userId) {
        return PLAYERS.computeIfAbsent(userId, id -> new Player());
    }

    public static void register(final StubServer s) {
        s.route("/api/card/init", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            Player p = player(me.id);
            LocalDate today = LocalDate.now();
            JSONObject data = new JSONObject(true);
            synchronized (p) {
                data.put("cardMayCount", p.chances);
                data.put("friendStatus", today.equals(p.sharedOn.get("1")) ? 1 : 0);
                data.put("circleStatus", today.equals(p.sharedOn.get("2")) ? 1 : 0);
            }
            List<Map.Entry<Integer, Player>> ranked = new ArrayList<>(PLAYERS.entrySet());
            ranked.removeIf(e -> e.getValue().won <= 0);
            ranked.sort((a, b) -> b.getValue().won - a.getValue().won);
            JSONArray ranks = new JSONArray();
            for (Map.Entry<Integer, Player> e : ranked) {
                State.User u = s.state.byId(e.getKey());
                if (u == null || ranks.size() >= 10) continue;
                JSONObject o = new JSONObject(true);
                o.put("headimg", u.headImg);
                o.put("nickname", u.nickname);
                o.put("point", e.getValue().won);
                ranks.add(o);
            }
            data.put("cardRankInfos", ranks);
            return StubServer.ok(data);
        });

        s.route("/api/card/share", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            return StubServer.ok(HomeRoutes.shareData(s, me, "翻牌找红包，分享就有机会",
                    me.nickname + "邀请你来翻牌找红包"));
        });

        s.route("/api/card/callBack", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String type = req.param("type");
            if (!"1".equals(type) && !"2".equals(type)) return StubServer.fail(1004, "分享类型错误");
            Player p = player(me.id);
            synchronized (p) {
                if (LocalDate.now().equals(p.sharedOn.get(type))) return StubServer.fail(1005, "今日已分享过");
                p.sharedOn.put(type, LocalDate.now());
                p.chances++;
                JSONObject data = new JSONObject(true);
                data.put("cardMayCount", p.chances);
                return StubServer.ok(data);
            }
        });

        s.route("/api/card/find", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            Player p = player(me.id);
            String key;
            synchronized (p) {
                if (p.chances <= 0) return StubServer.fail(1006, "翻牌次数已用完");
                p.chances--;
                key = UUID.randomUUID().toString().replace("-", "");
                p.openKeys.add(key);
            }
            JSONArray steps = new JSONArray();
            steps.add(step(2, 4, 600));
            steps.add(step(3, 5, 500));
            steps.add(step(3, 6, 400));
            JSONObject data = new JSONObject(true);
            data.put("key", key);
            data.put("cardParamsInfos", steps);
            return StubServer.ok(data);
        });

        s.route("/api/card/success", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String key = req.param("key");
            Player p = player(me.id);
            int point;
            synchronized (p) {
                if (key == null || !p.openKeys.remove(key)) return StubServer.fail(1007, "本轮已结束");
                point = prize(key);
                p.won += point;
            }
            s.state.book(me, "翻牌红包", point, false);
            MineRoutes.card(me.id, "翻牌红包", point);
            JSONObject data = new JSONObject(true);
            data.put("point", point);
            return StubServer.ok(data);
        });

        s.route("/api/card/failed", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            String key = req.param("key");
            Player p = player(me.id);
            synchronized (p) {
                if (key == null || !p.openKeys.remove(key)) return StubServer.fail(1007, "本轮已结束");
                JSONObject data = new JSONObject(true);
                data.put("cardMayCount", p.chances);
                return StubServer.ok(data);
            }
        });
    }

    private static JSONObject step(int min, int max, int ms) {
        JSONObject o = new JSONObject(true);
        o.put("minCount", min);
        o.put("maxCount", max);
        o.put("cardTimes", ms);
        return o;
    }

    /** The points a round's key wins: 20 to 200, fixed by the key. */
    public static int prize(String key) {
        return 20 + Math.floorMod(key.hashCode(), 181);
    }
}
