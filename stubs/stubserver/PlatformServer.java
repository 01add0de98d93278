/*
 * Stand-in for the SDK's platform server (the sign-in and billing service), which cannot be had here.
 * A small real HTTP server on 127.0.0.1 that answers every endpoint of ApiService from in-memory state
 * computed from the requests: visitors per device, phone codes (printed, not sent), logins and tokens,
 * phone and real name, roles, orders (unpaid unless a test calls markPaid) and red-envelope gifts.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    /** The demo game (assets/arksdk/arkconfig.properties ArkGameID) is the only known game. */
    private static final String GAME_ID = "1001";
    /** The demo game's service QQ number. */
    private static final String SERVICE_QQ = "800012345";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String HEX = "0123456789abcdef";
    private static final Set<String> API_PATHS = new HashSet<String>(Arrays.asList(
            "/sysInit", "/report/gameActive", "/user/visitorRegNew", "/user/userLogin", "/user/userCheck",
            "/report/gameLogin", "/user/sendCode", "/user/phoneLogin", "/user/renevewalInfoNew", "/user/isOpen",
            "/user/userlogOut", "/report/gameRole", "/pay/createOrder", "/pay/aliAppPay", "/pay/Wxpay",
            "/pay/orderQuery", "/Gift/getRole", "/Gift/giftList", "/Gift/bindRole", "/Gift/bindAli",
            "/Gift/taskStatus", "/Gift/transfer"));

    private static class User {
        String userId, username, password, userType;
        String token = "", phone = "", realName = "", idCard = "", lastDevice = "";
        String aliName = "", aliRealName = "";
        int balance;
        List<Role> roles = new ArrayList<Role>();
        Role lastRole, redRole;
        List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
    }

    private static class Role {
        String serverId, serverName, roleId, roleName, level;
    }

    private static class Order {
        String orderNo, userId;
        int price;
        boolean paid;
        Map<String, String> fields;
    }

    /** A refused request: answered as {"code":code,"message":message}. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Reply {
        final int status;
        final String type, body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private HttpServer server;
    private ExecutorService executor;
    private int nextUserId = 10001;
    private int orderSeq;
    private String lastOrderNo;
    private int[] payTypes = {1, 3};
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> visitorByDevice = new HashMap<String, String>();
    private final Map<String, Integer> activations = new HashMap<String, Integer>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();

    public static PlatformServer start(int port) throws IOException {
        PlatformServer ps = new PlatformServer();
        ps.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ps.executor = Executors.newCachedThreadPool();
        ps.server.setExecutor(ps.executor);
        ps.server.createContext("/", ps::handle);
        ps.server.start();
        return ps;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o != null) {
            o.paid = true;
        }
    }

    public synchronized void setPayTypes(int... types) {
        payTypes = types.clone();
    }

    public synchronized int count(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    public synchronized Map<String, String> last(String path) {
        return lastRequests.get(path);
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PlatformServer ps = start(port);
        System.out.println("Platform server stand-in listening on " + ps.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String raw = "GET".equals(ex.getRequestMethod())
                    ? ex.getRequestURI().getRawQuery() : readBody(ex.getRequestBody());
            Map<String, String> p = parseForm(raw);
            reply = dispatch(path, p, ex.getRequestHeaders().getFirst("gameid"),
                    ex.getRequestHeaders().getFirst("sign"));
        } catch (RuntimeException e) {
            reply = new Reply(500, JSON, error(500, "服务器错误"));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static String error(int code, String message) {
        return GSON.toJson(map("code", code, "message", message));
    }

    private synchronized Reply dispatch(String path, Map<String, String> p, String gameId, String sign) {
        Integer n = counts.get(path);
        counts.put(path, n == null ? 1 : n + 1);
        Map<String, String> rec = new LinkedHashMap<String, String>(p);
        rec.put("header:gameid", gameId);
        rec.put("header:sign", sign);
        lastRequests.put(path, rec);

        if ("/h5pay".equals(path)) {
            return h5pay(p.get("order_no"));
        }
        try {
            return new Reply(200, JSON, GSON.toJson(map("code", 0, "message", "success", "data", api(path, p, gameId, sign))));
        } catch (ApiError e) {
            return new Reply(e.code == 404 ? 404 : 200, JSON, error(e.code, e.getMessage()));
        }
    }

    private Reply h5pay(String orderNo) {
        if (orderNo == null || !orders.containsKey(orderNo)) {
            return new Reply(404, HTML, "<html><body>订单不存在</body></html>");
        }
        String target = "weixin://wap/pay?order_no=" + orderNo;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                + "<script>location.href='" + target + "';</script>"
                + "<a href=\"" + target + "\">打开微信支付</a></body></html>";
        return new Reply(200, HTML, html);
    }

    // ---------------------------------------------------------------- API

    private Object api(String path, Map<String, String> p, String gameId, String sign) {
        if (!API_PATHS.contains(path)) {
            throw new ApiError(404, "接口不存在");
        }
        if (!GAME_ID.equals(gameId)) {
            throw new ApiError(1002, "游戏ID错误");
        }
        if (sign == null || sign.isEmpty()) {
            throw new ApiError(1001, "签名错误");
        }
        switch (path) {
            case "/sysInit":
                return map("horizontalUrl", "", "verticalUrl", "");
            case "/report/gameActive": {
                Integer n = activations.get(f(p, "device_no"));
                activations.put(f(p, "device_no"), n == null ? 1 : n + 1);
                return null;
            }
            case "/user/visitorRegNew": {
                String userId = visitorByDevice.get(f(p, "device_no"));
                User u = userId == null ? null : users.get(userId);
                if (u == null) {
                    u = newUser(null, f(p, "user_type"));
                    visitorByDevice.put(f(p, "device_no"), u.userId);
                }
                u.token = random(HEX, 32);
                u.lastDevice = f(p, "device_no");
                return userJson(u);
            }
            case "/user/userLogin": {
                for (User u : users.values()) {
                    if (u.username.equals(f(p, "username")) && u.password.equals(f(p, "password"))) {
                        u.token = random(HEX, 32);
                        return userJson(u);
                    }
                }
                throw new ApiError(1003, "账号或密码错误");
            }
            case "/user/userCheck": {
                User u = user(p.get("user_id"));
                return String.valueOf(!u.lastDevice.isEmpty() && !u.lastDevice.equals(f(p, "device_no")));
            }
            case "/report/gameLogin": {
                user(p.get("uid")).lastDevice = f(p, "device_no");
                return null;
            }
            case "/user/sendCode": {
                String phone = f(p, "phone");
                if (phone.length() != 11 || !phone.startsWith("1")) {
                    throw new ApiError(1007, "手机号码错误");
                }
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[platform] code " + code + " sent to " + phone + " (type " + f(p, "type") + ")");
                return map();
            }
            case "/user/phoneLogin": {
                String phone = f(p, "userPhone");
                checkCode(phone, f(p, "code"));
                User u = userByPhone(phone);
                if (u == null) {
                    u = newUser(phone, "1");
                    u.phone = phone;
                }
                u.token = random(HEX, 32);
                return userJson(u);
            }
            case "/user/renevewalInfoNew":
                return renewUserInfo(p);
            case "/user/isOpen": {
                User u = user(p.get("uid"));
                return map("IsTan", u.phone.isEmpty() || u.realName.isEmpty() ? "1" : "0");
            }
            case "/user/userlogOut": {
                User u = user(p.get("user_id"));
                if (u.token.isEmpty() || !u.token.equals(f(p, "token"))) {
                    throw new ApiError(1010, "登录已失效");
                }
                u.token = "";
                return null;
            }
            case "/report/gameRole": {
                User u = user(p.get("uid"));
                Role r = new Role();
                r.serverId = f(p, "server_id");
                r.serverName = f(p, "server_name");
                r.roleId = f(p, "role_id");
                r.roleName = f(p, "role_name");
                r.level = f(p, "level");
                int i = 0;
                while (i < u.roles.size()
                        && !(u.roles.get(i).serverId.equals(r.serverId) && u.roles.get(i).roleId.equals(r.roleId))) {
                    i++;
                }
                if (i < u.roles.size()) {
                    u.roles.set(i, r);
                } else {
                    u.roles.add(r);
                }
                u.lastRole = r;
                return null;
            }
            case "/pay/createOrder": {
                User u = user(p.get("user_id"));
                int price = positiveInt(f(p, "product_price"));
                if (price <= 0) {
                    throw new ApiError(2002, "订单金额错误");
                }
                Order o = new Order();
                o.orderNo = String.format(Locale.ROOT, "ARK%d%04d", System.currentTimeMillis(), ++orderSeq);
                o.userId = u.userId;
                o.price = price;
                o.fields = new LinkedHashMap<String, String>(p);
                orders.put(o.orderNo, o);
                lastOrderNo = o.orderNo;
                return map("order_no", o.orderNo, "pay_type", payTypes.clone());
            }
            case "/pay/aliAppPay": {
                Order o = order(p);
                return "out_trade_no=" + o.orderNo
                        + "&amp;total_amount=" + String.format(Locale.ROOT, "%.2f", o.price / 100.0)
                        + "&amp;subject=" + f(o.fields, "product_name");
            }
            case "/pay/Wxpay": {
                return map("mweb_url", url() + "/h5pay?order_no=" + order(p).orderNo);
            }
            case "/pay/orderQuery": {
                Order o = orders.get(f(p, "order_no"));
                if (o == null) {
                    throw new ApiError(2001, "订单不存在");
                }
                if (!o.paid) {
                    throw new ApiError(2003, "订单未支付");
                }
                return map("order_no", o.orderNo, "status", "paid");
            }
            default:
                return gift(path, p);
        }
    }

    private Object renewUserInfo(Map<String, String> p) {
        User u = user(p.get("user_id"));
        if ("3".equals(p.get("type"))) {
            String phone = f(p, "phone");
            checkCode(phone, f(p, "code"));
            User other = userByPhone(phone);
            if (other != null && other != u) {
                throw new ApiError(1005, "该手机号已绑定其他账号");
            }
            u.phone = phone;
            u.username = phone;
        } else if ("2".equals(p.get("type"))) {
            if (f(p, "real_name").isEmpty() || !f(p, "identity_card").matches("\\d{17}[\\dXx]")) {
                throw new ApiError(1006, "实名信息错误");
            }
            u.realName = f(p, "real_name");
            u.idCard = f(p, "identity_card");
        } else {
            throw new ApiError(1009, "参数错误");
        }
        return userJson(u);
    }

    /** The red-envelope endpoints (/Gift/...). */
    private Object gift(String path, Map<String, String> p) {
        User u = user(p.get("user_id"));
        switch (path) {
            case "/Gift/getRole": {
                List<Map<String, Object>> roles = new ArrayList<Map<String, Object>>();
                for (Role r : u.roles) {
                    roles.add(map("server_id", r.serverId, "server_name", r.serverName, "role_id", r.roleId,
                            "role_name", r.roleName, "level", r.level));
                }
                return map("money", String.valueOf(u.balance), "ali_name", u.aliName, "roles", roles);
            }
            case "/Gift/giftList": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : u.gifts) {
                    if (g.get("role_id").equals(f(p, "role_id"))) {
                        list.add(g);
                    }
                }
                return map("list", list);
            }
            case "/Gift/bindRole":
                if (u.lastRole == null) {
                    throw new ApiError(3001, "请先创建角色");
                }
                u.redRole = u.lastRole;
                return roleStatus(u.redRole, "");
            case "/Gift/bindAli":
                if (f(p, "user_ali_name").isEmpty() || f(p, "user_real_name").isEmpty()) {
                    throw new ApiError(3004, "支付宝信息错误");
                }
                u.aliName = f(p, "user_ali_name");
                u.aliRealName = f(p, "user_real_name");
                return null;
            case "/Gift/taskStatus": {
                Role role = null;
                for (Role r : u.roles) {
                    if (r.roleId.equals(f(p, "role_id"))) {
                        role = r;
                    }
                }
                if (role == null) {
                    throw new ApiError(3001, "请先创建角色");
                }
                boolean done = false;
                for (Map<String, Object> g : u.gifts) {
                    done |= g.get("role_id").equals(role.roleId) && g.get("task_id").equals(f(p, "task_id"));
                }
                if (!done) {
                    u.gifts.add(map("task_id", f(p, "task_id"), "role_id", role.roleId, "money", "1"));
                    u.balance += 1;
                }
                return roleStatus(role, f(p, "task_id"));
            }
            default: // "/Gift/transfer"
                if (u.aliName.isEmpty()) {
                    throw new ApiError(3002, "请先绑定支付宝");
                }
                int money = positiveInt(f(p, "money"));
                if (money <= 0 || money > u.balance) {
                    throw new ApiError(3003, "余额不足");
                }
                u.balance -= money;
                return map("money", String.valueOf(u.balance));
        }
    }

    // ---------------------------------------------------------------- state helpers

    private static String f(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** The value as a positive int, or 0 when it is not one. */
    private static int positiveInt(String s) {
        try {
            return Math.max(Integer.parseInt(s), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** An ordered JSON object from key, value, key, value, ... */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private User newUser(String username, String userType) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.username = username != null ? username : "ark" + u.userId;
        u.password = random("abcdefghijkmnpqrstuvwxyz23456789", 8);
        u.userType = userType;
        users.put(u.userId, u);
        return u;
    }

    private User user(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) {
            throw new ApiError(1004, "用户不存在");
        }
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Checks the current code of the phone and consumes it. */
    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new ApiError(1008, "验证码错误");
        }
        codes.remove(phone);
    }

    private Order order(Map<String, String> p) {
        Order o = orders.get(f(p, "order_no"));
        if (o == null || !o.userId.equals(p.get("user_id"))) {
            throw new ApiError(2001, "订单不存在");
        }
        return o;
    }

    private static Map<String, Object> userJson(User u) {
        return map("user_id", u.userId, "username", u.username, "password", u.password, "token", u.token,
                "phone", u.phone, "real_name", u.realName, "qq", SERVICE_QQ, "user_type", u.userType);
    }

    private static Map<String, Object> roleStatus(Role r, String taskId) {
        return map("role_id", r.roleId, "role_name", r.roleName, "server_name", r.serverName,
                "task_id", taskId, "status", "1");
    }
}
