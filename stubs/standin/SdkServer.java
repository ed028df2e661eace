/*
 * A plain stand-in of the SDK's account and pay server, for the tests and the example. It keeps
 * everything in memory and listens on 127.0.0.1:PORT. Every POST carries a JSON object body with a
 * "sign" made the way the SDK clients make it (see XHMD5); every answer is HTTP 200 with
 * {"code":0,"data":...} or {"code":N,"msg":"..."}. Only the JDK's HttpServer and org.json are used.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {

    public static final int PORT = 18765;
    /** The key appended to every signed string; the clients use the same one. */
    public static String appKey = "YOUR_APP_KEY";

    private static SdkServer running;

    /** Served as data on /api/game/info. */
    public final Map<String, Object> gameInfo = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Merged into the data of every login reply. */
    public final Map<String, Object> loginExtras = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Served as data on /api/lang/android. */
    public volatile JSONObject languages = new JSONObject();
    /** email -> last verification code sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> roles = new LinkedHashMap<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private final HttpServer http;

    /** A failed call: answered as {"code":code,"msg":msg}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Returned by a route to answer {"code":0} with no data. */
    private static final Object NO_DATA = new Object();

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sdk-standin");
            t.setDaemon(true);
            return t;
        }));
        reset();
    }

    /** Starts the one server of this process, or returns it if it is already running. */
    public static synchronized SdkServer start() {
        if (running != null) {
            return running;
        }
        try {
            SdkServer server = new SdkServer();
            // Started from a daemon thread so the dispatcher thread is a daemon too and never
            // keeps the JVM alive.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Forgets all accounts, orders, roles, codes and requests and restores the defaults. */
    public synchronized void reset() {
        accounts.clear();
        guests.clear();
        orders.clear();
        roles.clear();
        codes.clear();
        lastRequests.clear();
        counts.clear();
        gameInfo.clear();
        gameInfo.put("is_show_float", "0");
        gameInfo.put("sns_list", new ArrayList<>(List.of(602, 603, 605)));
        gameInfo.put("xfc_icon", "");
        gameInfo.put("is_send_reg_code", "1");
        gameInfo.put("is_auto_guest_login", "0");
        gameInfo.put("lang_version", "1");
        loginExtras.clear();
        loginExtras.put("is_open_bind_win", "0");
        loginExtras.put("open_bind_win_msg", "Bind your account to keep it safe");
        loginExtras.put("is_open_win", "0");
        loginExtras.put("win_msg", "Welcome");
        loginExtras.put("is_update", false);
        loginExtras.put("is_force_update", false);
        loginExtras.put("skip_url", "https://example.com/update");
        loginExtras.put("show_content", "A new version is out");
        languages = defaultLanguages();
    }

    private static JSONObject defaultLanguages() {
        Path file = Path.of("src/main/assets/xh_language_default.json");
        try {
            if (Files.isRegularFile(file)) {
                return new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // Fall through to an empty table.
        }
        return new JSONObject();
    }

    // ---- read access for assertions (all copies) ----

    public synchronized JSONObject lastRequest(String path) {
        return copy(lastRequests.get(path));
    }

    public synchronized int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    public synchronized JSONObject account(String userId) {
        return copy(accounts.get(userId));
    }

    public synchronized JSONObject accountByEmail(String email) {
        return copy(findByEmail(email));
    }

    public synchronized JSONObject order(String tradeNo) {
        return copy(orders.get(tradeNo));
    }

    public synchronized JSONObject role(String roleId) {
        return copy(roles.get(roleId));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                String query = ex.getRequestURI().getRawQuery();
                record(path, null);
                String title = path.equals("/article/yhxy") ? "User Agreement"
                        : path.equals("/article/yszc") ? "Privacy Policy" : null;
                if (title == null) {
                    send(ex, "application/json", failure(40400, "not found"));
                } else {
                    send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                            + title + "</title></head><body><h1>" + title + "</h1><p>Query: "
                            + escapeHtml(query == null ? "" : query) + "</p></body></html>");
                }
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req;
            try {
                req = new JSONObject(body);
            } catch (JSONException e) {
                req = null;
            }
            record(path, req);
            send(ex, "application/json", answer(path, req));
        } catch (RuntimeException e) {
            send(ex, "application/json", failure(50000, "server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private synchronized void record(String path, JSONObject req) {
        counts.merge(path, 1, Integer::sum);
        if (req != null) {
            lastRequests.put(path, copy(req));
        }
    }

    private synchronized String answer(String path, JSONObject req) {
        if (req == null) {
            return failure(40000, "bad request");
        }
        try {
            Object data = route(path, req);
            JSONObject reply = new JSONObject().put("code", 0);
            if (data != NO_DATA) {
                reply.put("data", data);
            }
            return reply.toString();
        } catch (Fail f) {
            return failure(f.code, f.getMessage());
        } catch (JSONException e) {
            return failure(40000, "bad request");
        }
    }

    private static String failure(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    // ---- the API ----

    private Object route(String path, JSONObject req) throws JSONException {
        if (!PATHS.contains(path)) {
            throw new Fail(40400, "not found");
        }
        if (!sign(req).equals(req.optString("sign"))) {
            throw new Fail(41003, "sign error");
        }
        switch (path) {
            case "/api/game/info":
                return toJson(gameInfo);
            case "/api/lang/android":
                return languages;
            case "/api/email/code": {
                String email = need(req, "email");
                codes.put(email, String.format("%06d", random.nextInt(1_000_000)));
                return "";
            }
            case "/api/user/reg": {
                String email = need(req, "email");
                String password = need(req, "password");
                if ("1".equals(String.valueOf(gameInfo.get("is_send_reg_code")))) {
                    checkCode(email, str(req, "code"));
                }
                if (findByEmail(email) != null) {
                    throw new Fail(40003, "This email is already registered");
                }
                JSONObject a = newAccount(email);
                a.put("email", email).put("password", password);
                return loginReply(a, req, true, null);
            }
            case "/api/user/login": {
                JSONObject a = findByEmail(str(req, "email"));
                if (a == null || !a.optString("password").equals(str(req, "password"))) {
                    throw new Fail(40004, "Wrong email or password");
                }
                return loginReply(a, req, false, null);
            }
            case "/api/user/login_guest": {
                String device = str(req, "android_id");
                JSONObject a = device.isEmpty() ? null : accounts.get(guests.get(device));
                boolean created = a == null;
                if (created) {
                    a = newAccount(null);
                    a.put("account", "guest_" + a.getString("user_id")).put("guest", true);
                    if (!device.isEmpty()) {
                        guests.put(device, a.getString("user_id"));
                        a.put("android_id", device);
                    }
                }
                return loginReply(a, req, created, null);
            }
            case "/api/user/sns_login": {
                String type = need(req, "sns_type");
                String openid = need(req, "openid");
                need(req, "access_token");
                JSONObject a = findBySns(type, openid);
                boolean created = a == null;
                if (created) {
                    a = newAccount(null);
                    a.put("account", "sns" + type + "_" + a.getString("user_id"));
                    a.getJSONObject("sns").put(type, openid);
                }
                return loginReply(a, req, created, openid);
            }
            case "/api/user/sns_login_params":
                return new JSONObject().put("oauth_token", randomHex()).put("oauth_token_secret", randomHex())
                        .put("oauth_callback_confirmed", "true");
            case "/api/user/auto_login":
                return loginReply(auth(req), req, false, null);
            case "/api/user/found": {
                JSONObject a = findByEmail(str(req, "email"));
                if (a == null) {
                    throw new Fail(40006, "No account uses this email");
                }
                a.put("reset_mail", true);
                return "";
            }
            case "/api/user/mod_password": {
                JSONObject a = auth(req);
                if (!a.optString("password").equals(str(req, "old_password"))) {
                    throw new Fail(40007, "Wrong old password");
                }
                a.put("password", need(req, "new_password"));
                return "";
            }
            case "/api/bind/email": {
                JSONObject a = auth(req);
                String email = need(req, "email");
                checkCode(email, str(req, "code"));
                JSONObject owner = findByEmail(email);
                if (owner != null && owner != a) {
                    throw new Fail(40003, "This email is already registered");
                }
                a.put("email", email).put("password", need(req, "password")).put("account", email);
                return "";
            }
            case "/api/bind/sns": {
                JSONObject a = auth(req);
                String type = need(req, "sns_type");
                String openid = need(req, "openid");
                JSONObject owner = findBySns(type, openid);
                if (owner != null && owner != a) {
                    throw new Fail(40008, "This account is already bound to another user");
                }
                a.getJSONObject("sns").put(type, openid);
                return "";
            }
            case "/api/unbind/sns": {
                JSONObject a = auth(req);
                String type = need(req, "sns_type");
                if (a.getJSONObject("sns").remove(type) == null) {
                    throw new Fail(40009, "This account is not bound");
                }
                return "";
            }
            case "/api/user/account_cancel":
                accounts.remove(auth(req).getString("user_id"));
                return "";
            case "/api/pay/create": {
                auth(req);
                String goodsId = need(req, "goods_id");
                String tradeNo = String.format("T%d%04d", System.currentTimeMillis() / 1000, nextOrder++);
                JSONObject o = copy(req).put("trade_no", tradeNo).put("status", "created").put("handed_back", false);
                o.remove("sign");
                orders.put(tradeNo, o);
                return new JSONObject().put("trade_no", tradeNo).put("goods_id", goodsId).put("ewm", "");
            }
            case "/api/pay/callback_google": {
                auth(req);
                JSONObject o = orders.get(str(req, "trade_no"));
                if (o == null) {
                    throw new Fail(40010, "Order not found");
                }
                JSONObject purchase = new JSONObject(str(req, "purchase_data"));
                if (!o.optString("goods_id").equals(str(req, "goods_id"))
                        || !o.optString("goods_id").equals(purchase.optString("productId"))
                        || !o.optString("trade_no").equals(purchase.optString("obfuscatedAccountId"))) {
                    throw new Fail(40011, "The purchase does not match the order");
                }
                if (!"paid".equals(o.optString("status"))) {
                    o.put("status", "paid").put("purchase_data", req.opt("purchase_data"))
                            .put("data_signature", req.opt("data_signature"));
                }
                return new JSONObject().put("is_client", 1);
            }
            case "/api/pay/orders_call_client": {
                String userId = str(req, "user_id");
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.optString("user_id").equals(userId) && "paid".equals(o.optString("status"))
                            && !o.optBoolean("handed_back")) {
                        o.put("handed_back", true);
                        list.put(new JSONObject().put("game_trade_no", o.opt("game_trade_no"))
                                .put("goods_id", o.opt("goods_id")).put("goods_name", o.opt("goods_name"))
                                .put("amount", o.opt("amount")).put("trade_no", o.opt("trade_no")));
                    }
                }
                return list.length() == 0 ? NO_DATA : list;
            }
            case "/api/role/create":
            case "/api/role/upgrade": {
                String roleId = need(req, "role_id");
                JSONObject r = roles.computeIfAbsent(roleId, k -> new JSONObject());
                for (String k : sortedKeys(req)) {
                    r.put(k, req.get(k));
                }
                r.remove("sign");
                r.put("events", r.optInt("events") + 1);
                return "";
            }
            case "/api/user/first_up":
                return "";
            default:
                throw new Fail(40400, "not found");
        }
    }

    private static final List<String> PATHS = List.of("/api/game/info", "/api/lang/android", "/api/email/code",
            "/api/user/reg", "/api/user/login", "/api/user/login_guest", "/api/user/sns_login",
            "/api/user/sns_login_params", "/api/user/auto_login", "/api/user/found", "/api/user/mod_password",
            "/api/bind/email", "/api/bind/sns", "/api/unbind/sns", "/api/user/account_cancel", "/api/pay/create",
            "/api/pay/callback_google", "/api/pay/orders_call_client", "/api/role/create", "/api/role/upgrade",
            "/api/user/first_up");

    // ---- helpers (called with the lock held) ----

    private JSONObject newAccount(String email) throws JSONException {
        String userId = String.valueOf(nextUserId++);
        JSONObject a = new JSONObject().put("user_id", userId).put("token", randomHex())
                .put("account", email == null ? "user_" + userId : email).put("email", "").put("password", "")
                .put("sns", new JSONObject());
        accounts.put(userId, a);
        return a;
    }

    private JSONObject loginReply(JSONObject a, JSONObject req, boolean reg, String openid)
            throws JSONException {
        String userId = a.getString("user_id");
        String token = a.getString("token");
        JSONArray snsList = new JSONArray();
        for (String t : sortedKeys(a.getJSONObject("sns"))) {
            snsList.put(t.matches("\\d{1,9}") ? (Object) Integer.valueOf(t) : t);
        }
        JSONObject d = toJson(loginExtras).put("user_id", userId).put("token", token)
                .put("account", a.optString("account")).put("email", a.optString("email"))
                .put("sns_list", snsList).put("is_reg", reg ? "1" : "0");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        d.put("out", new JSONObject().put("user_id", userId).put("token", token)
                .put("channel", str(req, "channel")).put("channel_flag", str(req, "channel_flag"))
                .put("channel_openid", openid != null ? openid : userId).put("time", time)
                .put("sign", md5(userId + token + time + appKey)).put("game_id", str(req, "game_id")));
        return d;
    }

    private JSONObject auth(JSONObject req) {
        JSONObject a = accounts.get(str(req, "user_id"));
        String token = str(req, "token");
        if (a == null || token.isEmpty() || !token.equals(a.optString("token"))) {
            throw new Fail(40005, "Login expired, please log in again");
        }
        return a;
    }

    private void checkCode(String email, String code) {
        if (code.isEmpty() || !code.equals(codes.get(email))) {
            throw new Fail(40002, "Wrong verification code");
        }
    }

    private JSONObject findByEmail(String email) {
        return email == null || email.isEmpty() ? null : find(a -> email.equals(a.optString("email")));
    }

    private JSONObject findBySns(String type, String openid) {
        return find(a -> openid.equals(a.optJSONObject("sns").optString(type, null)));
    }

    private JSONObject find(Predicate<JSONObject> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private static List<String> sortedKeys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        Collections.sort(keys);
        return keys;
    }

    /** The field as a string, "" when missing or JSON null. */
    private static String str(JSONObject req, String key) {
        Object v = req.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    private static String need(JSONObject req, String key) {
        String v = str(req, key);
        if (v.isEmpty()) {
            throw new Fail(40001, "Missing " + key);
        }
        return v;
    }

    /** The sign the clients compute: see XHMD5.md5. */
    static String sign(JSONObject req) {
        StringBuilder sb = new StringBuilder();
        for (String k : sortedKeys(req)) {
            String v = str(req, k);
            if (k.equals("sign") || v.isEmpty() || v.equals("null")) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
        }
        return md5(sb.append(appKey).toString().toLowerCase(Locale.ROOT));
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The map as JSON; lists, arrays and maps become JSON arrays and objects. */
    private static JSONObject toJson(Map<String, Object> map) throws JSONException {
        JSONObject o = new JSONObject();
        synchronized (map) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                o.put(e.getKey(), JSONObject.wrap(e.getValue()));
            }
        }
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
