/*
 * Stand-in for the app's backend and the offer walls' servers, which can't be had here.
 * One small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1. It keeps users and
 * their state in memory and computes every answer from the request and that state.
 * Each area registers its paths in its own *Routes class (see ROUTES below).
 */
package com.ba.torrotec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Every host the app's code names; each is read by the app from system property "host." + name. */
    static final String[] HOSTS = {
            "api.torrotec.example", "mango.whjinran.com", "203.0.113.10", "203.0.113.13",
            "api.example", "www.article-service.example", "cdn.example",
    };

    /** The route classes: each has a static register(StubServer). */
    static final String[] ROUTES = {
            "com.ba.torrotec.stub.OldRoutes",
            "com.ba.torrotec.stub.SystemRoutes",
            "com.ba.torrotec.stub.HomeRoutes", "com.ba.torrotec.stub.CardRoutes",
            "com.ba.torrotec.stub.WallRoutes", "com.ba.torrotec.stub.MineRoutes", "com.ba.torrotec.stub.MoneyRoutes",
            "com.ba.torrotec.stub.FriendRoutes", "com.ba.torrotec.stub.ShopRoutes",
            "com.ba.torrotec.stub.EricWallRoutes",
    };

    public interface Route {
        /** Returns a String/JSONObject/Map (sent as JSON text), a byte[] or a Reply. */
        Object handle(Request request) throws Exception;
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new ConcurrentHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params = new ConcurrentHashMap<>();
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public byte[] body = new byte[0];
        /** The address the request came from. */
        public String address = "";

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static StubServer instance;

    public final State state = new State();
    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once and points every host setting at it. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
                for (String host : HOSTS) {
                    System.setProperty("host." + host, "127.0.0.1:" + instance.port());
                }
                for (String name : ROUTES) {
                    Class.forName(name).getMethod("register", StubServer.class).invoke(null, instance);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub server failed to start", e);
            }
        }
        // Re-pointed at every call: a test run may hold several Robolectric sandboxes, each with
        // its own server, and the host properties are JVM-wide.
        for (String host : HOSTS) {
            System.setProperty("host." + host, "127.0.0.1:" + instance.port());
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    /** Registers a path such as "/api/system/init". A path ending in "*" matches every path with that prefix. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("msg", "ok");
        o.put("data", data);
        return o;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** Page `page` (from 1) of `size` rows of all: {listKey: the rows, hasMore: 1 when rows follow}. */
    static JSONObject page(List<?> all, int page, int size, String listKey) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        int to = Math.min(all.size(), from + size);
        JSONObject data = new JSONObject(true);
        data.put(listKey, new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        data.put("hasMore", to < all.size() ? 1 : 0);
        return data;
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestURI().getPath());
        req.address = ex.getRemoteAddress().getAddress().getHostAddress();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = req.header("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(req.bodyText(), req.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(req, type);
        }
        Object result;
        int status = 200;
        Route route = find(req.path);
        try {
            result = route == null ? null : route.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply;
        if (route == null) {
            reply = new Reply(404, "text/plain", ("no such path " + req.path).getBytes(StandardCharsets.UTF_8));
        } else if (result instanceof Reply) {
            reply = (Reply) result;
        } else if (result instanceof byte[]) {
            reply = new Reply(status, "application/octet-stream", (byte[]) result);
        } else {
            String text = result instanceof String ? (String) result : JSON.toJSONString(result);
            reply = new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
    }

    private static void parseMultipart(Request req, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find() || head.contains("filename=")) continue;
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            req.params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
