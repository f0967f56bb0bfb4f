/*
 * Part of the server stand-in (see StubServer): the shopping and article screens of the older
 * generation. It keeps a small goods catalogue and an article catalogue (the stand-in's database)
 * and answers from them: the 9.9 list (goods at 9.9 yuan or less after the coupon), the search
 * (indexData/2: titles that contain the word, paged; every search counts towards the hot words of
 * getkeyWord), the paged article task list and a shared article's read (paid to the sharer).
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopRoutes {

    static final String[] WORDS = {"T恤", "连衣裙", "牛仔裤", "运动鞋", "保温杯", "数据线", "充电宝", "面膜", "洗发水", "零食"};
    static final String[] KINDS = {"夏季新款", "简约百搭", "加厚耐用", "迷你便携"};
    static final List<JSONObject> GOODS = new ArrayList<>();
    static final List<JSONObject> ARTICLES = new ArrayList<>();
    /** How often each word was searched, for the hot words. */
    static final Map<String, Integer> SEARCHES = new ConcurrentHashMap<>();

    static {
        int id = 1;
        for (String kind : KINDS) {
            for (String word : WORDS) {
                JSONObject g = new JSONObject(true);
                g.put("id", id);
                g.put("activityId", "act" + (1000 + id));
                g.put("itemId", String.valueOf(560000 + id));
                g.put("title", kind + word);
                g.put("pic", "");
                int cents = 990 + (id % 6) * 500;
                g.put("price", String.format("%.2f", cents / 100.0));
                g.put("couponPrice", String.valueOf(1 + id % 5));
                GOODS.add(g);
                id++;
            }
        }
        for (int i = 1; i <= 25; i++) {
            JSONObject a = new JSONObject(true);
            boolean follow = i % 5 == 0;
            a.put("id", i);
            a.put("title", follow ? "公众号任务" + i : "每日好文" + i);
            a.put("subTitle", follow ? "关注后回复暗号即可完成" : "分享到朋友圈，好友阅读即得奖励");
            a.put("icon", "");
            a.put("iconUrl", "");
            a.put("price", String.format("%.2f", 0.05 + (i % 3) * 0.05));
            a.put("totalCount", 100);
            a.put("taskType", follow ? 1 : 0);
            if (follow) {
                a.put("weixinCode", "torrotec_" + i);
                a.put("weixinPrefix", "暗号" + i);
            }
            ARTICLES.add(a);
        }
    }

    private ShopRoutes() {
    }

    static double finalPrice(JSONObject g) {
        return Double.parseDouble(g.getString("price")) - Double.parseDouble(g.getString("couponPrice"));
    }

    /** Page pageIndex (from 1) of the given records: {pageSize: records on this page, hasMore, recordList}. */
    static JSONObject page(List<JSONObject> all, int pageIndex, int pageSize) {
        JSONObject data = StubServer.page(all, pageIndex, pageSize, "recordList");
        data.put("pageSize", data.getJSONArray("recordList").size());
        return data;
    }

    public static void register(final StubServer s) {
        s.route("/taobao-core/api/huitao/androidIndexData/3", req -> {
            List<JSONObject> cheap = new ArrayList<>();
            long lastId = req.intParam("lastPageId", 0);
            int pageIndex = req.intParam("pageIndex", 1);
            for (JSONObject g : GOODS) {
                if (finalPrice(g) <= 9.9) cheap.add(g);
            }
            if (pageIndex > 1 && lastId > 0) {
                // Later pages follow the last record the app has.
                List<JSONObject> after = new ArrayList<>();
                for (JSONObject g : cheap) if (g.getIntValue("id") > lastId) after.add(g);
                JSONObject data = page(after, 1, req.intParam("pageSize", 20));
                return StubServer.ok(data);
            }
            return StubServer.ok(page(cheap, pageIndex, req.intParam("pageSize", 20)));
        });

        s.route("/api/indexData/2", req -> {
            String name = req.param("name") == null ? "" : req.param("name").trim();
            if (name.isEmpty()) return StubServer.fail(1010, "请输入搜索内容");
            SEARCHES.merge(name, 1, Integer::sum);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : GOODS) {
                if (g.getString("title").toLowerCase().contains(name.toLowerCase())) found.add(g);
            }
            return StubServer.ok(page(found, req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
        });

        s.route("/api/getkeyWord", req -> {
            // The catalogue's words, the most searched first.
            List<String> words = new ArrayList<>();
            Collections.addAll(words, WORDS);
            for (String searched : SEARCHES.keySet()) if (!words.contains(searched)) words.add(searched);
            words.sort((a, b) -> SEARCHES.getOrDefault(b, 0) - SEARCHES.getOrDefault(a, 0));
            JSONArray data = new JSONArray();
            for (String w : words.subList(0, Math.min(8, words.size()))) {
                JSONObject o = new JSONObject();
                o.put("name", w);
                data.add(o);
            }
            return StubServer.ok(data);
        });

        s.route("/article/list", req -> {
            State.User me = FriendRoutes.user(s, req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : ARTICLES) {
                JSONObject row = new JSONObject(true);
                row.putAll(a);
                row.put("shareUrl", s.origin() + "/article/read?id=" + a.getIntValue("id")
                        + (me == null ? "" : "&sharer=" + me.id));
                row.put("clickCount", READS.getOrDefault(a.getIntValue("id"), 0));
                row.put("userCount", me == null ? "" : String.valueOf(READS.getOrDefault(a.getIntValue("id") * 100000 + me.id, 0)));
                rows.add(row);
            }
            return StubServer.ok(page(rows, req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
        });

        // A friend opens a shared article: it counts as a read of the article and of the sharer,
        // and pays the sharer the article's price per read, up to the article's totalCount reads.
        s.route("/article/read", req -> {
            int id = req.intParam("id", 0);
            JSONObject a = id >= 1 && id <= ARTICLES.size() ? ARTICLES.get(id - 1) : null;
            synchronized (READS) {
                if (a != null && READS.getOrDefault(id, 0) < a.getIntValue("totalCount")) {
                    READS.merge(id, 1, Integer::sum);
                    if (req.param("sharer") != null) READS.merge(id * 100000 + req.intParam("sharer", 0), 1, Integer::sum);
                    State.User sharer = s.state.byId(req.intParam("sharer", 0));
                    if (sharer != null) {
                        s.state.book(sharer, a.getString("title"), (int) Math.round(Double.parseDouble(a.getString("price")) * 100), false);
                    }
                }
            }
            return new StubServer.Reply(200, "text/html; charset=utf-8", "<html><body>article</body></html>".getBytes("UTF-8"));
        });
    }

    /** Reads per article id, and per (article id * 100000 + sharer id). */
    static final Map<Integer, Integer> READS = new ConcurrentHashMap<>();
}
