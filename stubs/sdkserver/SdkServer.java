package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's server (the game's sign-in, order and report server, not rebuilt here):
 * an HTTP server on 127.0.0.1:18080, the SOLSAVIO_DOMAIN setting, that keeps users, sessions,
 * orders and uploads in memory and answers each request from what it was sent. The token request
 * is checked against the same app key as the app's. An order stays unpaid until markPaid (a
 * test's own call) or the pay page's button (a person trying it) pays it.
 */
public class SdkServer {

    public static final int PORT = 18080;
    private static SdkServer running;

    private final String appKey;
    private final String base = "http://127.0.0.1:" + PORT;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextId = 1000;
    /** Each upload (behaviour, role data, report, order) as its path followed by its params. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    /** What the server answers; a test may change it. */
    public boolean forceUpdate;
    public int redPacketShow = 1;
    public int hideRedButton = 1;
    public int fullScreen;

    private static class User {
        String password;
        int uid;
        int signReg = 1;
    }

    private static class Order {
        String account;
        int price;
        boolean paid;
        boolean reported;
    }

    private SdkServer(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Starts the server once per process and returns it with no data.
     */
    public static synchronized SdkServer start(String appKey) throws IOException {
        if (running == null) {
            running = new SdkServer(appKey);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", running::handle);
            http.start();
        }
        synchronized (running) {
            running.users.clear();
            running.sessions.clear();
            running.orders.clear();
            running.uploads.clear();
            running.forceUpdate = false;
            running.redPacketShow = 1;
            running.hideRedButton = 1;
            running.fullScreen = 0;
        }
        return running;
    }

    public synchronized void addUser(String account, String password) {
        User user = new User();
        user.password = password;
        user.uid = nextId++;
        users.put(account, user);
    }

    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) order.paid = true;
        return order != null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        String out;
        try {
            synchronized (this) {
                out = answer(exchange.getRequestURI().getPath(), q);
            }
        } catch (Exception e) {
            out = null;
        }
        byte[] bytes = (out == null ? "not found" : out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (out != null && out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(String path, Map<String, String> q) throws Exception {
        String account = q.containsKey("account") ? q.get("account") : q.get("username");
        User user = users.get(account);
        switch (path) {
            case "/user/register":
                if (account.isEmpty() || user != null) return fail("账号已存在");
                addUser(account, q.get("password"));
                return ok().put("data", new JSONObject().put("u", account)).toString();
            case "/user/login":
                if (user == null || !user.password.equals(q.get("password"))) return fail("账号或密码错误");
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                return ok().put("data", new JSONObject().put("uid", "" + user.uid).put("uname", account)
                        .put("token", token).put("check_verified", 0).put("user_game_sign_reg", user.signReg)
                        .put("red_packet_url", base + "/redpacket").put("h5_sdk_url", base + "/h5")
                        .put("hide_red_button", hideRedButton).put("is_full_screen", fullScreen)).toString();
            case "/user/getToken/index.php":
                return token(q);
            case "/order/create":
                uploads.add(path + " " + q);
                if (user == null) return fail("未登录");
                Order order = new Order();
                order.account = account;
                order.price = Integer.parseInt(q.get("price"));
                String id = "SO" + nextId++;
                orders.put(id, order);
                return ok().put("orderid", id).put("pay_url", base + "/pay/page?orderid=" + id).toString();
            case "/order/state":
                order = orders.get(q.get("orderid"));
                if (order == null) return fail("订单不存在");
                return ok().put("state", order.paid ? 1 : 0).put("msg", "").put("orderid", q.get("orderid"))
                        .put("sync_date", "" + System.currentTimeMillis() / 1000).toString();
            case "/pay/page":
                return "<html><body><p>订单 " + q.get("orderid") + "</p><form method=\"post\" action=\"/pay/confirm\">"
                        + "<input type=\"hidden\" name=\"orderid\" value=\"" + q.get("orderid") + "\"/>"
                        + "<button>确认支付</button></form></body></html>";
            case "/pay/confirm":
                return markPaid(q.get("orderid")) ? "<html><body>支付成功</body></html>" : null;
            case "/report/register":
                uploads.add(path + " " + q);
                user = users.get(q.get("user_name"));
                if (user != null) user.signReg = 0;
                return new JSONObject().put("code", user != null ? 1 : 0).put("msg", "register report")
                        .put("user_name", q.get("user_name")).toString();
            case "/report/pay":
                uploads.add(path + " " + q);
                return payReport(q.get("order_id"));
            case "/report/virtual":
                uploads.add(path + " " + q);
                for (Map.Entry<String, Order> entry : orders.entrySet()) {
                    Order o = entry.getValue();
                    if (o.paid && !o.reported && o.account.equals(account)) return payReport(entry.getKey());
                }
                return new JSONObject().put("code", 0).put("msg", "no order to report").toString();
            case "/sdk/behavior":
            case "/role/upload":
                uploads.add(path + " " + q);
                return ok().toString();
            case "/system/redpacket":
                JSONObject images = new JSONObject();
                for (String key : new String[]{"wake_up_red_packet", "notice_red_packet_left", "notice_red_packet_right",
                        "dormancy_red_packet_left", "dormancy_red_packet_right"}) {
                    images.put(key, "");
                }
                return ok().put("data", new JSONObject().put("red_show_data", redPacketShow).put("activity", images)).toString();
            case "/system/update":
                return ok().put("force", forceUpdate ? 1 : 0).put("msg", forceUpdate ? "请更新到最新版本" : "")
                        .put("url", base + "/download").toString();
            case "/system/kf":
                return ok().put("url", base + "/kf?user=" + q.get("userName") + "&role=" + q.get("roleId")).toString();
            default:
                return null;
        }
    }

    // The sign is md5 of appID, channelID and extension with the app key; the extension carries
    // the login session.
    private String token(Map<String, String> q) throws Exception {
        String extension = q.get("extension");
        String sign = "appID=" + q.get("appID") + "channelID=" + q.get("channelID") + "extension=" + extension + appKey;
        if (!md5(sign).equals(q.get("sign"))) return new JSONObject().put("ret", 0).put("data", "sign error").toString();
        JSONObject session = new JSONObject(extension);
        String account = sessions.get(session.optString("token"));
        User user = users.get(account);
        if (user == null || !account.equals(session.optString("uname"))) {
            return new JSONObject().put("ret", 2).put("msg", "session expired").toString();
        }
        return ok().put("data", new JSONObject().put("userID", user.uid).put("sdkUserID", "" + user.uid)
                .put("username", account).put("sdkUserName", account).put("token", UUID.randomUUID().toString())
                .put("extension", extension).put("channelID", q.get("channelID")).put("check_verified", 0)
                .put("verified_pop", 0).put("isReg", user.signReg).put("user_game_sign_reg", user.signReg)).toString();
    }

    private String payReport(String orderId) throws JSONException {
        Order order = orders.get(orderId);
        boolean paid = order != null && order.paid;
        if (paid) order.reported = true;
        return new JSONObject().put("code", paid ? 1 : 0).put("msg", paid ? "paid" : "not paid")
                .put("order_id", orderId).put("ori_order_id", orderId).put("pay_amount", paid ? order.price : 0)
                .put("is_virtual_report", 0).put("next_request_time", 0).toString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 1);
    }

    private static String fail(String msg) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", msg).toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
