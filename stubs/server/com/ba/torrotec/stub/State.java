/* Part of the server stand-in (see StubServer): the users it keeps in memory. */
package com.ba.torrotec.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {

    public static final class User {
        public final int id;
        public final String openId;
        public String nickname;
        public String headImg = "";
        public String token;
        public String ticket;
        /** Points the user may spend or withdraw (100 points = 1 yuan unless an area says otherwise). */
        public int mayPoint;
        /** Points earned in all. */
        public int totalPoint;
        public String alipayAccount;
        public String alipayName;
        /** App-wall task points: they need a review before a withdrawal (redbag/init taskPoint). */
        public int taskPoint;
        public int taskTotalPoint;
        /** The WeChat unionId the app sent at sign-in (the official account's follow names it). */
        public String unionId;
        public boolean wxBound;
        /** The user who invited this one, or 0. */
        public int inviterId;

        User(int id, String openId) {
            this.id = id;
            this.openId = openId;
        }
    }

    /** One row of a user's history: what changed the balance, by how many points, when. */
    public static final class Row {
        public final String title;
        public final int point;
        /** True for task points (redbag/init taskPoint), false for the ordinary balance. */
        public final boolean task;
        public final long createTime = System.currentTimeMillis();

        Row(String title, int point, boolean task) {
            this.title = title;
            this.point = point;
            this.task = task;
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(10001);
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<Integer, List<Row>> history = new ConcurrentHashMap<>();
    /** Invite links opened and not yet used: the opening address -> the inviter's id. */
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();

    /**
     * Changes the user's balance by point (a debit when negative) and writes one row to the user's
     * history; false, with nothing changed, when a debit exceeds the balance. task: the task points.
     */
    public boolean book(User u, String title, int point, boolean task) {
        synchronized (u) {
            if (point < 0 && (task ? u.taskPoint : u.mayPoint) < -point) return false;
            if (task) {
                u.taskPoint += point;
                if (point > 0) u.taskTotalPoint += point;
            } else {
                u.mayPoint += point;
                if (point > 0) u.totalPoint += point;
            }
            history(u.id).add(new Row(title, point, task));
        }
        return true;
    }

    /** The user's history, oldest first. */
    public List<Row> history(int userId) {
        return history.computeIfAbsent(userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** An invite link of the inviter was opened from this address. */
    public void visit(String address, int inviterId) {
        if (byId(inviterId) != null) visits.put(address, inviterId);
    }

    /** A new user signed up from this address: the inviter whose link was opened there last, if any. */
    public void invitedFrom(User u, String address) {
        Integer inviter = visits.remove(address);
        if (inviter != null && inviter != u.id) u.inviterId = inviter;
    }

    /** The user signed in with this WeChat openId, created on first sign-in. */
    public synchronized User signIn(String openId, String nickname, String headImg) {
        User user = null;
        for (User u : users.values()) {
            if (u.openId.equals(openId)) user = u;
        }
        if (user == null) {
            user = new User(nextId.getAndIncrement(), openId);
            user.nickname = nickname;
            user.headImg = headImg == null ? "" : headImg;
            users.put(user.id, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.ticket = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    public User byOpenId(String openId) {
        for (User u : users.values()) {
            if (u.openId.equals(openId)) return u;
        }
        return null;
    }

    public User byToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) {
            if (token.equals(u.token) || token.equals(u.ticket)) return u;
        }
        return null;
    }

    public User byId(int id) {
        return users.get(id);
    }

    /** The users this user invited, by id. */
    public List<User> invitees(int inviterId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.inviterId == inviterId) list.add(u);
        }
        list.sort(Comparator.comparingInt(u -> u.id));
        return list;
    }
}
