// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the replacement server: binds 127.0.0.1, parses the app's requests (raw query
 * string, multipart body fields), routes {@code /cowboy-api/api/<path>} to the handlers of
 * {@link Account}, {@link Catalog}, {@link Shop} and {@link Mine}, and wraps every answer in the
 * envelope {@code {"code":0,"msg":"ok","data":...}} (code 1 = refused, code 999 = log in first).
 * It also answers the H5 pages the app opens and every {@code /img/...} URL with a PNG.
 *
 * Test hooks (the only test-only paths):
 * {@code GET /test/sms?account=<phone>} gives as data the last SMS code sent to that phone
 * (code 1 if none was sent); {@code POST /test/reset} reloads the state from seed.json.
 */
public final class StubServer {
    static final String API = "/cowboy-api/api/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static ExecutorService pool;
    private static int port;

    static {
        Account.register();
        Catalog.register();
        Shop.register();
        Mine.register();
    }

    private StubServer() {
    }

    /** One endpoint: its handler returns the envelope's data, or throws {@link ApiError}. */
    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean member;
        final Handler handler;

        Route(boolean member, Handler handler) {
            this.member = member;
            this.handler = handler;
        }
    }

    /** A refused request: code 1 with a readable message, or 999 when a member is needed. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static ApiError refuse(String msg) {
        return new ApiError(1, msg);
    }

    /** Registers a path that anybody may call. */
    static void open(String path, Handler h) {
        ROUTES.put(path, new Route(false, h));
    }

    /** Registers a member path: without a valid token or memberId it answers 999. */
    static void member(String path, Handler h) {
        ROUTES.put(path, new Route(true, h));
    }

    /** Starts the server (port 0 = any free port) and returns its port; a second call returns the running port. */
    public static synchronized int start(int wanted) {
        if (server != null) {
            return port;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", StubServer::exchange);
            s.start();
            server = s;
            port = s.getAddress().getPort();
            synchronized (State.LOCK) {
                State.get();
            }
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind 127.0.0.1:" + wanted, e);
        }
    }

    /** Stops the server if it runs; the state is kept until the next reset. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + p + API);
        Thread.currentThread().join();
    }

    /** Absolute base of this server, used to turn the seed's relative image paths into URLs. */
    static String base() {
        return "http://127.0.0.1:" + port;
    }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()), params);
            } else if (path.equals("/test/sms")) {
                synchronized (State.LOCK) {
                    String code = State.get().lastSms(params.get("account"));
                    sendJson(ex, 200, code == null ? envelope(1, "没有发送过验证码", null) : envelope(0, "ok", code));
                }
            } else if (path.equals("/test/reset")) {
                synchronized (State.LOCK) {
                    State.reset();
                }
                sendJson(ex, 200, envelope(0, "ok", null));
            } else if (path.startsWith("/img/")) {
                byte[] img;
                synchronized (State.LOCK) {
                    img = State.get().image(path);
                }
                send(ex, 200, img.length > 3 && (img[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", img);
            } else {
                String html;
                synchronized (State.LOCK) {
                    html = Pages.page(path, params);
                }
                if (html == null) {
                    sendJson(ex, 404, envelope(1, "not found: " + path, null));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, envelope(1, "服务器异常: " + e, null));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        Route route = ROUTES.get(name);
        if (route == null) {
            sendJson(ex, 404, envelope(1, "接口不存在: " + name, null));
            return;
        }
        JsonObject reply;
        synchronized (State.LOCK) {
            State st = State.get();
            st.sweep();
            Req r = new Req(params, st);
            try {
                if (route.member && r.member == null) {
                    throw new ApiError(999, "请先登录");
                }
                reply = envelope(0, "ok", absolute(State.el(route.handler.handle(r)).deepCopy()));
            } catch (ApiError e) {
                reply = envelope(e.code, e.getMessage(), null);
            }
        }
        sendJson(ex, 200, reply);
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", State.el(data));
        return o;
    }

    /** Turns every "/img/..." string (or comma list of them) into a URL of this server, in place (callers pass a copy). */
    static JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            StringBuilder sb = new StringBuilder();
            for (String part : e.getAsString().split(",")) {
                if (!part.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : ",").append(part.startsWith("/") ? base() + part : part);
                }
            }
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters (raw, as the app sends them) merged with url-encoded or multipart body fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        splitPairs(ex.getRequestURI().getRawQuery(), out);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return out;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                multipart(new String(body, StandardCharsets.ISO_8859_1), m.group(1), out);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            splitPairs(new String(body, StandardCharsets.UTF_8), out);
        }
        return out;
    }

    private static void splitPairs(String raw, Map<String, String> out) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) {
                out.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void multipart(String body, String boundary, Map<String, String> out) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Matcher m = PART_NAME.matcher(part.substring(0, headEnd));
            if (!m.find() || m.group(1).isEmpty()) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            out.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One API call: its parameters, the state and the member it was made for (null if none). */
    static final class Req {
        final Map<String, String> p;
        final State st;
        final JsonObject member;

        Req(Map<String, String> p, State st) {
            this.p = p;
            this.st = st;
            JsonObject m = st.tokens.get(str("token"));
            if (m == null && has("memberId")) {
                m = st.find("members", "memberId", State.parseLong(str("memberId"), -1));
            }
            this.member = m;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            String v = str(k);
            return !v.isEmpty() && !v.equals("null");
        }

        String need(String k) {
            if (!has(k)) {
                throw refuse("缺少参数 " + k);
            }
            return str(k);
        }

        long num(String k) {
            long v = State.parseLong(need(k), Long.MIN_VALUE);
            if (v == Long.MIN_VALUE) {
                throw refuse("参数 " + k + " 格式不正确");
            }
            return v;
        }

        long num(String k, long def) {
            return has(k) ? num(k) : def;
        }

        double money(String k) {
            try {
                return Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw refuse("参数 " + k + " 格式不正确");
            }
        }

        /** The member; only member routes reach a handler, so this is non-null there. */
        JsonObject me() {
            if (member == null) {
                throw new ApiError(999, "请先登录");
            }
            return member;
        }

        long mid() {
            return State.l(me(), "memberId");
        }

        /** A JSON list parameter (json, reserveJson, couponJson, goodsEvaluateJson); missing = empty. */
        JsonArray jsonList(String k) {
            if (!has(k)) {
                return new JsonArray();
            }
            try {
                return State.parse(str(k)).getAsJsonArray();
            } catch (RuntimeException e) {
                throw refuse("参数 " + k + " 不是有效的 JSON 列表");
            }
        }

        /** The page given by page/rows (1-based, rows default 10). */
        JsonArray page(List<? extends JsonElement> all) {
            long rows = Math.max(1, Math.min(100, num("rows", 10)));
            long from = (Math.max(1, num("page", 1)) - 1) * rows;
            JsonArray out = new JsonArray();
            for (long i = from; i < Math.min(all.size(), from + rows); i++) {
                out.add(all.get((int) i));
            }
            return out;
        }
    }
}
