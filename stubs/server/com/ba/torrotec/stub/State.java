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
        public boolean wxBound;
        /** The user who invited this one, or 0. */
        public int inviterId;

        User(int id, String openId) {
            this.id = id;
            this.openId = openId;
        }

        /** Adds earned points. */
        public synchronized void credit(int points) {
            mayPoint += points;
            totalPoint += points;
        }

        /** Spends points; false when the balance is too low. */
        public synchronized boolean spend(int points) {
            if (points > mayPoint) return false;
            mayPoint -= points;
            return true;
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(10001);
    public final Map<Integer, User> users = new ConcurrentHashMap<>();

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
