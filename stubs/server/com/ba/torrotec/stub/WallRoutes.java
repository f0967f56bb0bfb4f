/*
 * Part of the server stand-in (see StubServer): the LB/JH offer-wall servers that the wall SDKs
 * (com.lb.lbsdkwall, com.vellator.jh.wall) call at 203.0.113.10 and 203.0.113.13
 * (paths /LbWall/api/v1/adTask/...), and the APK downloads of their tasks.
 *
 * Answers are the SDK's envelope {"status":1,"msg":payload[,"other":..]}; an error is
 * {"status":0,"msg":text[,"errorCode":n]}. The "data" field is the JSON of the device fields,
 * Base64 encoded (standard, or URL safe with "-_," for "+/="), as com.lb.lbsdkwall.enc.EncryptUtil
 * writes it. The user is the first part of the SDK's "parameter" ("<userId>-<type>-<ratio>").
 * Per user it keeps installs, sign days and rewards; a reward is also credited to the task points
 * of the app user of that id (1 yuan = 100 points), as the wall's call back to the app server would.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WallRoutes {

    private static final String API = "/LbWall/api/v1/adTask/";
    private static final String APK = "/LbWall/apk/";

    /** An offer of the wall. signArr: "day:taste(s):points:howDo;..." (day 1 = the install day). */
    public static final class Task {
        public final int id;
        public final String name;
        public final String pkg;
        public final double installPoint;
        public final int installTaste;
        public final String signArr;
        /** Installs still to be had; 0 means the offer is withdrawn. */
        public final AtomicInteger quota;
        public final AtomicInteger clicks = new AtomicInteger();
        public final AtomicInteger shows = new AtomicInteger();

        Task(int id, String name, String pkg, double installPoint, int installTaste, String signArr, int quota) {
            this.id = id;
            this.name = name;
            this.pkg = pkg;
            this.installPoint = installPoint;
            this.installTaste = installTaste;
            this.signArr = signArr;
            this.quota = new AtomicInteger(quota);
        }

        /** The sign days in signArr order; index 2, 3, ... as the SDK numbers them. */
        List<int[]> days() {
            List<int[]> out = new ArrayList<>();
            if (signArr.isEmpty()) return out;
            int index = 2;
            for (String d : signArr.split(";")) {
                String[] f = d.split(":");
                out.add(new int[]{index++, Integer.parseInt(f[0]), Integer.parseInt(f[1])});
            }
            return out;
        }

        double dayPoint(int index) {
            return Double.parseDouble(signArr.split(";")[index - 2].split(":")[2]);
        }

        double signSum() {
            double sum = 0;
            for (int[] d : days()) sum += dayPoint(d[0]);
            return sum;
        }
    }

    /** A reward the wall paid the user. */
    public static final class Reward {
        public final int taskId;
        public final String type;
        public final int dayIndex;
        public final double point;

        Reward(int taskId, String type, int dayIndex, double point) {
            this.taskId = taskId;
            this.type = type;
            this.dayIndex = dayIndex;
            this.point = point;
        }
    }

    /** A wall user: finished installs (task -> time), credited sign days, rewards. */
    public static final class WallUser {
        public final String id;
        public final Map<Integer, Long> installed = new ConcurrentHashMap<>();
        public final Map<Integer, Set<Integer>> signed = new ConcurrentHashMap<>();
        public final List<Reward> rewards = new ArrayList<>();

        WallUser(String id) {
            this.id = id;
        }

        public synchronized double points() {
            double sum = 0;
            for (Reward r : rewards) sum += r.point;
            return sum;
        }
    }

    public static final Map<Integer, Task> TASKS = new LinkedHashMap<>();
    public static final Map<String, WallUser> USERS = new ConcurrentHashMap<>();
    /** Task ids a device reported as installed outside the wall (filter/pkg), by imei. */
    public static final Map<String, Set<Integer>> FILTERED = new ConcurrentHashMap<>();

    static {
        resetTasks();
    }

    /** The offers of the stand-in wall. */
    public static synchronized void resetTasks() {
        TASKS.clear();
        TASKS.put(101, new Task(101, "阅读星", "com.example.wall.reader", 1.5, 30, "2:20:0.5:打开阅读20秒;3:20:0.5:打开阅读20秒", 100));
        TASKS.put(102, new Task(102, "消消乐", "com.example.wall.game", 2, 60, "", 50));
        TASKS.put(103, new Task(103, "记账本", "com.example.wall.ledger", 1, 30, "2:20:0.3:打开记一笔", 100));
    }

    public static WallUser user(String id) {
        return USERS.computeIfAbsent(id, WallUser::new);
    }

    private WallRoutes() {
    }

    public static void register(StubServer s) {
        s.route(API + "jh/getApp", req -> {
            String id = req.param("id");
            if (empty(id)) return error("缺少应用ID", 0);
            JSONObject app = new JSONObject(true);
            app.put("id", id);
            app.put("name", req.param("packageName"));
            app.put("pointRate", 1);
            app.put("juheOrder", "14");
            JSONObject sizes = new JSONObject();
            sizes.put("14", 20);
            app.put("sizes", sizes);
            return ok(app, null);
        });
        s.route(API + "getApp", req -> {
            String appId = req.param("appId");
            if (empty(appId)) return error("缺少应用ID", 0);
            JSONObject rule = new JSONObject(true);
            rule.put("id", appId);
            rule.put("pointRate", "1");
            rule.put("name", String.valueOf(req.param("packageName")));
            rule.put("callType", 0);
            rule.put("callUrl", "");
            rule.put("unit", "元");
            return ok(rule, null);
        });
        s.route(API + "award/list", req -> {
            JSONObject data = data(req);
            if (data == null) return error("data error", 0);
            String uid = userId(req.param("parameter"));
            if (uid == null) return error("缺少用户标识", 0);
            WallUser u = user(uid);
            Set<Integer> filtered = FILTERED.getOrDefault(data.getString("imei"), new TreeSet<>());
            int pageSize = req.intParam("pageSize", 20);
            JSONArray list = new JSONArray();
            for (Task t : TASKS.values()) {
                if (list.size() >= pageSize) break;
                if (u.installed.containsKey(t.id) || t.quota.get() <= 0 || filtered.contains(t.id)) continue;
                JSONObject o = taskJson(t, req);
                o.put("installPoint", String.valueOf(t.installPoint));
                o.put("installTaste", String.valueOf(t.installTaste));
                o.put("installHowDo", "下载安装并打开体验" + t.installTaste + "秒");
                o.put("installCue", "请打开" + t.name + "体验" + t.installTaste + "秒");
                o.put("finish", 0);
                o.put("depthFinish", 0);
                o.put("depthArr", "");
                o.put("depthSumPoint", 0);
                o.put("adType", 0);
                o.put("installCount", 0);
                o.put("stateJson", "[]");
                t.shows.incrementAndGet();
                list.add(o);
            }
            return ok(list, null);
        });
        s.route(API + "addAward/list", req -> {
            JSONObject data = data(req);
            if (data == null) return error("data error", 0);
            String uid = userId(req.param("parameter"));
            if (uid == null) return error("缺少用户标识", 0);
            WallUser u = user(uid);
            LocalDate today = LocalDate.now();
            JSONArray list = new JSONArray();
            for (Task t : TASKS.values()) {
                Long installedAt = u.installed.get(t.id);
                if (installedAt == null || t.days().isEmpty()) continue;
                int current = dueDay(t, installedAt, today);
                if (current == 0 && !today.isBefore(dayDate(installedAt, lastDay(t)))) continue;
                Set<Integer> done = u.signed.getOrDefault(t.id, new TreeSet<>());
                JSONObject o = taskJson(t, req);
                o.put("allPoint", String.valueOf(t.signSum()));
                o.put("createDate", installedAt);
                o.put("progressState", current);
                o.put("isNowSign", done.contains(current) ? 1 : 0);
                o.put("progressNextDate", "");
                o.put("stateJson", stateJson(done));
                list.add(o);
            }
            return ok(list, String.valueOf(System.currentTimeMillis()));
        });
        s.route(API + "filter/pkg", req -> {
            JSONObject data = data(req);
            if (data == null) return error("data error", 0);
            Set<Integer> set = FILTERED.computeIfAbsent(String.valueOf(data.getString("imei")), k -> new TreeSet<>());
            int n = 0;
            for (String id : String.valueOf(data.getString("ids")).split(";")) {
                if (!id.trim().isEmpty()) {
                    set.add(Integer.parseInt(id.trim()));
                    n++;
                }
            }
            return ok(String.valueOf(n), null);
        });
        s.route(API + "clickCount", req -> count(req, true));
        s.route(API + "showCount", req -> count(req, false));
        s.route(API + "finish", WallRoutes::finish);
        s.route(APK + "*", req -> apk(req));
    }

    private static Object count(StubServer.Request req, boolean click) {
        JSONObject data = data(req);
        if (data == null) return error("data error", 0);
        Task t = TASKS.get(data.getIntValue("taskId"));
        if (t == null) return error("任务不存在", 0);
        if (click && t.quota.get() <= 0) return error("任务已下架", 0);
        (click ? t.clicks : t.shows).incrementAndGet();
        return ok("ok", null);
    }

    private static Object finish(StubServer.Request req) {
        JSONObject data = data(req);
        if (data == null) return error("data error", 0);
        String uid = userId(data.getString("parameter"));
        if (uid == null) return error("缺少用户标识", 0);
        Task t = TASKS.get(data.getIntValue("taskId"));
        if (t == null) return error("任务不存在", 0);
        WallUser u = user(uid);
        int taste = data.getIntValue("taste");
        String type = data.getString("taskType");
        synchronized (u) {
            if ("0".equals(type)) {
                if (u.installed.containsKey(t.id)) return error("任务已完成", 1002);
                if (t.quota.get() <= 0) return error("任务已下架", 1003);
                if (taste < t.installTaste) return error("体验时间不足,请继续体验", 1004);
                t.quota.decrementAndGet();
                u.installed.put(t.id, System.currentTimeMillis());
                return ok(progress(u, t, type, 0, t.installPoint), null);
            } else if ("1".equals(type)) {
                Long installedAt = u.installed.get(t.id);
                int day = installedAt == null ? 0 : dueDay(t, installedAt, LocalDate.now());
                if (day == 0) return error("签到任务已过期", 1001);
                Set<Integer> done = u.signed.computeIfAbsent(t.id, k -> new TreeSet<>());
                if (done.contains(day)) return error("今日已签到", 1002);
                int need = 0;
                for (int[] d : t.days()) if (d[0] == day) need = d[2];
                if (taste < need) return error("体验时间不足,请继续体验", 1004);
                done.add(day);
                return ok(progress(u, t, type, day, t.dayPoint(day)), null);
            }
            return error("任务类型错误", 0);
        }
    }

    /** Credits the reward and answers TaskProgress. */
    private static JSONObject progress(WallUser u, Task t, String type, int day, double point) {
        u.rewards.add(new Reward(t.id, type, day, point));
        try {
            State.User appUser = StubServer.get().state.byId(Integer.parseInt(u.id));
            if (appUser != null) {
                StubServer.get().state.book(appUser, t.name, (int) Math.round(point * 100), true);
                if ("0".equals(type)) MineRoutes.novice(appUser.id).install++;
            }
        } catch (NumberFormatException e) {
            // a wall user that is no app user gets the wall reward only
        }
        JSONObject p = new JSONObject(true);
        p.put("taskId", t.id);
        p.put("taskPoint", String.valueOf(point));
        p.put("taskType", Integer.parseInt(type));
        p.put("progressState", day);
        p.put("stateJson", stateJson(u.signed.getOrDefault(t.id, new TreeSet<>())));
        p.put("updateDate", System.currentTimeMillis());
        return p;
    }

    /** The APK of a task: deterministic bytes per package, with Range support. */
    private static Object apk(StubServer.Request req) {
        String name = req.path.substring(APK.length());
        String pkg = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        Task task = null;
        for (Task t : TASKS.values()) if (t.pkg.equals(pkg)) task = t;
        if (task == null) return new StubServer.Reply(404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[64 * 1024];
        new Random(pkg.hashCode()).nextBytes(all);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, all, 0, 4);
        int from = 0;
        String range = req.header("range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = Math.min(all.length, Integer.parseInt(start.trim()));
        }
        byte[] body = new byte[all.length - from];
        System.arraycopy(all, from, body, 0, body.length);
        StubServer.Reply r = new StubServer.Reply(from > 0 ? 206 : 200, "application/vnd.android.package-archive", body);
        r.headers.put("Accept-Ranges", "bytes");
        if (from > 0) r.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        return r;
    }

    private static JSONObject taskJson(Task t, StubServer.Request req) {
        String host = req.header("host");
        JSONObject o = new JSONObject(true);
        o.put("id", t.id);
        o.put("appName", t.name);
        o.put("adTitle", t.name + " - 新用户专享");
        o.put("appSize", "12.5MB");
        o.put("appPackageName", t.pkg);
        o.put("appPresentUrl", "");
        o.put("appPresent", t.name + "：下载安装后按要求体验即可获得奖励");
        o.put("appDownUrl", "http://" + host + APK + t.pkg + ".apk");
        o.put("appIcon", "");
        o.put("appVersion", "1.0");
        o.put("signArr", t.signArr);
        return o;
    }

    /** The index of the sign day whose date is today, or 0. */
    private static int dueDay(Task t, long installedAt, LocalDate today) {
        for (int[] d : t.days()) {
            if (dayDate(installedAt, d[1]).equals(today)) return d[0];
        }
        return 0;
    }

    private static int lastDay(Task t) {
        List<int[]> days = t.days();
        return days.get(days.size() - 1)[1];
    }

    private static LocalDate dayDate(long installedAt, int day) {
        return Instant.ofEpochMilli(installedAt).atZone(ZoneId.systemDefault()).toLocalDate().plusDays(day - 1);
    }

    private static String stateJson(Set<Integer> done) {
        JSONArray a = new JSONArray();
        for (int i : done) {
            JSONObject o = new JSONObject(true);
            o.put("n", i);
            o.put("s", 1);
            a.add(o);
        }
        return a.toJSONString();
    }

    /** The user id in "<userId>-<type>-<ratio>", or null. */
    static String userId(String parameter) {
        if (empty(parameter)) return null;
        String id = parameter.split("-")[0].trim();
        return id.isEmpty() || "null".equals(id) ? null : id;
    }

    /** Reads "data": Base64 (either alphabet) of the JSON text; null when absent or not JSON. */
    static JSONObject data(StubServer.Request req) {
        String d = req.param("data");
        if (empty(d)) return null;
        try {
            String std = d.trim().replace(' ', '+').replace('-', '+').replace('_', '/').replace(',', '=');
            return JSON.parseObject(new String(Base64.getDecoder().decode(std), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(Object msg, String other) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("msg", msg);
        if (other != null) o.put("other", other);
        return o;
    }

    private static JSONObject error(String msg, int code) {
        JSONObject o = new JSONObject(true);
        o.put("status", 0);
        o.put("msg", msg);
        if (code != 0) o.put("errorCode", code);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
