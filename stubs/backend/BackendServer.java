// Stand-in for the app's backend (not served): a small HTTP server on loopback answering the app's
// calls (ad config, policy page, register/login/password, feedback, version check, support QQ,
// image upload, VIP plans and orders) with JSON in the shapes of the app's models. Sign-in is plain:
// users exist once registered. Billing never marks anyone paid; only markPaid (a test's call) does.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int DEFAULT_PORT = 18686;
    private static final String APP_VERSION = "1.7.1";
    private static final String SUPPORT_QQ = "800012345";
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static final String[][] PLANS = {{"1", "月度会员", "18.00"}, {"2", "年度会员", "68.00"}, {"3", "永久会员", "128.00"}};

    private static BackendServer running;
    // all state below is guarded by LOCK
    private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static final List<Map<String, String>> feedbacks = new ArrayList<>();
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, String> fileTypes = new HashMap<>();
    private static String latestVersion = APP_VERSION;
    private static int nextId = 1;

    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server on 127.0.0.1:port; a second call returns the one already running. */
    public static BackendServer start(int port) {
        synchronized (LOCK) {
            if (running == null) {
                try {
                    running = new BackendServer(port);
                } catch (IOException e) {
                    throw new UncheckedIOException("backend stand-in cannot listen on port " + port, e);
                }
            }
            return running;
        }
    }

    /** The address the app's relative urls resolve against, e.g. http://127.0.0.1:18686/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The only way a user becomes paid (vip 1). */
    public static void markPaid(String username) {
        synchronized (LOCK) {
            paid.add(username);
        }
    }

    /** What the version check answers as the latest version. */
    public static void setLatestVersion(String versionName) {
        synchronized (LOCK) {
            latestVersion = versionName;
        }
    }

    /** The saveContact forms received, oldest first. */
    public static List<Map<String, String>> feedbacks() {
        synchronized (LOCK) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** Forgets users, paid marks, feedbacks, orders and uploads; the latest version is the app's own. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            paid.clear();
            feedbacks.clear();
            orders.clear();
            files.clear();
            fileTypes.clear();
            latestVersion = APP_VERSION;
            nextId = 1;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            Reply reply;
            synchronized (LOCK) {
                reply = route(ex.getRequestURI().getPath(), form, body, contentType, base);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Reply route(String path, Map<String, String> p, byte[] body, String contentType, String base) {
        switch (path) {
            case "/api/queryAdIdByPackage": {
                Map<String, Object> m = answer(200, "");
                m.put("status", 1);
                m.put("adAppId", "5001121");
                m.put("splashCodeId", "887382976");
                m.put("bannerCodeId", "946293110");
                m.put("videoCodeId", "");
                m.put("dialogCodeId", "");
                m.put("closeAd", 0);
                m.put("isShowSplashAd", 0);
                m.put("adGeneralMode", 1);
                m.put("vacationNormal", 1);
                m.put("umengId", "");
                for (String channel : new String[]{"huawei", "oppo", "vivo", "xiaomi", "baidu", "three", "honor", "tencent"}) {
                    m.put(channel, "");
                }
                return json(m);
            }
            case "/api/getPolicyInfo": {
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("id", 1);
                obj.put("pageUrl", "privacy_policy.html");
                return json(answer(200, "", obj));
            }
            case "/api/doRegisterOnNew": {
                String username = p.getOrDefault("username", "");
                if (username.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
                    return json(answer(0, "用户名和密码不能为空"));
                }
                if (users.containsKey(username)) {
                    return json(answer(1, "用户已存在"));
                }
                Map<String, String> user = new HashMap<>();
                user.put("id", String.valueOf(nextId++));
                user.put("username", username);
                user.put("nickName", p.getOrDefault("nickName", username));
                user.put("loginType", p.getOrDefault("loginType", "1"));
                user.put("pwd", p.get("pwd"));
                users.put(username, user);
                return json(answer(200, "注册成功", userJson(user)));
            }
            case "/api/doLoginOnNew": {
                Map<String, String> user = users.get(p.getOrDefault("username", ""));
                if (user == null || !user.get("pwd").equals(p.get("pwd"))) {
                    return json(answer(0, "用户名或密码错误"));
                }
                return json(answer(200, "登录成功", userJson(user)));
            }
            case "/api/updatePswOnNew": {
                Map<String, String> user = users.get(p.getOrDefault("username", ""));
                if (user == null || !user.get("pwd").equals(p.get("oldPsw"))) {
                    return json(answer(0, "原密码错误"));
                }
                if (p.getOrDefault("newPsw", "").isEmpty()) {
                    return json(answer(0, "新密码不能为空"));
                }
                user.put("pwd", p.get("newPsw"));
                return json(answer(200, "密码修改成功", userJson(user)));
            }
            case "/api/saveContact":
                feedbacks.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
                return json(answer(200, "提交成功"));
            case "/api/checkVersion": {
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("appName", p.getOrDefault("appName", ""));
                obj.put("versionName", latestVersion);
                obj.put("apkUrl", base + "download/" + latestVersion);
                obj.put("renewContent", "修复已知问题，提升稳定性");
                obj.put("isRenew", newer(latestVersion, p.getOrDefault("versionName", "")) ? 1 : 0);
                return json(answer(200, "", obj));
            }
            case "/api/getSupportQq":
                return json(answer(200, "", SUPPORT_QQ));
            case "/api/uploadImage": {
                String part = filePart(body, contentType);
                if (part == null) {
                    return json(answer(0, "没有收到文件"));
                }
                int headerEnd = part.indexOf("\r\n\r\n");
                String id = String.valueOf(nextId++);
                files.put(id, part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                String type = "application/octet-stream";
                for (String line : part.substring(0, headerEnd).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                fileTypes.put(id, type);
                return json(answer(200, "上传成功", base + "files/" + id));
            }
            case "/api/getVipPlans": {
                List<Map<String, Object>> plans = new ArrayList<>();
                for (String[] plan : PLANS) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", Integer.parseInt(plan[0]));
                    m.put("name", plan[1]);
                    m.put("price", plan[2]);
                    plans.add(m);
                }
                return json(answer(200, "", plans));
            }
            case "/api/createOrder": {
                String username = p.getOrDefault("username", "");
                String[] plan = null;
                for (String[] candidate : PLANS) {
                    if (candidate[0].equals(p.get("planId"))) {
                        plan = candidate;
                    }
                }
                if (!users.containsKey(username)) {
                    return json(answer(0, "请先登录"));
                }
                if (plan == null) {
                    return json(answer(0, "套餐不存在"));
                }
                String orderId = "A" + (100000 + nextId++);
                Map<String, String> order = new HashMap<>();
                order.put("username", username);
                order.put("plan", plan[1]);
                order.put("price", plan[2]);
                orders.put(orderId, order);
                return json(answer(200, "", base + "pay/" + orderId));
            }
            default:
                return page(path);
        }
    }

    private static Reply page(String path) {
        if (path.equals("/m/privacy_policy.html")) {
            return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title><script>"
                    + "function setCompany(s){document.getElementById('company').textContent=s}"
                    + "function textModify(s){var e=document.getElementsByClassName('app');for(var i=0;i<e.length;i++)e[i].textContent=s}"
                    + "function setVipContent(s){document.getElementById('vip').textContent=s}"
                    + "function setNotice(s){document.getElementById('notice').textContent=s}"
                    + "function setQQ(s){document.getElementById('qq').textContent=s}"
                    + "</script></head><body><h3>隐私政策</h3>"
                    + "<p><span id=\"company\">本公司</span>重视您的隐私。<span class=\"app\">本应用</span>只在您使用相应功能时收集必要的信息："
                    + "账号信息用于登录，反馈内容用于处理您的问题。</p>"
                    + "<p>会员权益：<span id=\"vip\">表格制作、图表制作、思维导图</span></p>"
                    + "<p id=\"notice\"></p><p id=\"qq\"></p></body></html>");
        }
        if (path.startsWith("/pay/") && orders.containsKey(path.substring(5))) {
            String orderId = path.substring(5);
            Map<String, String> order = orders.get(orderId);
            return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单 " + orderId + "</title></head><body>"
                    + "<h3>订单 " + orderId + "</h3><p>账号：" + escape(order.get("username")) + "</p>"
                    + "<p>套餐：" + order.get("plan") + "</p><p>金额：¥" + order.get("price") + "</p>"
                    + "<p id=\"status\">未支付</p></body></html>");
        }
        if (path.startsWith("/download/")) {
            return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>版本 "
                    + escape(path.substring(10)) + "</p></body></html>");
        }
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return new Reply(200, fileTypes.get(path.substring(7)), files.get(path.substring(7)));
        }
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> answer(int code, String msg, Object obj) {
        Map<String, Object> m = answer(code, msg);
        m.put("obj", obj);
        return m;
    }

    private static Map<String, Object> userJson(Map<String, String> user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", user.get("id"));
        m.put("username", user.get("username"));
        m.put("nickName", user.get("nickName"));
        m.put("loginType", user.get("loginType"));
        m.put("vip", paid.contains(user.get("username")) ? 1 : 0);
        return m;
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String text) {
        return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** True when version a (dotted numbers) is above version b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(x, i) - number(y, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The part named "file" of a multipart body (headers, blank line, content), as ISO-8859-1 text. */
    private static String filePart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (next < 0) {
                return null;
            }
            String part = text.substring(start + boundary.length() + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                return part;
            }
            start = next + 2;
        }
        return null;
    }
}
