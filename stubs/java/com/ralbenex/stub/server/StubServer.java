// Stand-in for the app's server (AndroidConfig.SERVER_API_URL + "/http/HttpService"), which cannot be had.
// A small HTTP server on 127.0.0.1: routes by path segment or request.common.action, keeps its state in
// Store, answers in the {"response":{"info":{…},"content":…}} envelope of ../shared/server.md §0.
package com.ralbenex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {

    public static final String SERVICE_PATH = "/http/HttpService";
    public static final int SUCCESS = 100000;
    /** Generic validation error, wrong password, wrong sms code, not enough money (server.md §0.5). */
    public static final int ERR = 200001, ERR_PASSWORD = 200002, ERR_SMS = 200003, ERR_BALANCE = 200004;
    public static final int MAINTAIN = 999999;
    public static final int SIGN_ERROR = 110018, ACCESSID_DISABLED = 110025, ACCESSID_UNLOGIN = 110026;

    private static volatile StubServer current;

    final Store store;
    private final HttpServer http;
    private final Calls calls;

    /** Thrown by a call to answer with an error code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged parameters, the session user (or null), the transport it came by. */
    public static class Req {
        public String action;
        public final Map<String, JsonElement> params = new LinkedHashMap<>();
        public Store.User user;
        public Store.Session session;
        public boolean legacy;
        public byte[] body;
        public Map<String, String> headers = new LinkedHashMap<>();

        /** The parameter as a string; "" and absent both give null. */
        public String get(String... keys) {
            for (String k : keys) {
                JsonElement e = params.get(k);
                if (e == null || e.isJsonNull()) continue;
                String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!s.isEmpty()) return s;
            }
            return null;
        }

        public String need(String key, String what) {
            String v = get(key);
            if (v == null) throw new Fail(ERR, what + "不能为空");
            return v;
        }

        public int getInt(String key, int def) {
            String v = get(key);
            try {
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Store.User user() {
            if (user == null) throw new Fail(session == null ? ACCESSID_UNLOGIN : ACCESSID_DISABLED, "请先登录");
            return user;
        }
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.calls = new Calls(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from the seed. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, Store.load());
        current = s;
        return s;
    }

    public void stop() {
        http.stop(0);
        if (current == this) current = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL to put into the system property "ralbenex.server". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Test hook: the last sms code "sent" to this phone by the running server (any sms_type), or null. */
    public static String lastSmsCode(String phone) {
        StubServer s = current;
        if (s == null) return null;
        synchronized (s.store) {
            return s.store.lastSms.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port);
        System.out.println("stub server on " + s.url() + SERVICE_PATH);
    }

    // ------------------------------------------------------------------------------- HTTP frame

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/upload/")) {
                calls.serveFile(ex, path.substring("/upload/".length()));
                return;
            }
            if (path.startsWith("/notify/")) {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                q.putAll(parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))); // the notice is a posted form
                send(ex, 200, "text/plain", calls.notify(path.substring(8), q).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(SERVICE_PATH)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req();
            req.body = readAll(ex.getRequestBody());
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String seg = path.substring(SERVICE_PATH.length()).replaceAll("^/+|/+$", "");
            req.action = seg.isEmpty() ? null : URLDecoder.decode(seg, "UTF-8");
            req.legacy = seg.isEmpty(); // Retrofit calls name the service in the path, legacy ones in the body
            JsonObject answer = answer(req, ex.getRequestURI().getRawQuery());
            send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(Req req, String rawQuery) {
        try {
            for (Map.Entry<String, String> q : parseQuery(rawQuery).entrySet())
                req.params.put(q.getKey(), new JsonPrimitive(q.getValue()));
            String bodyText = new String(req.body, StandardCharsets.UTF_8);
            JsonObject common = null;
            boolean upload = "file_upload".equals(req.headers.get("action")) || "file_upload".equals(req.action);
            if (!upload && !bodyText.trim().isEmpty()) {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(bodyText);
                } catch (RuntimeException e) {
                    throw new Fail(ERR, "请求格式错误");
                }
                if (parsed.isJsonObject()) {
                    JsonObject o = parsed.getAsJsonObject();
                    if (o.has("request") && o.get("request").isJsonObject()) o = o.getAsJsonObject("request");
                    if (o.has("common") && o.get("common").isJsonObject()) common = o.getAsJsonObject("common");
                    JsonElement content = o.has("content") || o.has("common") ? o.get("content") : o;
                    if (o.has("accessid") && !o.get("accessid").isJsonNull()) req.params.put("accessid", o.get("accessid"));
                    if (content != null && content.isJsonObject())
                        for (Map.Entry<String, JsonElement> e : content.getAsJsonObject().entrySet())
                            req.params.put(e.getKey(), e.getValue());
                }
            }
            if (req.action == null && common != null && common.has("action")) req.action = common.get("action").getAsString();
            if (req.action == null) req.action = req.headers.get("action");
            if (req.action == null) req.action = req.get("action");
            if (req.action == null || req.action.isEmpty()) throw new Fail(ERR, "服务名不能为空");
            String accessId = req.get("accessid");
            if (accessId == null) accessId = req.headers.get("accessid");
            if (accessId != null && !accessId.equals("null")) {
                req.session = store.sessions.get(accessId);
                if (req.session == null) req.session = new Store.Session(); // unknown/ended: no user
                else req.user = store.userById(req.session.userId);
                if (req.user != null && !upload) checkSign(req);
            }
            if (store.maintain_start <= store.now() && store.now() < store.maintain_end) throw new Fail(MAINTAIN, "系统维护中");
            JsonElement content;
            synchronized (store) {
                content = calls.call(req);
            }
            return envelope(SUCCESS, "成功", content, req);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null, req);
        } catch (RuntimeException e) { // a fault of the stand-in itself: logged, answered as an ordinary error
            e.printStackTrace();
            return envelope(ERR, "系统繁忙,请稍后再试", null, req);
        }
    }

    /** sign = md5(md5(body) + accessKey); the body is compared as UTF-8 and as ISO-8859-1 text. */
    private void checkSign(Req req) {
        String sign = req.headers.get("sign");
        if (sign == null) throw new Fail(SIGN_ERROR, "签名错误");
        try {
            sign = URLDecoder.decode(sign, "UTF-8");
        } catch (Exception ignored) {
        }
        for (String text : new String[]{new String(req.body, StandardCharsets.UTF_8), new String(req.body, StandardCharsets.ISO_8859_1)})
            if (md5(md5(text) + req.session.accessKey).equalsIgnoreCase(sign)) return;
        throw new Fail(SIGN_ERROR, "签名错误");
    }

    private JsonObject envelope(int code, String msg, JsonElement content, Req req) {
        JsonObject info = new JsonObject();
        info.addProperty("code", String.valueOf(code));
        info.addProperty("msg", msg);
        if (code != SUCCESS) info.addProperty("error", msg); // DatumActivity's save toasts info.error
        long now = store.now();
        if (code != SUCCESS && String.valueOf(now).contains("100000")) now++; // error replies never hold "100000"
        info.addProperty("server_time", String.valueOf(now));
        if (code == SUCCESS && req.session != null && req.session.accessId != null) info.addProperty("access_id", req.session.accessId);
        info.addProperty("serversion", "1.2.0");
        info.addProperty("maintain_starttime", String.valueOf(store.maintain_start));
        info.addProperty("maintain_endtime", String.valueOf(store.maintain_end));
        JsonObject r = new JsonObject();
        r.add("info", info);
        r.add("content", content != null ? content : new JsonObject());
        JsonObject top = new JsonObject();
        top.add("response", r);
        return top;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8");
                if (!m.containsKey(k)) m.put(k, v);
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // ------------------------------------------------------------------------------- crypto

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES/ECB/PKCS5Padding, key = first 8 bytes of the key (UTF-8, zero-padded), hex text: as the app's DesUtils. */
    private static Cipher des(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
        return c;
    }

    public static String desEncrypt(String text, String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a field the app encrypted; null when it is not a cipher text of this key. */
    public static String desDecrypt(String text, String key) {
        if (text == null || key == null || text.length() % 16 != 0 || !text.matches("[0-9a-fA-F]+")) return null;
        try {
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
