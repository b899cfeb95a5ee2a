// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The in-memory data of the replacement server: tables of JSON records loaded from seed.json (a
 * key "@name": n in the seed means "name" = load time + n days, in ms), login tokens, SMS codes
 * and uploaded images, plus the small JSON helpers every handler uses. All access happens under
 * {@link #LOCK}.
 */
final class State {
    static final Object LOCK = new Object();
    static final long DAY = 86_400_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static State current;

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject settings;
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Long> smsTime = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Long> seq = new HashMap<>();

    private State(JsonObject seed) {
        long now = System.currentTimeMillis();
        settings = seed.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(days(row, now).getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
    }

    static State get() {
        if (current == null) {
            reset();
        }
        return current;
    }

    static void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path next to stubserver.StubServer");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            current = new State(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces every "@key": days by "key": now + days (recursively). */
    private static JsonElement days(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                days(x, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                days(o.get(k), now);
                if (k.startsWith("@")) {
                    o.addProperty(k.substring(1), now + (long) (o.remove(k).getAsDouble() * DAY));
                }
            }
        }
        return e;
    }

    /** Rules that run on time: unpaid orders close, unused service codes expire. */
    void sweep() {
        long now = System.currentTimeMillis();
        long closeAfter = settings.get("orderCloseMinutes").getAsLong() * 60_000L;
        for (JsonObject o : table("orders")) {
            if (s(o, "orderState").equals("1") && l(o, "createTime") + closeAfter < now) {
                Shop.closeOrder(this, o, "订单超时未支付，已自动关闭");
            } else if (s(o, "orderState").equals("4") && s(o, "writeoffState").equals("0") && l(o, "finalDate") < now) {
                o.addProperty("writeoffState", "2");
            }
        }
    }

    // ---- tables ----

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, long id) {
        for (JsonObject o : table(table)) {
            if (o.has(key) && l(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    /** The record, or a refusal "<what>不存在" when the id is unknown or belongs to someone else. */
    JsonObject must(String table, String key, String id, String what, long memberId) {
        JsonObject o = find(table, key, parseLong(id, -1));
        if (o == null || (memberId > 0 && l(o, "memberId") != memberId)) {
            throw StubServer.refuse(what + "不存在");
        }
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    List<JsonObject> mine(String table, long memberId) {
        return where(table, o -> l(o, "memberId") == memberId);
    }

    /** Next free id of a table's key field. */
    long nextId(String table, String key) {
        long next = seq.computeIfAbsent(table, t -> {
            long max = 0;
            for (JsonObject o : table(t)) {
                max = Math.max(max, l(o, key));
            }
            return max;
        }) + 1;
        seq.put(table, next);
        return next;
    }

    /** Adds a new record with the next id in its key field (and createTime now if absent). */
    JsonObject insert(String table, String key, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty(key, nextId(table, key));
        if (!o.has("createTime")) {
            o.addProperty("createTime", System.currentTimeMillis());
        }
        table(table).add(o);
        return o;
    }

    /** Deletes the member's records whose key is in the comma list ids; refuses when none matched. */
    int deleteIds(String table, String key, String ids, long memberId, String what) {
        List<Long> wanted = ids(ids);
        int before = table(table).size();
        table(table).removeIf(o -> l(o, "memberId") == memberId && wanted.contains(l(o, key)));
        int removed = before - table(table).size();
        if (removed == 0) {
            throw StubServer.refuse(what + "不存在");
        }
        return removed;
    }

    // ---- SMS codes ----

    String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        lastSms.put(phone, code);
        smsTime.put(phone, System.currentTimeMillis());
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    String lastSms(String phone) {
        return phone == null ? null : lastSms.get(phone.trim());
    }

    /** Refuses unless code is the last unexpired code sent to phone; a right code is used up. */
    void checkSms(String phone, String code) {
        String sent = lastSms.get(phone);
        Long at = smsTime.get(phone);
        if (code.isEmpty()) {
            throw StubServer.refuse("请输入验证码");
        }
        if (sent == null || !sent.equals(code)) {
            throw StubServer.refuse("验证码错误");
        }
        if (at == null) {
            throw StubServer.refuse("验证码已使用，请重新获取");
        }
        if (at + settings.get("smsMinutes").getAsLong() * 60_000L < System.currentTimeMillis()) {
            throw StubServer.refuse("验证码已过期，请重新获取");
        }
        smsTime.remove(phone);
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- images ----

    /** Stores a base64 image (optionally "data:...;base64," prefixed) and returns its relative URL. */
    String saveImage(String base64) {
        String b = base64.trim();
        if (b.startsWith("data:") && b.contains(",")) {
            b = b.substring(b.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw StubServer.refuse("图片数据无效");
        }
        if (bytes.length == 0) {
            throw StubServer.refuse("图片数据无效");
        }
        String path = "/img/upload/" + (uploads.size() + 1) + ((bytes[0] & 0xff) == 0xff ? ".jpg" : ".png");
        uploads.put(path, bytes);
        return path;
    }

    /** Comma-joined base64 images stored one by one; the comma-joined relative URLs. */
    String saveImages(String commaBase64) {
        StringBuilder sb = new StringBuilder();
        for (String one : commaBase64.split(",")) {
            if (!one.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(saveImage(one));
            }
        }
        return sb.toString();
    }

    /** An uploaded image, or a plain one-colour PNG whose colour follows the path. */
    byte[] image(String path) {
        byte[] up = uploads.get(path);
        return up != null ? up : png(0x808080 | (path.hashCode() & 0x7f7f7f));
    }

    private static byte[] png(int rgb) {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int[] len = {data.length >>> 24, data.length >>> 16, data.length >>> 8, data.length};
        for (int b : len) {
            out.write(b);
        }
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        long c = crc.getValue();
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write((int) (c >>> shift));
        }
    }

    // ---- JSON helpers ----

    static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    /** Any value as JSON: null, String, Number, Boolean, JsonElement or a collection of them. */
    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        throw new IllegalArgumentException("no JSON form for " + v.getClass());
    }

    /** A JSON object from key/value pairs: obj("a", 1, "b", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    /** Copies the listed keys of a record (missing ones as null). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, src.has(k) ? src.get(k) : JsonNull.INSTANCE);
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        return parseLong(s(o, k), 0);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Every number in a list parameter ("1,2,3"). */
    static List<Long> ids(String text) {
        List<Long> out = new ArrayList<>();
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            out.add(Long.parseLong(m.group()));
        }
        return out;
    }

    static long parseLong(String s, long def) {
        try {
            return s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
