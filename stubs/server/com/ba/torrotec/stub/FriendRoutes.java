/*
 * Part of the server stand-in (see StubServer): the friend red bags of the older screens
 * (friendShake/list|get|pick|buy, friendNew/redbagData) and the invite page (user/invite).
 * Every user has one red bag per invited friend (users whose inviterId is theirs) and three
 * system friend slots that are bought with points. A bag has a grade; after a pick it moves to
 * the next grade and cools down for REDBAG_TIMES[grade] seconds. friendShake/get fixes the amount,
 * friendShake/pick credits it once.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FriendRoutes {

    /** Cooldown in seconds after a pick, by grade (grade 0 is a new bag). */
    static final long[] REDBAG_TIMES = {0, 60, 300, 1800};
    /** The system friend slots: name and price in points. */
    static final String[] SLOT_NAMES = {"红包好友A", "红包好友B", "红包好友C"};
    static final int[] SLOT_PRICES = {100, 300, 500};

    static final class Bag {
        final int inviteId;
        final String nickname;
        final String headimg;
        String uuid;
        int grade;
        long pickTime;
        /** Amount fixed by the last friendShake/get, -1 when none is waiting for a pick. */
        int pending = -1;
        boolean unlocked;

        Bag(int inviteId, String nickname, String headimg, boolean unlocked) {
            this.inviteId = inviteId;
            this.nickname = nickname;
            this.headimg = headimg;
            this.unlocked = unlocked;
            this.uuid = UUID.randomUUID().toString();
        }
    }

    static final class Area {
        final Map<Integer, Bag> invited = new LinkedHashMap<>();
        final List<Bag> slots = new ArrayList<>();
        /** Points picked from each invited friend's bag. */
        final Map<Integer, Integer> earnedFrom = new LinkedHashMap<>();
    }

    static final Map<Integer, Area> AREAS = new ConcurrentHashMap<>();
    /** The latest picks of all users, newest first. */
    static final LinkedList<JSONObject> WINNERS = new LinkedList<>();

    private FriendRoutes() {
    }

    /** The user of a request: its session cookie or token, else its userId parameter. */
    static State.User user(StubServer s, StubServer.Request req) {
        State.User u = s.state.byToken(req.param("token"));
        if (u == null) u = s.state.byToken(req.header("token"));
        String cookie = req.header("cookie");
        if (u == null && cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && u == null) u = s.state.byToken(part.substring(eq + 1).trim());
            }
        }
        if (u == null && req.param("userId") != null) u = s.state.byId(req.intParam("userId", -1));
        return u;
    }

    static synchronized Area area(StubServer s, State.User me) {
        Area a = AREAS.get(me.id);
        if (a == null) {
            a = new Area();
            for (int i = 0; i < SLOT_NAMES.length; i++) {
                a.slots.add(new Bag(-(i + 1), SLOT_NAMES[i], "", false));
            }
            AREAS.put(me.id, a);
        }
        for (State.User u : s.state.invitees(me.id)) {
            if (!a.invited.containsKey(u.id)) {
                a.invited.put(u.id, new Bag(u.id, u.nickname, u.headImg, true));
            }
        }
        return a;
    }

    static Bag byUuid(Area a, String uuid) {
        for (Bag b : a.invited.values()) if (b.uuid.equals(uuid)) return b;
        for (Bag b : a.slots) if (b.unlocked && b.uuid.equals(uuid)) return b;
        return null;
    }

    static int nextGrade(int grade) {
        return grade + 1 > REDBAG_TIMES.length - 1 ? 1 : grade + 1;
    }

    static JSONObject info(Bag b) {
        JSONObject o = new JSONObject(true);
        o.put("inviteId", b.inviteId);
        o.put("inviteNickname", b.nickname);
        o.put("inviteHeadimg", b.headimg);
        o.put("uuid", b.uuid);
        o.put("grade", b.grade);
        o.put("pickTime", b.pickTime);
        return o;
    }

    public static void register(final StubServer s) {
        s.route("/api/friendShake/list", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1001, "请先登录");
            Area a = area(s, me);
            JSONArray invites = new JSONArray();
            JSONArray systems = new JSONArray();
            synchronized (a) {
                for (Bag b : a.invited.values()) invites.add(info(b));
                for (Bag b : a.slots) {
                    if (b.unlocked) invites.add(info(b));
                    JSONObject o = new JSONObject(true);
                    o.put("inviteId", b.inviteId);
                    o.put("inviteNickname", b.nickname);
                    o.put("point", SLOT_PRICES[-b.inviteId - 1]);
                    o.put("normalInviteHeadimg", b.headimg);
                    o.put("selectInviteHeadimg", b.headimg);
                    o.put("grade", -1);
                    systems.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("inviteRedbagInfos", invites);
            data.put("systemRedbagInfos", systems);
            JSONArray times = new JSONArray();
            for (long t : REDBAG_TIMES) times.add(t);
            data.put("redbagTimes", times);
            return StubServer.ok(data);
        });

        s.route("/api/friendShake/get", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1001, "请先登录");
            Area a = area(s, me);
            synchronized (a) {
                Bag b = byUuid(a, req.param("uuid"));
                if (b == null) return StubServer.fail(1004, "红包不存在");
                if (System.currentTimeMillis() - b.pickTime < REDBAG_TIMES[b.grade] * 1000) {
                    return StubServer.fail(1005, "领取时间没有到");
                }
                boolean slot = b.inviteId < 0;
                b.pending = slot ? SLOT_PRICES[-b.inviteId - 1] / 5 + 5 * b.grade : 10 + 5 * b.grade;
                JSONObject shareInfo = new JSONObject(true);
                shareInfo.put("type", 1);
                shareInfo.put("x", 0);
                shareInfo.put("y", 0);
                shareInfo.put("url", s.origin() + "/share/redbag?inviter=" + me.id);
                shareInfo.put("icon", s.origin() + "/share/poster.png");
                shareInfo.put("title", me.nickname + "邀请你抢好友红包");
                shareInfo.put("descript", "一起来抢红包，抢到的红包可以提现");
                JSONObject point = new JSONObject();
                point.put("point", b.pending);
                JSONObject data = new JSONObject(true);
                // A bought slot is shared as a QR poster (checked on the device), a friend's bag as a link.
                data.put("shareType", slot ? 2 : 1);
                data.put("shareInfo", shareInfo);
                data.put("torroTecInfo", point);
                return StubServer.ok(data);
            }
        });

        s.route("/api/friendShake/pick", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1001, "请先登录");
            Area a = area(s, me);
            synchronized (a) {
                Bag b = byUuid(a, req.param("uuid"));
                if (b == null) return StubServer.fail(1004, "红包不存在");
                if (b.pending < 0 || req.intParam("grade", -1) != b.grade) {
                    return StubServer.fail(1008, "这个红包已经领过了");
                }
                int point = b.pending;
                b.pending = -1;
                s.state.book(me, "好友红包", point, false);
                b.pickTime = System.currentTimeMillis();
                b.grade = nextGrade(b.grade);
                if (b.inviteId >= 0) {
                    Integer before = a.earnedFrom.get(b.inviteId);
                    a.earnedFrom.put(b.inviteId, (before == null ? 0 : before) + point);
                }
                JSONObject winner = new JSONObject(true);
                winner.put("headimg", me.headImg);
                winner.put("nickname", me.nickname);
                winner.put("point", point);
                synchronized (WINNERS) {
                    WINNERS.addFirst(winner);
                    while (WINNERS.size() > 10) WINNERS.removeLast();
                }
                JSONObject data = new JSONObject(true);
                data.put("point", point);
                data.put("mayPoint", me.mayPoint);
                return StubServer.ok(data);
            }
        });

        s.route("/api/friendShake/buy", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1001, "请先登录");
            Area a = area(s, me);
            synchronized (a) {
                int inviteId = req.intParam("inviteId", 0);
                Bag slot = null;
                for (Bag b : a.slots) if (b.inviteId == inviteId) slot = b;
                if (slot == null) return StubServer.fail(1004, "没有这个好友位");
                if (slot.unlocked) return StubServer.fail(1009, "这个好友已经解锁了");
                if (!s.state.book(me, "解锁" + slot.nickname, -SLOT_PRICES[-inviteId - 1], false)) return StubServer.fail(1003, "余额不足，无法解锁");
                slot.unlocked = true;
                slot.uuid = UUID.randomUUID().toString();
                slot.grade = 0;
                slot.pickTime = 0;
                return StubServer.ok(info(slot));
            }
        });

        s.route("/api/friendNew/redbagData", req -> {
            synchronized (WINNERS) {
                return StubServer.ok(new JSONArray(new ArrayList<Object>(WINNERS)));
            }
        });

        s.route("/api/user/invite", req -> {
            State.User me = user(s, req);
            if (me == null) return StubServer.fail(1001, "请先登录");
            Area a = area(s, me);
            JSONArray friends = new JSONArray();
            int total = 0;
            synchronized (a) {
                for (Bag b : a.invited.values()) {
                    Integer earned = a.earnedFrom.get(b.inviteId);
                    JSONObject o = new JSONObject(true);
                    o.put("headimg", b.headimg);
                    o.put("inviteId", b.inviteId);
                    o.put("nickname", b.nickname);
                    o.put("point", earned == null ? 0 : earned);
                    friends.add(o);
                    total += earned == null ? 0 : earned;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("inviteCount", a.invited.size());
            data.put("invitePoint", total);
            data.put("userInviteInfos", friends);
            return StubServer.ok(data);
        });

        // The QR poster background of a system friend's share.
        s.route("/share/poster.png", req -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(72, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0xE6, 0x4A, 0x3B));
            g.fillRect(0, 0, 72, 128);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return new StubServer.Reply(200, "image/png", out.toByteArray());
        });
    }
}
