/*
 * Part of the server stand-in (see StubServer): the EricWall server (host mango.whjinran.com,
 * paths /ericwall/api/...) that com.telvitix.ericwall.EricWallManager calls, and the app API's
 * /api/user/channel (the user's offer-wall rewards).
 *
 * EricWall answers are {code, msg, data}; code 1 is success. Every request carries appKey,
 * packageName, deviceId, param ("<userId>-<model>-<value>", whom to credit), pointModel (1: points
 * times pointValue, 2: pointValue points per step) and pointValue. Per user it keeps the day each
 * task was installed and the days it was signed; a finished step is credited to the task points
 * of the app user of that id, as the wall's call back to the app server would, and kept as a record.
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class EricWallRoutes {

    private static final String API = "/ericwall/api/";

    /** A task of the wall. Points are app points (100 = 1 yuan) at pointModel 1, value 1. */
    public static final class Task {
        public final int id;
        public final String name;
        public final String pkg;
        public final int installPoint;
        public final int signPoint;
        public final int otherPoint;
        /** Seconds the app must be used for the install step and for a sign step. */
        public final long useSeconds;
        public final long signSeconds;
        /** Sign days after the install day. */
        public final int signDays;
        /** Size of its APK in bytes. */
        public final int apkSize;
        public final int color;

        Task(int id, String name, String pkg, int installPoint, int signPoint, int otherPoint,
             long useSeconds, long signSeconds, int signDays, int apkSize, int color) {
            this.id = id;
            this.name = name;
            this.pkg = pkg;
            this.installPoint = installPoint;
            this.signPoint = signPoint;
            this.otherPoint = otherPoint;
            this.useSeconds = useSeconds;
            this.signSeconds = signSeconds;
            this.signDays = signDays;
            this.apkSize = apkSize;
            this.color = color;
        }
    }

    /** A reward paid to a user. */
    public static final class Record {
        public final int taskId;
        public final String taskName;
        /** 0 install, 1 sign. */
        public final int taskType;
        public final int point;
        public final long createTime;

        Record(int taskId, String taskName, int taskType, int point, long createTime) {
            this.taskId = taskId;
            this.taskName = taskName;
            this.taskType = taskType;
            this.point = point;
            this.createTime = createTime;
        }
    }

    /** What one user did on the wall. */
    public static final class WallUser {
        /** task id -> install day */
        public final Map<Integer, LocalDate> installed = new ConcurrentHashMap<>();
        /** task id -> days signed */
        public final Map<Integer, List<LocalDate>> signed = new ConcurrentHashMap<>();
        public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());
    }

    public static final Map<Integer, Task> TASKS = new LinkedHashMap<>();
    public static final Map<Integer, WallUser> USERS = new ConcurrentHashMap<>();

    static {
        TASKS.put(1, new Task(1, "米粒阅读", "com.example.ericwall.reader", 150, 30, 50, 30, 20, 3, 96 * 1024, 0xE5483D));
        TASKS.put(2, new Task(2, "天天记步", "com.example.ericwall.steps", 100, 20, 30, 60, 20, 2, 64 * 1024, 0x2EAE5C));
        TASKS.put(3, new Task(3, "趣味拼图", "com.example.ericwall.puzzle", 850, 50, 80, 180, 30, 3, 128 * 1024, 0x3D7AE5));
    }

    private EricWallRoutes() {
    }

    public static WallUser user(int userId) {
        return USERS.computeIfAbsent(userId, id -> new WallUser());
    }

    public static void register(final StubServer s) {
        s.route(API + "init", req -> {
            String appKey = req.param("appKey");
            if (appKey == null || appKey.trim().isEmpty()) return StubServer.fail(1001, "appKey不能为空");
            JSONObject data = new JSONObject(true);
            data.put("serverTime", System.currentTimeMillis());
            return StubServer.ok(data);
        });

        s.route(API + "task/list", req -> {
            if (empty(req.param("appKey"))) return StubServer.fail(1001, "appKey不能为空");
            State.User me = appUser(s, req);
            List<JSONObject> all = new ArrayList<>();
            for (Task t : TASKS.values()) {
                if (me != null && user(me.id).installed.containsKey(t.id)) continue;
                all.add(bean(req, t, 0));
            }
            return page(req, all);
        });

        s.route(API + "task/signList", req -> {
            if (empty(req.param("appKey"))) return StubServer.fail(1001, "appKey不能为空");
            State.User me = appUser(s, req);
            List<JSONObject> all = new ArrayList<>();
            if (me != null) {
                WallUser u = user(me.id);
                for (Task t : TASKS.values()) {
                    if (signDue(u, t) != null) all.add(bean(req, t, 1));
                }
            }
            return page(req, all);
        });

        s.route(API + "task/apk", req -> {
            Task t = TASKS.get(req.intParam("taskId", 0));
            if (t == null) return new StubServer.Reply(404, "text/plain", "no such task".getBytes(StandardCharsets.UTF_8));
            return new StubServer.Reply(200, "application/vnd.android.package-archive", apk(t));
        });

        s.route(API + "task/icon", req -> {
            Task t = TASKS.get(req.intParam("taskId", 0));
            if (t == null) return new StubServer.Reply(404, "text/plain", "no such task".getBytes(StandardCharsets.UTF_8));
            return new StubServer.Reply(200, "image/png", png(t, req.intParam("shot", 0)));
        });

        s.route(API + "task/complete", req -> {
            if (empty(req.param("appKey"))) return StubServer.fail(1001, "appKey不能为空");
            State.User me = appUser(s, req);
            if (me == null) return StubServer.fail(1002, "用户参数错误");
            Task t = TASKS.get(req.intParam("taskId", 0));
            if (t == null) return StubServer.fail(1003, "任务不存在");
            WallUser u = user(me.id);
            int type = req.intParam("taskType", 0);
            int point;
            synchronized (u) {
                if (type == 0) {
                    if (u.installed.containsKey(t.id)) return StubServer.fail(1004, "任务已完成");
                    point = points(req, t.installPoint);
                    u.installed.put(t.id, LocalDate.now());
                } else if (type == 1) {
                    LocalDate due = signDue(u, t);
                    if (due == null) return StubServer.fail(1005, "今天没有这个签到任务");
                    point = points(req, t.signPoint);
                    u.signed.computeIfAbsent(t.id, k -> new ArrayList<>()).add(due);
                } else {
                    return StubServer.fail(1006, "任务类型错误");
                }
                u.records.add(new Record(t.id, t.name, type, point, System.currentTimeMillis()));
            }
            s.state.book(me, t.name + (type == 0 ? " 安装体验" : " 签到"), point, true);
            if (type == 0) MineRoutes.novice(me.id).install++;
            JSONObject data = new JSONObject(true);
            data.put("taskId", t.id);
            data.put("point", point);
            data.put("mayPoint", me.mayPoint);
            return StubServer.ok(data);
        });

        // The app API: the signed-in user's offer-wall rewards, newest first.
        s.route("/api/user/channel", req -> {
            State.User me = FriendRoutes.user(s, req);
            if (!SystemRoutes.signed(req)) return StubServer.fail(1001, "签名错误");
            if (me == null) return StubServer.fail(1003, "请重新登录");
            List<Record> all;
            synchronized (user(me.id).records) {
                all = new ArrayList<>(user(me.id).records);
            }
            Collections.reverse(all);
            int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            JSONArray list = new JSONArray();
            for (Record r : all.subList(from, to)) {
                JSONObject o = new JSONObject(true);
                o.put("taskName", r.taskName + (r.taskType == 1 ? " 签到" : " 安装体验"));
                o.put("channel", "EricWall");
                o.put("point", r.point);
                o.put("createTime", r.createTime);
                list.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("recordList", list);
            data.put("hasMore", to < all.size() ? 1 : 0);
            return StubServer.ok(data);
        });
    }

    /** The day a sign step of the task is due today for the user, or null. */
    private static LocalDate signDue(WallUser u, Task t) {
        LocalDate installedOn = u.installed.get(t.id);
        LocalDate today = LocalDate.now();
        if (installedOn == null || !installedOn.isBefore(today)) return null;
        if (today.isAfter(installedOn.plusDays(t.signDays))) return null;
        List<LocalDate> days = u.signed.get(t.id);
        if (days != null && days.contains(today)) return null;
        return today;
    }

    /** The app user named by param "<userId>-<model>-<value>". */
    private static State.User appUser(StubServer s, StubServer.Request req) {
        String param = req.param("param");
        if (param == null) return null;
        try {
            return s.state.byId(Integer.parseInt(param.split("-")[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int points(StubServer.Request req, int base) {
        float value;
        try {
            value = Float.parseFloat(req.param("pointValue"));
        } catch (Exception e) {
            value = 1f;
        }
        return req.intParam("pointModel", 1) == 2 ? Math.round(value) : Math.round(base * value);
    }

    private static JSONObject bean(StubServer.Request req, Task t, int type) {
        String base = "http://" + req.header("host") + API;
        JSONObject o = new JSONObject(true);
        int install = points(req, t.installPoint);
        int sign = points(req, t.signPoint);
        int other = points(req, t.otherPoint);
        o.put("taskID", t.id);
        o.put("taskName", t.name);
        o.put("taskIcon", base + "task/icon?taskId=" + t.id);
        o.put("taskSize", String.format("%.2f", t.apkSize / 1024f / 1024f));
        o.put("taskDescription", t.name + "：下载安装后打开使用，按步骤领取红包。");
        JSONArray shots = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            JSONObject pic = new JSONObject();
            pic.put("pic", base + "task/icon?taskId=" + t.id + "&shot=" + i);
            shots.add(pic);
        }
        o.put("taskHumbnail", shots.toJSONString());
        o.put("taskStepTip", "打开" + t.name + "并使用" + t.useSeconds + "秒");
        o.put("taskPackageName", t.pkg);
        o.put("taskDownUrl", base + "task/apk?taskId=" + t.id);
        o.put("taskType", type);
        o.put("taskTotalPoint", install + sign + other);
        o.put("firstInstallPoint", install);
        o.put("firstSignPoint", sign);
        o.put("otherPoint", other);
        o.put("signPoint", sign);
        o.put("signDes", "打开" + t.name + "使用" + t.signSeconds + "秒");
        o.put("taskLeftTime", t.useSeconds);
        o.put("taskSignLeftTime", t.signSeconds);
        o.put("isCurrentApp", 0);
        return o;
    }

    private static JSONObject page(StubServer.Request req, List<JSONObject> all) {
        return StubServer.ok(StubServer.page(all, Math.max(1, req.intParam("page", 1)),
                Math.max(1, req.intParam("size", 20)), "list"));
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** A zip (the APK container) naming the task's package, padded to the task's size. */
    private static byte[] apk(Task t) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/ericwall-task.txt"));
            zip.write(("package=" + t.pkg + "\nname=" + t.name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] pad = new byte[t.apkSize];
            for (int i = 0; i < pad.length; i++) pad[i] = (byte) (i * 31 + t.id);
            ZipEntry data = new ZipEntry("assets/data.bin");
            data.setMethod(ZipEntry.STORED);
            data.setSize(pad.length);
            CRC32 crc = new CRC32();
            crc.update(pad);
            data.setCrc(crc.getValue());
            zip.putNextEntry(data);
            zip.write(pad);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The task's colour as its icon (shot 0) or a screenshot (shot 1, 2). */
    private static byte[] png(Task t, int shot) throws Exception {
        int w = shot == 0 ? 96 : 180;
        int h = shot == 0 ? 96 : 320;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(t.color));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 4, h / 4 + shot * 10, w / 2, h / 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
