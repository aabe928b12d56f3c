/*
 * Stand-in for the platform's server (资产家): a small working replacement that answers every
 * URLHelper address the app calls, on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only.
 * State lives in memory for the run, seeded from stubserver/data.json beside this file (products,
 * banners, banks, areas, vouchers, the current app version); users register through the app.
 * API addresses are "api/<constant name lowercased>", web pages "page/<name>.html", banner images
 * "img/<name>.png", downloads "file/<name>". Replies use the envelope
 * {"status":int,"data":...,"message":...,"token":...} unless a caller parses another shape.
 * Tests: start(0), then System property zichanjia.server = "http://127.0.0.1:<port>/"; reset()
 * per test. Alone: java -cp <these classes>:stubs/server:<fastjson jar> stubserver.StubServer [port]
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final long DAY = 86400000L;
    private static final Set<String> SIGNED = Set.of("user_log_in", "user_regist", "user_update_password",
            "user_reset_password", "setting_set_pay_pwd", "setting_update_pay_pwd");
    /** Messages of the Constant.status codes this server answers with. */
    private static final Map<String, String> MSG = new HashMap<>();
    private static final Map<String, Function<Q, Object>> API = new HashMap<>();
    private static final Object LOCK = new Object();
    private static final Random RND = new Random();

    private static HttpServer server;
    private static int port;
    private static String base;
    private static JSONObject D, version;
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();   // phone -> user
    private static final Map<String, String> tokens = new HashMap<>(), sms = new HashMap<>();
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>(), terms = new LinkedHashMap<>();
    private static final List<JSONObject> assets = new ArrayList<>(), invests = new ArrayList<>();
    private static long offset, seq;
    private static boolean down;

    static {
        for (String s : ("0=失败;1=成功;2=没有可用结果;3=参数不符要求;4=没通过实名认证;5=已经添加过银行卡信息;6=银行卡号已经被占用;"
                + "7=没有此用户;11=修改失败;13=token为空;14=用户名为空;15=用户未登录;19=投资金额不能为空;20=每月提取利息不能小于0;"
                + "21=每月提取利息不能大于每月赢取利息;23=请输入中文姓名;25=手机格式错误;26=验证码不能为空;27=验证码输入不正确;"
                + "40=身份证号不能为空;56=身份证号不正确;66=用户名密码不正确;67=手机已经被注册;71=密码为空;72=密码为8-16位数字或字母组合;"
                + "73=邀请码格式不正确;76=老密码不能为空;77=新密码不能为空;79=新密码不能与旧密码相同;80=手机不能为空;96=购买金额最小值必须大于100;"
                + "97=购买金额必须是100的整数倍;98=充值金额不能为空;99=请选择银行充值;106=提现金额不能为空;107=提现金额不能小于0;"
                + "108=交易密码不能为空;109=提现金额不能大于可用余额;110=提现金额必须大于手续费;111=交易密码不正确;114=无可用期限;129=交易密码认证失败;"
                + "130=交易密码长度为6-16位;131=交易密码有特殊字符;133=交易密码与登录密码不能相同;138=新交易密码不能与原交易密码相等;"
                + "139=原交易密码错误;144=登录密码不能与交易密码相同;147=该用户已经进行过实名验证;150=投资金额必须是数字;151=原密码错误;"
                + "193=身份验证失败，请您核实身份信息是否正确。;206=投资金额大于可投金额;207=额度已抢光;302=参数超出长度限制;"
                + "307=购买金额不能为空;309=改标的已下线;310=查无此标的;311=投资金额小于起投金额;312=金额不符合要求;314=用户余额不足;"
                + "402=该银行卡暂不支持认证支付;405=充值金额不符合规则;409=银行卡编号为空;410=银行卡所属银行错误").split(";")) {
            String[] kv = s.split("=", 2);
            MSG.put(kv[0], kv[1]);
        }
        routes();
    }

    // ------------------------------------------------------------------ lifecycle and test hooks

    /** Starts the server on the port (0 = a free one) and returns the port; a second call returns the running port. */
    public static synchronized int start(int wanted) {
        if (server != null) return port;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + port + "/";
        reset();
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + base);
        Thread.currentThread().join();
    }

    /** Fresh state from data.json: no users, tokens, codes, orders or purchases; clock back to now. */
    public static void reset() {
        synchronized (LOCK) {
            InputStream in = StubServer.class.getResourceAsStream("data.json");
            try {
                if (in == null) in = new FileInputStream(System.getProperty("stubserver.data", "stubs/server/stubserver/data.json"));
                D = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
                in.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            users.clear(); tokens.clear(); sms.clear(); orders.clear(); terms.clear(); assets.clear(); invests.clear();
            offset = 0;
            seq = 0;
            down = false;
            version = D.getJSONObject("version");
            long t0 = System.currentTimeMillis();
            for (Object o : D.getJSONArray("assets")) {
                JSONObject a = (JSONObject) o;
                long end = t0 + a.getLongValue("raiseDays") * DAY;
                a.put("raiseStart", end - 15 * DAY);
                a.put("raiseEnd", end);
                a.put("expect", end + DAY);
                a.put("expectEnd", plusMonths(end + DAY, a.getIntValue("investPeriod")));
                assets.add(a);
                for (Object r : a.getJSONArray("records")) {
                    JSONObject i = (JSONObject) r;
                    invests.add(rec("asset", i.getString("phone"), i.getDoubleValue("amount"), t0 - i.getLongValue("daysAgo") * DAY)
                            .fluentPut("markId", a.getString("markId")).fluentPut("seed", true));
                }
            }
            for (Map.Entry<String, Object> e : D.getJSONObject("motou").entrySet()) {
                JSONObject p = (JSONObject) e.getValue();
                for (Object o : p.getJSONArray("terms")) {
                    JSONObject t = (JSONObject) o;
                    t.put("pid", e.getKey());
                    t.put("name", p.getString("name"));
                    t.put("left", t.getDoubleValue("quota"));
                    terms.put(e.getKey() + "/" + t.getIntValue("endMonth"), t);
                }
            }
        }
    }

    /** The last SMS code sent to the phone (registration, password reset, card binding, withdrawal), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return sms.get(phone);
        }
    }

    /** A copy of the stored user (pwd, payPwd, realName, identity, balance, card, vouchers, trans, feedback, rewards...), or null. */
    public static JSONObject user(String phone) {
        synchronized (LOCK) {
            JSONObject u = users.get(phone);
            return u == null ? null : JSON.parseObject(json(u));
        }
    }

    /** Moves the server's clock forward (purchases start earning, mature and are paid back). */
    public static void advanceDays(int days) {
        synchronized (LOCK) {
            offset += days * DAY;
        }
    }

    /** The platform's back end down (true) or up again: meanwhile every API call answers status 0 (失败). */
    public static void setDown(boolean isDown) {
        synchronized (LOCK) {
            down = isDown;
        }
    }

    /** The version MENU_CHECK_VERSION reports (publishWay "2" = forced update). */
    public static void setVersion(String appVersion, String publishWay) {
        synchronized (LOCK) {
            version.put("appVersion", appVersion);
            version.put("publishWay", publishWay);
        }
    }

    /** Banners given as <img> HTML name their image by its path on this server (src="/img/..."). */
    public static void bannerImagePaths() {
        synchronized (LOCK) {
            D.put("bannerImagePaths", true);
        }
    }

    /** Takes every term of the 魔投 product (pid "2" 月乘, "3" 月取) off sale: MOTOU_HOME lists none for it. */
    public static void closeTerms(String pid) {
        synchronized (LOCK) {
            terms.values().removeIf(t -> t.getString("pid").equals(pid));
        }
    }

    /** The payment platform's notify for a recharge order: credits the balance once; false if no such order. */
    public static boolean markPaid(String orderNo) {
        synchronized (LOCK) {
            try {
                paid(orderNo, null);
                return true;
            } catch (Fail f) {
                return false;
            }
        }
    }

    /**
     * The sign of a request, as the app's EncryptUtil makes it: every parameter except "sign",
     * keys in descending order, "k1=v1&k2=v2", DES/ECB/PKCS5Padding under the UTF-8 bytes of
     * "CHANGEME", upper-case hex.
     */
    public static String sign(Map<String, String> params) {
        TreeMap<String, String> m = new TreeMap<>(Comparator.reverseOrder());
        m.putAll(params);
        m.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(UTF_8), "DES"));
            return hex(c.doFinal(sb.toString().getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static class Q {
        String name, tok;
        final Map<String, String> p = new HashMap<>();

        String s(String... keys) {
            for (String k : keys) if (p.get(k) != null) return p.get(k).trim();
            return "";
        }
    }

    private static class Fail extends RuntimeException {
        final Object reply;
        final int http;

        Fail(Object reply, int http) {
            super(null, null, false, false);
            this.reply = reply;
            this.http = http;
        }
    }

    private static Fail fail(int code) {
        return new Fail(st(code), 200);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Q q = new Q();
            form(ex.getRequestURI().getRawQuery(), q.p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), q.p);
            q.tok = ex.getRequestHeaders().getFirst("token");    // header names are case-insensitive
            if (q.tok == null || q.tok.isEmpty()) q.tok = q.s("token");
            synchronized (LOCK) {
                if (path.startsWith("api/") && API.containsKey(path.substring(4).toLowerCase())) {
                    q.name = path.substring(4).toLowerCase();
                    Object r;
                    try {
                        if (down) throw fail(0);
                        if (SIGNED.contains(q.name) && !sign(q.p).equals(q.s("sign"))) throw fail(3);
                        r = API.get(q.name).apply(q);
                    } catch (Fail f) {
                        r = f.reply;
                        code = f.http;
                    }
                    out = json(r).getBytes(UTF_8);
                } else if (path.startsWith("page/") && path.endsWith(".html")) {
                    type = "text/html;charset=UTF-8";
                    out = page(path.substring(5, path.length() - 5)).getBytes(UTF_8);
                } else if (path.startsWith("img/") && path.endsWith(".png")) {
                    type = "image/png";
                    out = png(path.substring(4, path.length() - 4));
                } else if (path.startsWith("file/") && path.endsWith(".pdf")) {
                    type = "application/pdf";
                    out = pdf(path.substring(5));
                } else if (path.equals("file/zichanjia.apk")) {
                    type = "application/vnd.android.package-archive";
                    out = apk();
                } else {
                    code = 404;
                    type = "text/plain;charset=UTF-8";
                    out = ("no such address: " + path).getBytes(UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain;charset=UTF-8";
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static String json(Object o) {
        return o instanceof String ? (String) o : JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject st(int code) {
        return obj("status", code, "message", MSG.get("" + code));
    }

    private static JSONObject st(int code, Object data) {
        return st(code).fluentPut("data", data);
    }

    private static JSONObject ok(Object data) {
        return st(1, data);
    }

    /** DrawMoneyActivity casts "status" to String. */
    private static JSONObject sst(int code) {
        return st(code).fluentPut("status", "" + code);
    }

    // ------------------------------------------------------------------ helpers

    private static long now() {
        return System.currentTimeMillis() + offset;
    }

    private static String ts(long t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
    }

    private static long plusMonths(long t, int months) {
        return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).plusMonths(months).toInstant().toEpochMilli();
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String m2(double v) {
        return String.format("%.2f", v);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }

    private static String no(String prefix) {
        return prefix + ts(now()).replaceAll("\\D", "") + String.format("%04d", ++seq);
    }

    private static String newCode(String phone) {
        if (phone.isEmpty()) throw fail(80);
        if (!phone.matches("1\\d{10}")) throw fail(25);
        String c = String.format("%06d", RND.nextInt(1000000));
        sms.put(phone, c);
        System.out.println("[stub server] SMS to " + phone + ": " + c);    // the SMS gateway's side
        return c;
    }

    private static void checkCode(String phone, String code) {
        if (code.isEmpty()) throw fail(26);
        if (!code.equals(sms.get(phone))) throw fail(27);
    }

    /** An amount in yuan: empty gives emptyCode, anything but a positive number gives 150. */
    private static double amount(String s, int emptyCode) {
        if (s.isEmpty()) throw fail(emptyCode);
        try {
            double v = Double.parseDouble(s);
            if (v > 0 && !Double.isInfinite(v)) return v;
        } catch (NumberFormatException ignored) {
        }
        throw fail(150);
    }

    private static JSONObject rec(String kind, String phone, double amount, long time) {
        return obj("kind", kind, "phone", phone, "amount", amount, "time", time, "no", no(kind.equals("asset") ? "B" : "M"),
                "settled", false);
    }

    /** The signed-in user (token from the "token" header, or a "token" parameter); 13 without a token, 15 for an unknown one. */
    private static JSONObject u(Q q) {
        if (q.tok == null || q.tok.isEmpty()) throw fail(13);
        String phone = tokens.get(q.tok);
        if (phone == null) throw fail(15);
        JSONObject u = users.get(phone);
        settle(u);
        return u;
    }

    private static JSONObject find(List<?> list, String key, String value) {
        for (Object o : list) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private static JSONObject asset(String id) {
        return find(assets, "markId", id);
    }

    private static double surplus(JSONObject a) {
        double s = a.getDoubleValue("raiseMoney");
        for (JSONObject i : invests) if (a.getString("markId").equals(i.getString("markId"))) s -= i.getDoubleValue("amount");
        return r2(s);
    }

    /** 0 raising, 6 paying back (raise over or full), 7 finished. */
    private static int state(JSONObject a) {
        long n = now();
        if (n >= a.getLongValue("expectEnd")) return 7;
        return n >= a.getLongValue("raiseEnd") || surplus(a) <= 0 ? 6 : 0;
    }

    /** 魔投 holding: 10901 joined, 10903 earning (from the next day), 10904 settled (term over). */
    private static int mstate(JSONObject i) {
        long n = now();
        return n < i.getLongValue("time") + DAY ? 10901 : n < i.getLongValue("end") ? 10903 : 10904;
    }

    private static double interest(JSONObject i) {
        if (i.getString("kind").equals("asset")) {
            JSONObject a = asset(i.getString("markId"));
            return r2(i.getDoubleValue("amount") * a.getDoubleValue("yearRate") / 1200 * a.getIntValue("investPeriod"));
        }
        return r2(i.getDoubleValue("amount") * i.getDoubleValue("rate") / 1200 * i.getIntValue("month"));
    }

    private static List<JSONObject> mine(JSONObject u, String kind) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject i : invests)
            if (!i.getBooleanValue("seed") && i.getString("phone").equals(u.getString("phone")) && i.getString("kind").equals(kind)) l.add(i);
        Collections.reverse(l);
        return l;
    }

    /** Pays back principal and interest of every holding whose term is over. */
    private static void settle(JSONObject u) {
        for (String kind : new String[]{"asset", "motou"}) {
            for (JSONObject i : mine(u, kind)) {
                boolean over = kind.equals("asset") ? state(asset(i.getString("markId"))) == 7 : mstate(i) == 10904;
                if (!over || i.getBooleanValue("settled")) continue;
                i.put("settled", true);
                move(u, "回款", i.getDoubleValue("amount") + interest(i), "回款 " + i.getString("name"), i.getString("no"), "成功");
            }
        }
    }

    /** Changes the balance and records the transaction. */
    private static void move(JSONObject u, String type, double delta, String desc, String serial, String status) {
        u.put("balance", r2(u.getDoubleValue("balance") + delta));
        u.getJSONArray("trans").add(obj("trantype", type, "date", ts(now()), "amount", (delta >= 0 ? "+" : "") + m2(delta),
                "balance", m2(u.getDoubleValue("balance")), "status", status, "serialNo", serial, "descreption", desc,
                "t", now()));
    }

    /**
     * [0] principal not yet paid back, [1] its 魔投 interest, [2] its 定制 interest,
     * [3] 魔投 interest earned, [4] 定制 interest earned, [5] rewards.
     */
    private static double[] sums(JSONObject u) {
        double[] s = new double[6];
        for (String kind : new String[]{"motou", "asset"}) {
            for (JSONObject i : mine(u, kind)) {
                int k = kind.equals("motou") ? 0 : 1;
                if (i.getBooleanValue("settled")) {
                    s[3 + k] += interest(i);
                } else {
                    s[0] += i.getDoubleValue("amount");
                    s[1 + k] += interest(i);
                }
            }
        }
        for (Object o : u.getJSONArray("rewards")) s[5] += ((JSONObject) o).getDoubleValue("amount");
        for (int i = 0; i < s.length; i++) s[i] = r2(s[i]);
        return s;
    }

    private static String login(JSONObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.getString("phone"));
        return t;
    }

    private static JSONObject bank(String id, String name) {
        JSONObject b = find(D.getJSONArray("banks"), "bankId", id);
        return b != null ? b : find(D.getJSONArray("banks"), "bankName", name);
    }

    private static int size(String s, int def) {
        return s.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(s)) : def;
    }

    private static <T> List<T> pageOf(List<T> all, String page, int size) {
        int p = page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
        return all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size));
    }

    private static boolean idOk(String id) {
        if (id.length() != 18) return true;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Credits a recharge order once; money, when given, must match the order. */
    private static void paid(String orderNo, String money) {
        JSONObject o = orders.get(orderNo);
        if (o == null || (money != null && !money.isEmpty() && Math.abs(Double.parseDouble(money) - o.getDoubleValue("money_order")) > 0.001)) {
            throw new Fail(st(2), 404);
        }
        if (o.getBooleanValue("paid")) return;
        o.put("paid", true);
        JSONObject u = users.get(o.getString("phone"));
        if (u.getJSONObject("card") == null) {          // the first auth-pay binds its card
            JSONObject b = bank(o.getString("bank_code"), "");
            u.put("card", obj("bankId", b.getString("bankId"), "bankName", b.getString("bankName"),
                    "openingBank", b.getString("bankName"), "bankCardNum", o.getString("card_no"), "bankBranch", "",
                    "reservePhone", u.getString("phone"), "addTime", ts(now()), "userRealName", u.getString("realName"),
                    "bindingWay", "2"));
        }
        move(u, "网关充值", o.getDoubleValue("money_order"), "充值 连连支付认证支付", orderNo, "成功");
    }

    // ------------------------------------------------------------------ the addresses

    private static void routes() {
        API.put("menu_check_version", q -> ok(new JSONObject(true).fluentPutAll(version).fluentPut("downloadUrl", base + "file/zichanjia.apk")));
        API.put("h5_go_android", q -> ok(D.getJSONArray("jumps")));

        // ---- accounts
        API.put("user_get_msm_code", q -> {
            newCode(q.s("phone", "loginName"));
            return ok(null);
        });
        API.put("user_regist", q -> {
            String phone = q.s("loginName", "phone"), pwd = q.s("passWord"), invite = q.s("inviteCode");
            if (phone.isEmpty()) throw fail(80);
            if (!phone.matches("1\\d{10}")) throw fail(25);
            if (users.containsKey(phone)) throw fail(67);
            if (pwd.isEmpty()) throw fail(71);
            if (!pwd.matches("[A-Za-z0-9]{6,16}")) throw fail(72);
            checkCode(phone, q.s("code"));
            JSONObject inviter = invite.isEmpty() ? null : find(new ArrayList<>(users.values()), "inviteCode", invite);
            if (!invite.isEmpty() && inviter == null) throw fail(73);
            sms.remove(phone);
            int id = 100001 + users.size();
            JSONObject u = obj("id", "" + id, "phone", phone, "pwd", pwd, "balance", 0.0, "inviteCode", "ZCJ" + id,
                    "inviter", invite, "registerTime", ts(now()), "vouchers", new JSONArray(), "trans", new JSONArray(),
                    "feedback", new JSONArray(), "rewards", new JSONArray());
            for (Object o : D.getJSONArray("vouchers")) {
                JSONObject v = (JSONObject) o;
                u.getJSONArray("vouchers").add(new JSONObject(true).fluentPutAll(v).fluentPut("id", ++seq).fluentPut("used", false)
                        .fluentPut("over", now() + v.getLongValue("validDays") * DAY));
            }
            users.put(phone, u);
            if (inviter != null) {
                double r = D.getDoubleValue("inviteReward");
                inviter.getJSONArray("rewards").add(obj("prizeName", "邀请好友奖励", "amount", m2(r), "prizeGiveTime", ts(now())));
                move(inviter, "奖励", r, "邀请好友 " + phone, no("R"), "成功");
            }
            return ok(obj("userName", phone)).fluentPut("token", login(u));
        });
        API.put("user_log_in", q -> {
            String name = q.s("loginName", "phone"), pwd = q.s("passWord");
            if (name.isEmpty()) throw fail(14);
            if (pwd.isEmpty()) throw fail(71);
            JSONObject u = users.get(name);
            if (u == null) throw fail(7);
            if (!pwd.equals(u.getString("pwd"))) throw fail(66);
            return ok(obj("userName", name)).fluentPut("token", login(u));
        });
        API.put("user_logo_out", q -> {
            u(q);
            tokens.remove(q.tok);
            return ok(null);
        });
        API.put("user_update_password", q -> {
            JSONObject u = u(q);
            String old = q.s("oldpw"), pwd = q.s("newpw");
            if (old.isEmpty()) throw fail(76);
            if (pwd.isEmpty()) throw fail(77);
            if (!old.equals(u.getString("pwd"))) throw fail(151);
            if (!pwd.matches("[A-Za-z0-9]{6,16}")) throw fail(72);
            if (pwd.equals(old)) throw fail(79);
            if (pwd.equals(u.getString("payPwd"))) throw fail(144);
            u.put("pwd", pwd);
            return ok(null);
        });
        API.put("user_reset_password", q -> {
            String phone = q.s("loginName", "phone"), pwd = q.s("passWord", "newpw");
            JSONObject u = users.get(phone);
            if (u == null) throw fail(7);
            checkCode(phone, q.s("code"));
            if (!pwd.matches("[A-Za-z0-9]{6,16}")) throw fail(72);
            if (pwd.equals(u.getString("payPwd"))) throw fail(144);
            sms.remove(phone);
            u.put("pwd", pwd);
            return ok(null);
        });
        API.put("setting_renzhen_is_ok", q -> {
            JSONObject u = u(q);
            if (u.getString("realName") == null) return st(0);
            return st(147, obj("realName", u.getString("realName"), "identity", u.getString("identity")));
        });
        API.put("setting_renzhen", q -> {
            JSONObject u = u(q);
            String name = q.s("realName"), id = q.s("identity");
            if (u.getString("realName") != null) throw fail(147);
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw fail(23);
            if (id.isEmpty()) throw fail(40);
            if (!id.matches("(\\d{17}|\\d{14})[0-9Xx]")) throw fail(56);
            if (!idOk(id)) throw fail(193);
            for (JSONObject o : users.values()) if (id.equalsIgnoreCase(o.getString("identity"))) throw fail(147);
            u.put("realName", name);
            u.put("identity", id.toUpperCase());
            return ok(null);
        });
        API.put("setting_checke_pay_pwd", q -> st(u(q).getString("payPwd") != null ? 1 : 0));
        API.put("setting_set_pay_pwd", q -> {
            JSONObject u = u(q);
            String pwd = q.s("paypwd");
            if (u.getString("payPwd") != null) throw fail(11);
            checkPayPwd(u, pwd);
            u.put("payPwd", pwd);
            return ok(null);
        });
        API.put("setting_update_pay_pwd", q -> {
            JSONObject u = u(q);
            String old = q.s("payPassword"), pwd = q.s("newpaypwd");
            if (u.getString("payPwd") == null) throw fail(129);
            if (old.isEmpty()) throw fail(108);
            if (!old.equals(u.getString("payPwd"))) throw fail(139);
            if (pwd.equals(old)) throw fail(138);
            checkPayPwd(u, pwd);
            u.put("payPwd", pwd);
            return ok(null);
        });
        API.put("menu_feedback", q -> {
            JSONObject u = u(q);
            String text = q.s("fContent");
            if (text.isEmpty()) return st(0);
            if (text.length() > 500) throw fail(302);
            u.getJSONArray("feedback").add(obj("fContent", text, "time", ts(now())));
            return ok(null);
        });

        // ---- banks
        API.put("setting_bank_card_province", q -> ok(areas("0")));
        API.put("setting_bank_card_city", q -> ok(areas(q.s("cityAreaNum"))));
        API.put("setting_bank_card_find_bank_name", q -> {
            JSONArray l = new JSONArray();
            for (Object o : D.getJSONArray("banks")) {
                JSONObject b = (JSONObject) o;
                l.add(obj("bankId", b.getString("bankId"), "bankName", b.getString("bankName")));
            }
            return ok(l);
        });
        API.put("user_get_msm_code_for_bind_bank", q -> {
            newCode(q.s("phone"));
            return ok(null);
        });
        API.put("setting_bank_card_bind", q -> {
            JSONObject u = u(q);
            String num = q.s("bankCardNum"), phone = q.s("reservePhone");
            if (u.getJSONObject("card") != null) throw fail(5);
            if (num.isEmpty()) throw fail(409);
            if (!num.matches("\\d{12,19}")) throw fail(3);
            for (JSONObject o : users.values())
                if (o.getJSONObject("card") != null && num.equals(o.getJSONObject("card").getString("bankCardNum"))) throw fail(6);
            JSONObject b = bank(q.s("bankId"), q.s("openingBank"));
            if (b == null) throw fail(410);
            if (!phone.matches("1\\d{10}")) throw fail(25);
            checkCode(phone, q.s("code"));
            sms.remove(phone);
            u.put("card", obj("bankId", b.getString("bankId"), "bankName", b.getString("bankName"),
                    "openingBank", q.s("openingBank").isEmpty() ? b.getString("bankName") : q.s("openingBank"),
                    "bankCardNum", num, "bankBranch", q.s("bankBranch"), "reservePhone", phone,
                    "provinceNum", q.s("provinceNum"), "cityNum", q.s("cityNum"), "countryNum", q.s("countryNum"),
                    "addTime", ts(now()), "userRealName", u.getString("realName"), "bindingWay", q.s("wayToAddCard")));
            return ok(null);
        });
        API.put("setting_bank_card_is_binded", q -> ok(obj("isbinding", u(q).getJSONObject("card") != null ? 5 : 0)));
        API.put("setting_bank_card_find_bank", q -> {
            JSONObject card = u(q).getJSONObject("card");
            return card == null ? st(2) : ok(card);
        });

        // ---- home, 资产+ (定制 and 精选)
        API.put("home_info_url3", q -> {
            double total = D.getJSONObject("home").getDoubleValue("baseMoney"), yc = 0, yq = 0, year = 0;
            for (JSONObject i : invests) total += i.getDoubleValue("amount");
            for (JSONObject t : terms.values()) {
                if (t.getString("pid").equals("2")) yc = Math.max(yc, t.getDoubleValue("incomeRate"));
                else yq = Math.max(yq, t.getDoubleValue("incomeRate"));
            }
            for (JSONObject a : assets) if (state(a) == 0) year = Math.max(year, a.getDoubleValue("yearRate"));
            return ok(obj("totalMoney", m2(total),
                    "numbers", "" + (D.getJSONObject("home").getIntValue("basePeople") + users.size()), "ycRate", "" + yc,
                    "yqRate", "" + yq, "yearRate", "" + year, "types", D.getJSONObject("home").getIntValue("types"),
                    "remark3", D.getJSONObject("home").getString("remark3")));
        });
        API.put("home_lun_bo_url", q -> {
            JSONArray l = new JSONArray();
            for (Object o : D.getJSONArray("banners")) {
                JSONObject b = (JSONObject) o;
                String img = base + "img/" + b.getString("image") + ".png";
                String src = D.getBooleanValue("bannerImagePaths") ? img.substring(base.length() - 1) : img;
                l.add(obj("field_test_image", b.getBooleanValue("imgTag") ? "<img src=\"" + src + "\" alt=\"banner\" />" : img,
                        "field_url", base + "page/" + b.getString("page") + ".html"));
            }
            return ok(l);
        });
        API.put("asset", q -> {
            JSONArray l = new JSONArray();
            for (JSONObject a : pageOf(assets, q.s("page"), size(q.s("persizeStr"), 18))) {
                l.add(obj("markId", a.getIntValue("markId"), "markName", a.getString("markName"),
                        "yearRate", a.getDoubleValue("yearRate"), "investPeriod", a.getIntValue("investPeriod"),
                        "raiseMoney", a.getDoubleValue("raiseMoney"), "shengyuMoney", surplus(a),
                        "zstartInvestMoney", a.getDoubleValue("leasetMoney"), "mState", state(a)));
            }
            // message "1": the 定制 tab first (signed-in investors), "0": 精选 first
            return ok(obj("count", assets.size(), "list", l))
                    .fluentPut("message", tokens.containsKey(q.tok) ? "1" : "0");
        });
        API.put("asset_details", q -> {
            JSONObject a = asset(q.s("trustId"));
            if (a == null) throw fail(310);
            return ok(obj("planId", a.getIntValue("planId"), "markId", a.getIntValue("markId"),
                    "markName", a.getString("markName"), "yearRate", a.getDoubleValue("yearRate"),
                    "investPeriod", a.getIntValue("investPeriod"), "leasetMoney", a.getString("leasetMoney"),
                    "cooperCompany", a.getString("cooperCompany"), "backWay", a.getString("backWay"),
                    "raiseMoney", a.getDoubleValue("raiseMoney"), "surplusMoney", surplus(a),
                    "realRaiseMoney", r2(a.getDoubleValue("raiseMoney") - surplus(a)), "state", state(a),
                    "raiseStartTime", ts(a.getLongValue("raiseStart")), "raiseEndTime", ts(a.getLongValue("raiseEnd")),
                    "expectTime", ts(a.getLongValue("expect")), "expectEndtime", ts(a.getLongValue("expectEnd")),
                    "investDate", ts(a.getLongValue("expect")), "endDate", ts(a.getLongValue("expectEnd"))))
                    .fluentPut("date", ts(now()));
        });
        API.put("introduc", q -> {
            JSONObject a = asset(q.s("assetsId"));
            if (a == null) a = find(assets, "planId", q.s("assetsId"));
            if (a == null) throw fail(310);
            return ok(obj("proIntroduce", a.getString("proIntroduce"), "safeControl", a.getString("safeControl")));
        });
        API.put("zichanjia_touzijilu", q -> {
            JSONObject a = asset(q.s("trustId"));
            if (a == null) throw fail(310);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject i : invests) if (a.getString("markId").equals(i.getString("markId"))) all.add(i);
            all.sort(Comparator.comparingLong(i -> -i.getLongValue("time")));
            JSONArray l = new JSONArray();
            for (JSONObject i : pageOf(all, q.s("offsetnum"), size(q.s("limitnum"), 1000))) {
                l.add(obj("userName", i.getString("phone"), "bAmount", m2(i.getDoubleValue("amount")),
                        "beginTime", ts(i.getLongValue("time"))));
            }
            JSONObject sum = obj("dIdCount", "" + all.size(), "InvestMoneySum", m2(a.getDoubleValue("raiseMoney") - surplus(a)));
            return ok(obj("data", l, "datasum", new JSONArray().fluentAdd(sum)));
        });
        API.put("user_money", q -> ok(new JSONArray().fluentAdd(obj("u_balance", u(q).getDoubleValue("balance")))));
        API.put("buy", q -> {
            JSONObject u = u(q), a = asset(q.s("trustId"));
            if (a == null) throw fail(310);
            if (state(a) != 0) throw fail(surplus(a) <= 0 ? 207 : 309);
            double m = amount(q.s("pAmount"), 307), step = a.getDoubleValue("leasetMoney");
            if (m < step) throw fail(311);
            if (m % step != 0) throw fail(312);
            if (m > surplus(a)) throw fail(206);
            if (m > u.getDoubleValue("balance")) throw fail(314);
            JSONObject i = rec("asset", u.getString("phone"), m, now()).fluentPut("markId", a.getString("markId")).fluentPut("name", a.getString("markName"));
            invests.add(i);
            move(u, "投资", -m, "投资 " + a.getString("markName"), i.getString("no"), "成功");
            return ok(null);
        });
        API.put("choiceness", q -> {
            JSONArray l = new JSONArray();
            for (Object o : pageOf(D.getJSONArray("choiceness"), q.s("pageNumber"), size(q.s("pageSize"), 18))) {
                JSONObject c = (JSONObject) o;
                l.add(obj("productId", c.getIntValue("productId"), "productStatus", c.getIntValue("productStatus"),
                        "productName", c.getString("productName"), "remark3", c.getString("remark3"),
                        "productMonth", c.getIntValue("productMonth")));
            }
            return ok(l);
        });
        API.put("zcj_jingxuan", q -> {
            JSONObject c = find(D.getJSONArray("choiceness"), "productId", q.s("productId"));
            if (c == null) return sst(310);
            String docs = base + "file/";
            return sst(1).fluentPut("data", new JSONObject(true).fluentPutAll(c)
                    .fluentPut("productIntroductionApp", c.getString("productIntroduction").isEmpty() ? "" : docs + "introduction_" + c.getString("productId") + ".pdf")
                    .fluentPut("securityDocumentsApp", c.getString("securityDocuments").isEmpty() ? "" : docs + "security_" + c.getString("productId") + ".pdf"));
        });
        // 精选 reservation (OrderActivity): kept in the user's "reserves"
        API.put("yu_yue", q -> {
            JSONObject u = u(q), c = find(D.getJSONArray("choiceness"), "productId", q.s("productId"));
            if (c == null) throw fail(310);
            if (c.getIntValue("productStatus") == 3) throw fail(309);
            amount(q.s("money"), 307);
            if (!q.s("phone").matches("1\\d{10}")) throw fail(25);
            ((JSONArray) u.computeIfAbsent("reserves", k -> new JSONArray())).add(obj("productId", c.getString("productId"),
                    "money", q.s("money"), "phone", q.s("phone"), "time", ts(now())));
            return ok(null);
        });

        // ---- 魔投 (pid 2 月乘, pid 3 月取)
        API.put("motou_home", q -> {
            JSONArray l = new JSONArray();
            for (JSONObject t : terms.values()) {
                if (!t.getString("pid").equals(q.s("pid"))) continue;
                l.add(obj("endMonth", t.getIntValue("endMonth"), "incomeRate", t.getDoubleValue("incomeRate"),
                        "atype", t.getDoubleValue("left") > 0 ? 1 : 0));
            }
            return l.isEmpty() ? st(310, l) : ok(l);
        });
        API.put("zhe_biao_xi_shu", q -> {
            JSONArray l = new JSONArray();
            for (int m = 1; m <= 24; m++) l.add(obj("a_month", "" + m, "a_percent", String.format("%.4f", m / 12.0)));
            return ok(l);
        });
        API.put("jia_xi", q -> ok(base + "page/jia_xi.html"));
        API.put("mt_voucher", q -> {
            JSONObject u = u(q);
            String month = q.s("voucherLeastPeriod"), least = q.s("voucherLeastAmount");
            JSONArray l = new JSONArray();
            for (Object o : u.getJSONArray("vouchers")) {
                JSONObject v = (JSONObject) o;
                if (v.getBooleanValue("used") || v.getLongValue("over") < now()) continue;
                if (month.matches("\\d+") && v.getIntValue("leastPeriod") > Integer.parseInt(month)) continue;
                if (least.matches("\\d+(\\.\\d+)?") && v.getDoubleValue("leastAmount") > Double.parseDouble(least)) continue;
                l.add(obj("id", v.getLongValue("id"), "voucherName", v.getString("voucherName"),
                        "voucherValue", v.getDoubleValue("voucherValue"),
                        "voucherOverTime", ts(v.getLongValue("over")).substring(0, 10),
                        "voucherLeastAmount", v.getDoubleValue("leastAmount"),
                        "voucherLeastPeriod", v.getIntValue("leastPeriod")));
            }
            return ok(l);
        });
        API.put("motou_commit", q -> motou(q, "2"));
        API.put("motou_yuequ", q -> motou(q, "3"));
        API.put("hong_bao_ge_shu", q -> {
            List<JSONObject> l = mine(u(q), "motou");
            int n = l.isEmpty() ? 0 : (int) Math.min(10, l.get(0).getDoubleValue("amount") / 1000);
            return n == 0 ? st(2) : ok(new JSONArray().fluentAdd(obj("number", "" + n)));
        });
        API.put("hong_bao_fen_xiang_", q -> ok(base + "page/hongbao.html?code=" + u(q).getString("inviteCode")));

        // ---- money: balances, my lists, earnings, transactions
        API.put("balance_money", q -> {
            JSONObject u = u(q), t = terms.get(q.s("productType") + "/" + q.s("month"));
            double[] s = sums(u);
            double bal = u.getDoubleValue("balance");
            return ok(new JSONArray().fluentAdd(obj("Phone", u.getString("phone"), "u_balance", bal,
                    "u_total", r2(bal + s[0] + s[1] + s[2]), "u_interest_w", r2(s[1] + s[2]),
                    "u_interest_a", r2(s[3] + s[4] + s[5]), "availableMoney", t != null ? t.getDoubleValue("left") : bal)));
        });
        API.put("totalasset", q -> {
            JSONObject u = u(q);
            double[] s = sums(u);
            double bal = u.getDoubleValue("balance");
            return ok(new JSONArray().fluentAdd(obj("uTotal", r2(bal + s[0] + s[1] + s[2]), "uBalance", bal,
                    "InvestmentW", s[0], "InterestW", r2(s[1] + s[2]))));
        });
        API.put("expectearnings", q -> {
            double[] s = sums(u(q));
            return ok(new JSONArray().fluentAdd(obj("InterestW", r2(s[1] + s[2]), "uInterestTotalW", s[1],
                    "AssetInterestW", s[2])));
        });
        API.put("accumulateearnings", q -> {
            double[] s = sums(u(q));
            return ok(new JSONArray().fluentAdd(obj("u_interest_a", r2(s[3] + s[4] + s[5]), "uinterestA", s[3],
                    "AssetInverestA", s[4])));
        });
        API.put("my_asset_item_start", q -> myAssets(q, 0));
        API.put("my_asset_item_ing", q -> myAssets(q, 6));
        API.put("my_asset_item_end", q -> myAssets(q, 7));
        API.put("my_motou_item_start", q -> myMotou(q, 10901));
        API.put("my_motou_item_ing", q -> myMotou(q, 10903));
        API.put("my_motou_item_end", q -> myMotou(q, 10904));
        API.put("jilu", q -> {
            List<Object> all = new ArrayList<>(u(q).getJSONArray("trans"));
            Collections.reverse(all);
            JSONArray groups = new JSONArray();
            JSONObject g = null;
            for (Object o : pageOf(all, q.s("page"), 10)) {
                JSONObject t = new JSONObject(true).fluentPutAll((JSONObject) o);
                t.remove("t");
                String day = t.getString("date").substring(0, 10);
                if (g == null || !day.equals(g.getString("groupDate"))) {
                    g = obj("groupDate", day, "groupItems", new JSONArray());
                    groups.add(g);
                }
                g.getJSONArray("groupItems").add(t);
            }
            // sumpage is the page count: DealsActivity asks for the next page while its page is below it
            return ok(obj("num", all.size(), "sumpage", (all.size() + 9) / 10, "dateJsonGroup", groups));
        });
        API.put("cha_kan_jiao_yi", API.get("jilu"));

        // ---- recharge (连连支付认证支付) and withdrawal
        API.put("chongzhi", q -> {
            JSONObject u = u(q);
            String money = q.s("chargeMoney"), card = q.s("card_no");
            if (money.isEmpty()) throw fail(98);
            if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) < 0.01) throw fail(405);
            if (q.s("bankCode").isEmpty()) throw fail(99);
            JSONObject b = bank(q.s("bankCode"), "");
            if (b == null) throw fail(410);
            if (!b.getBooleanValue("authPay")) throw fail(402);
            if (card.isEmpty()) throw fail(409);
            if (u.getJSONObject("card") != null && !card.equals(u.getJSONObject("card").getString("bankCardNum"))) throw fail(3);
            if (u.getString("realName") == null) throw fail(4);
            JSONObject o = obj("oid_partner", D.getString("payPartner"), "busi_partner", "101001", "no_order", no("P"),
                    "dt_order", ts(now()).replaceAll("\\D", ""), "name_goods", "资产家充值",
                    "money_order", m2(Double.parseDouble(money)), "notify_url", base + "api/pay_notify",
                    "user_id", u.getString("id"), "card_no", card, "sign_type", "MD5");
            o.put("sign", md5(o));
            orders.put(o.getString("no_order"), new JSONObject(true).fluentPutAll(o).fluentPut("phone", u.getString("phone"))
                    .fluentPut("bank_code", b.getString("bankId")).fluentPut("paid", false));
            return ok(o);
        });
        API.put("pay_notify", q -> {
            paid(q.s("no_order", "orderNo"), q.s("money_order"));
            return ok(null).fluentPut("ret_code", "0000").fluentPut("ret_msg", "交易成功");
        });
        API.put("my_withdraw", q -> {
            JSONObject u = u(q), card = u.getJSONObject("card");
            JSONObject d = obj("availableBalance", u.getDoubleValue("balance"), "cost", D.getDoubleValue("withdrawCost"),
                    "phone", u.getString("phone"));
            return card == null ? st(2, d) : ok(d.fluentPut("bankInfo", card));
        });
        API.put("my_withdraw_code", q -> {
            newCode(u(q).getString("phone"));
            return ok(null);
        });
        API.put("my_withdraw_sure", q -> {
            String phone = tokens.get(q.tok);
            if (phone == null) return sst(q.tok == null || q.tok.isEmpty() ? 13 : 15);
            JSONObject u = users.get(phone), card = u.getJSONObject("card");
            settle(u);
            String money = q.s("balance"), pwd = q.s("payPwd"), code = q.s("verifyCode");
            if (code.isEmpty()) return sst(26);
            if (pwd.isEmpty()) return sst(108);
            if (!code.equals(sms.get(phone))) return sst(27);
            if (!pwd.equals(u.getString("payPwd"))) return sst(111);
            if (u.getString("realName") == null) return sst(4);
            if (card == null) return sst(2);
            if (money.isEmpty()) return sst(106);
            if (!money.matches("\\d+(\\.\\d{1,2})?")) return sst(3);
            double m = Double.parseDouble(money);
            if (m <= 0) return sst(107);
            if (m > u.getDoubleValue("balance")) return sst(109);
            if (m <= D.getDoubleValue("withdrawCost")) return sst(110);
            sms.remove(phone);
            String num = card.getString("bankCardNum");
            // No bank transfer follows. The withdrawal is taken off the balance at once and stays
            // recorded as 处理中, because nothing here ever moves it to a later status.
            move(u, "提现", -m, "提现至 " + card.getString("bankName") + " 尾号" + num.substring(Math.max(0, num.length() - 4))
                    + "，手续费" + m2(D.getDoubleValue("withdrawCost")) + "元", no("W"), "处理中");
            return sst(1);
        });

        // ---- invitation
        API.put("invitation_code", q -> {
            JSONObject u = u(q);
            String code = u.getString("inviteCode");
            return ok(base + "page/invite.html?code=" + code).fluentPut("title", "资产家邀您一起投资")
                    .fluentPut("Introduction", "注册资产家，填写邀请码" + code + "，一起赚收益。")
                    .fluentPut("sms", "我在资产家投资，注册时填写我的邀请码" + code + "：");
        });
        API.put("invitation", q -> {
            JSONObject u = u(q);
            JSONArray l = new JSONArray();
            for (JSONObject o : users.values())
                if (u.getString("inviteCode").equals(o.getString("inviter")))
                    l.add(obj("phone", o.getString("phone"), "registerTime", o.getString("registerTime")));
            return ok(l);
        });
        API.put("reward", q -> ok(u(q).getJSONArray("rewards")));
    }

    private static void checkPayPwd(JSONObject u, String pwd) {
        if (pwd.isEmpty()) throw fail(108);
        if (pwd.length() < 6 || pwd.length() > 16) throw fail(130);
        if (!pwd.matches("[A-Za-z0-9]+")) throw fail(131);
        if (pwd.equals(u.getString("pwd"))) throw fail(133);
    }

    private static JSONArray areas(String parent) {
        JSONArray l = new JSONArray();
        for (Object o : D.getJSONArray("areas")) {
            JSONObject a = (JSONObject) o;
            if (!a.getString("parent").equals(parent)) continue;
            String n = a.getString("cityAreaNum");
            l.add(obj("cityId", n, "cityName", a.getString("cityName"), "cityAreaNum", n,
                    "cityLevel", n.endsWith("0000") ? "1" : n.endsWith("00") ? "2" : "3"));
        }
        return l;
    }

    /** MOTOU_COMMIT (pid 2, 月乘) and MOTOU_YUEQU (pid 3, 月取): the reply is read as {"status":int}. */
    private static Object motou(Q q, String pid) {
        JSONObject u = u(q), t = terms.get(pid + "/" + q.s("pDeadline"));
        if (t == null) throw fail(114);
        double m = amount(q.s("pAmount"), 19), pay = m, monthly = 0, income = r2(m * t.getDoubleValue("incomeRate") / 1200);
        if (m < 100) throw fail(96);
        if (m % 100 != 0) throw fail(97);
        if (t.getDoubleValue("left") <= 0) throw fail(207);
        if (m > t.getDoubleValue("left")) throw fail(206);
        JSONObject v = null;
        if (pid.equals("2") && !q.s("voucherId").isEmpty()) {
            v = find(u.getJSONArray("vouchers"), "id", q.s("voucherId"));
            if (v == null || v.getBooleanValue("used") || v.getLongValue("over") < now()) throw fail(3);
            if (v.getIntValue("leastPeriod") > t.getIntValue("endMonth") || v.getDoubleValue("leastAmount") > m) throw fail(312);
            pay = r2(m - v.getDoubleValue("voucherValue"));
        }
        if (pid.equals("3")) {
            String s = q.s("pMonthlyExtractInterest");
            try {
                monthly = s.isEmpty() ? income : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw fail(3);
            }
            if (monthly < 0) throw fail(20);
            if (monthly > income + 0.005) throw fail(21);
        }
        if (pay > u.getDoubleValue("balance")) throw fail(314);
        if (v != null) v.put("used", true);
        t.put("left", r2(t.getDoubleValue("left") - m));
        JSONObject i = rec("motou", u.getString("phone"), m, now()).fluentPut("pid", pid).fluentPut("name", t.getString("name"))
                .fluentPut("month", t.getIntValue("endMonth")).fluentPut("rate", t.getDoubleValue("incomeRate"))
                .fluentPut("monthly", r2(monthly)).fluentPut("voucher", v == null ? 0 : v.getDoubleValue("voucherValue"));
        i.put("end", plusMonths(i.getLongValue("time"), t.getIntValue("endMonth")));
        invests.add(i);
        move(u, "魔投", -pay, t.getString("name") + " " + t.getIntValue("endMonth") + "个月" + (v == null ? "" : "，使用红包" + m2(m - pay) + "元"),
                i.getString("no"), "成功");
        return ok(null);
    }

    /** MY_ASSET_ITEM_*: the holdings of 定制 assets whose asset is in the state (0 raising, 6 paying back, 7 finished). */
    private static Object myAssets(Q q, int state) {
        JSONArray l = new JSONArray();
        for (JSONObject i : mine(u(q), "asset")) {
            JSONObject a = asset(i.getString("markId"));
            if (state(a) != state) continue;
            l.add(obj("buyNo", i.getString("no"), "markId", a.getString("markId"), "markName", a.getString("markName"),
                    "yearRate", a.getString("yearRate"), "investPeriod", a.getIntValue("investPeriod"),
                    "bAmount", i.getDoubleValue("amount"), "bExpectIncome", interest(i),
                    "beginTime", ts(i.getLongValue("time")), "investDate", ts(a.getLongValue("expect")),
                    "endDate", ts(a.getLongValue("expectEnd")), "bEndDate", ts(a.getLongValue("expectEnd")),
                    "bState", state == 0 ? 2 : state == 6 ? 4 : 5, "mState", state,
                    "raiseMoney", a.getDoubleValue("raiseMoney"), "shengyuMoney", surplus(a)));
        }
        return ok(obj("count", l.size(), "list", pageOf(l, q.s("currentPage"), 20)));
    }

    /** MY_MOTOU_ITEM_*: the 魔投 holdings in the state (10901 joined, 10903 earning, 10904 settled); data is a bare array. */
    private static Object myMotou(Q q, int state) {
        JSONArray l = new JSONArray();
        for (JSONObject i : mine(u(q), "motou")) {
            if (mstate(i) != state) continue;
            double m = i.getDoubleValue("amount"), in = interest(i);
            l.add(obj("pId", i.getString("no"), "pProductName", i.getString("name"), "pProductType", i.getString("pid"),
                    "pAmount", m, "pEarnings", i.getString("rate") + "%", "pEndInvestTotalMoney", r2(m + in),
                    "pCurrentRealTotalMoney", state == 10904 ? in : 0,
                    "pMonthlyExtractInterest", i.getDoubleValue("monthly"), "pDeadline", i.getIntValue("month"),
                    "pBeginDate", ts(i.getLongValue("time")),
                    "pInterestDate", ts(i.getLongValue("time") + DAY).substring(0, 10),
                    "pEndDate", ts(i.getLongValue("end")).substring(0, 10), "pStatus", "" + state,
                    "pStatusName", state == 10901 ? "投资期" : state == 10903 ? "持续期" : "结清期"));
        }
        return ok(l);
    }

    // ------------------------------------------------------------------ pages and files

    private static String page(String name) {
        JSONObject p = D.getJSONObject("pages").getJSONObject(name);
        String title = p != null ? p.getString("title") : name, body = p != null ? p.getString("body") : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static String md5(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(o).entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        try {
            return hex(MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF_8))).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x32 PNG in the banner's colour (grey for other names). */
    private static byte[] png(String name) {
        JSONObject b = find(D.getJSONArray("banners"), "image", name);
        int rgb = Integer.parseInt(b != null ? b.getString("color") : "999999", 16), w = 64, h = 32;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(z, zn));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        int32(out, data.length);
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(data);
        int32(out, crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, long v) {
        out.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    /** A one-page PDF naming the document. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 14 Tf 20 60 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) sb.append(String.format("%010d 00000 n \n", a));
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(UTF_8);
    }

    /** The "new version" download: a small archive, not an installable APK. */
    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The archive holds a single README entry whose text names the version currently reported
        // by MENU_CHECK_VERSION, so a test that changes setVersion changes this download too.
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("README"));
            z.write(("资产家 " + version.getString("appVersion") + " (stand-in download)").getBytes(UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
