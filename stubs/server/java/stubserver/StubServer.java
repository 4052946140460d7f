/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: the frame (HttpServer, request parsing, routing, envelope and JSON helpers,
 * placeholder images, outside hosts such as the reverse geocoder).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {

    /** One request: path below /easy/, parameters from query and body, uploaded files. */
    public static class Req {
        String method, host, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String k) { return p.get(k); }
        String get(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        int num(String k, int def) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; }
        }
        double dbl(String k, double def) {
            try { return Double.parseDouble(p.get(k).trim()); } catch (Exception e) { return def; }
        }
    }

    /** A non-JSON answer. */
    static class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    interface Handler { Object handle(Req r); }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, Handler> routes = new HashMap<>();
    final State st;
    /** Uploaded or generated files served below /easy/. */
    final Map<String, byte[]> stored = new HashMap<>();

    StubServer(State st) {
        this.st = st;
        new Accounts(this);
        new Catalog(this);
        new Orders(this);
        new Wallet(this);
        new Content(this);
    }

    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("stub.data", "stubs/server/data/seed.json");
        StubServer s = new StubServer(State.load(path));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newFixedThreadPool(4, run -> {
            Thread t = new Thread(run, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.log("stub server listening on 127.0.0.1:" + port + " with data " + path);
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public List<String> log() {
        synchronized (log) { return new ArrayList<>(log); }
    }

    void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18090);
        start(port);
    }

    void route(String path, Handler handler) { routes.put(path, handler); }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req r = new Req();
        try {
            URI uri = ex.getRequestURI();
            r.method = ex.getRequestMethod();
            r.host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            while (path.contains("//")) path = path.replace("//", "/");
            r.path = URLDecoder.decode(path, "UTF-8");
            parseForm(uri.getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(body, ct, r);
                else if (ct == null || !ct.toLowerCase().contains("json")) parseForm(new String(body, StandardCharsets.ISO_8859_1), r.p);
            }
            synchronized (this) { out = dispatch(r); }
        } catch (Exception e) {
            e.printStackTrace();
            log("error on " + r.path + ": " + e);
            out = res("-4", "服务器错误: " + e.getMessage(), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
    }

    private Object dispatch(Req r) {
        Map<String, String> shown = new LinkedHashMap<>(r.p);
        for (String k : new String[]{"password", "payPassword"}) if (shown.containsKey(k)) shown.put(k, "***");
        log(r.method + " " + r.host + r.path + (shown.isEmpty() ? "" : " " + shown));
        if (r.host.equals("api.map.baidu.com")) return Content.geocode(this, r);
        boolean ours = r.host.startsWith("203.0.113.") || r.host.equals("127.0.0.1") || r.host.equals("localhost");
        if (!ours) return html("<html><body><h3>" + r.host + r.path + "</h3><p>Page placeholder.</p></body></html>");
        if (!r.path.startsWith("/easy/")) return new Raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        String key = r.path.substring("/easy/".length());
        if (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        Handler handler = routes.get(key);
        if (handler == null && key.endsWith(".do")) handler = routes.get(key.substring(0, key.length() - 3));
        if (handler != null) return handler.handle(r);
        byte[] f = stored.get(key);
        if (f != null) return new Raw(200, key.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", f);
        if (r.method.equalsIgnoreCase("GET") || r.method.equalsIgnoreCase("HEAD")) return new Raw(200, "image/png", placeholder(key));
        return res("-4", "unknown endpoint " + key, null);
    }

    static Raw html(String s) { return new Raw(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(dec(k), dec(v));
        }
    }

    private static String dec(String s) {
        // bytes arrive as ISO-8859-1 chars; percent escapes and raw bytes alike are UTF-8
        byte[] raw = URLDecoder.decode(s, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1);
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String name = m.group(1);
            if (head.contains("filename=")) r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ placeholder images

    private final Map<Integer, byte[]> pngs = new HashMap<>();

    byte[] placeholder(String key) {
        int c = 0xC0C0C0 | (key.hashCode() & 0x3F3F3F);
        return pngs.computeIfAbsent(c, col -> {
            try {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, col);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                return bo.toByteArray();
            } catch (IOException e) { throw new RuntimeException(e); }
        });
    }

    // ------------------------------------------------------------------ envelope helpers

    static JsonObject res(String result, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", j(data));
        return o;
    }

    static JsonObject ok(Object data) { return res("0", "成功", data); }
    static JsonObject ok(String msg, Object data) { return res("0", msg, data); }
    static JsonObject err(String msg) { return res("-4", msg, null); }
    static JsonObject noLogin() { return res("-5", "请先登录", null); }

    /** A page of a list, with the paging fields at the top level; data is the page itself. */
    static JsonObject page(Req r, List<?> all) {
        int total = all.size(), size = Math.max(1, r.num("pageSize", Math.max(1, total)));
        int pages = Math.max(1, (total + size - 1) / size);
        int n = Math.max(1, r.num("pageNumber", 1));
        int from = Math.min(total, (n - 1) * size), to = Math.min(total, from + size);
        JsonObject o = ok(new ArrayList<Object>(all.subList(from, to)));
        o.addProperty("pageNumber", n);
        o.addProperty("pageSize", size);
        o.addProperty("total", total);
        o.addProperty("totalPages", pages);
        return o;
    }

    /** Builds a JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) if (e.getValue() != null) o.add(String.valueOf(e.getKey()), j(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    /** A string field of a seed object, "" when absent. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (Exception x) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    static String now() { return fmt(System.currentTimeMillis()); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** A hash as sent by the app (md5 hex), or the md5 of a plain value. */
    static String asHash(String v) {
        if (v == null) return null;
        return v.matches("[0-9a-fA-F]{32}") ? v.toLowerCase() : md5(v);
    }

    /** The user a request's token names, or null. */
    State.User user(Req r) {
        String t = r.get("token");
        return t == null || t.isEmpty() ? null : st.byToken(t);
    }
}
