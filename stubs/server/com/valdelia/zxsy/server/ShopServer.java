/*
 * Stand-in for the shop backend, which can't be had: it answers the 27 calls of
 * service.RetrofitService (same paths, query parameters and JSON shapes as the entity classes)
 * from state held in memory, plus the pages the app only links to: the pay URL, the customer's
 * receipt URL and the APK download. Plain JDK HttpServer + Gson on 127.0.0.1.
 */
package com.valdelia.zxsy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Keeps all shop state in memory and answers it over HTTP. Request handling and the public test
 * accessors both lock this instance, so a test never sees a request half applied.
 */
public class ShopServer {

    public static final String ADMIN_ACCOUNT = "admin";
    public static final String ADMIN_PASSWORD = "admin123";
    public static final String BUILDING_ID = "bld1";
    public static final String BUILDING_NAME = "中心大厦";

    // ---- state (public fields so tests can read what the app changed) ----

    public static class BuildingNo {
        public String id, name;
        public long created;
        /**
         * The same Floor objects are also indexed by id in the floors map, so a fee set through
         * one is seen through the other. Listings walk this list, so floors appear in the order
         * they were added.
         */
        public final List<Floor> floors = new ArrayList<>();
    }

    public static class Floor {
        public String id, name, buildingNoId;
        /** Own fee; null = the building's default fee. */
        public Double fee;
    }

    /**
     * Admins and delivery staff share this type. staff() and staffMember leave admins out, so an
     * admin id cannot be bound, edited or listed as staff. floorIds keeps the order floors were
     * bound in.
     */
    public static class Account {
        public String id, account, password, name, phone, buildingNoId;
        public boolean admin;
        public final Set<String> floorIds = new LinkedHashSet<>();
    }

    public static class Order {
        public String orderId, orderNumber, riderPhone;
        /** 1 dynamic code, 2 static code, 3 cash. */
        public int payChoice;
        public long created;
        public Long payTime;
        public final List<Sub> subs = new ArrayList<>();

        /**
         * The fees are added as doubles and then rounded to cents, so three sub-orders at 2.0, 2.5
         * and 0.1 give 4.6 rather than a long binary fraction.
         */
        public double sumCost() {
            double d = 0;
            for (Sub s : subs) d += s.fee;
            return round(d);
        }
    }

    public static class Sub {
        /**
         * A back reference that subRow and the timing helpers use to reach the order's payment
         * time, rider phone and sibling count.
         */
        public Order order;
        public String subOrderId, dayCode, memberName, memberPhone, address, remark, floorId, buildingNoId;
        public String orderOriginalNum, unusualReason, backMoney, backMoneyReason;
        public int dayNumber, orderOriginalWay, isBackMoney;
        /** 1 unpaid, 3 awaiting delivery, 4 delivering, 6 delivered. */
        public int status = 1;
        /**
         * Copied from the floor's own fee or the default fee when the sub-order is created, so
         * later fee changes never reprice existing orders.
         */
        public double fee;
        public Long sendTime, finishTime;
        public Account staff;
    }

    public static class ArkOrder {
        public String subOrderId, foodNum, memberPhone, riderPhone, barCode, unusualReason, valContent;
        public int status, valType;
        public long payTime;
        public Long finishTime;
    }

    /**
     * markPaid adds one of these per paid order; orderListDetail builds its income figures only
     * from these records, not from the orders.
     */
    public static class Payment {
        public String orderId;
        public int payChoice;
        public double cost;
        public long time;
    }

    static class Member {
        String id, phone, name, floorId, houseNumber;
    }

    final List<BuildingNo> buildingNos = new ArrayList<>();
    final Map<String, Floor> floors = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * Each login or tokenFor call adds a fresh token and nothing removes one, so an account can
     * hold many valid tokens at once.
     */
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Sub> subs = new LinkedHashMap<>();
    final Map<String, ArkOrder> arkOrders = new LinkedHashMap<>();
    final List<Payment> payments = new ArrayList<>();
    final Set<String> riders = new TreeSet<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    /**
     * Keyed by calendar day string; each sub-order created that day takes the next number,
     * counting across all orders.
     */
    final Map<String, Integer> dayCodes = new HashMap<>();
    double defaultFee = 2.0;
    int timeout = 30;
    int arkSend = 1, artificialSend = 1;
    /**
     * Added to the system time in now(), so advancing the clock moves payment ages, day boundaries
     * and timestamps together.
     */
    long clockOffset;
    /**
     * One counter shared by new staff ids, order ids, order numbers, sub-order ids and member ids.
     * The seed sets it to 2 because staff s1 and s2 already exist.
     */
    int seq;

    String newVersion, updateRemark;
    boolean mustUpdate;
    byte[] apk;

    /**
     * Without disableHtmlEscaping Gson would write characters such as = and & inside URLs as
     * unicode escapes; with it, payUrl and receivedUrl come out as plain text.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * q holds the decoded query, me the account behind the token header (null only on the two open
     * paths), body the raw request text.
     */
    interface Api {
        Object call(Map<String, String> q, Account me, String body);
    }

    /**
     * code goes into the JSON envelope while the HTTP status stays 200; code 1 marks a business
     * rule failure, 400 a missing or malformed parameter, 401 no login.
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- test API ----

    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        // Bound to loopback only. Port 0 asks the system for a free port, which baseUrl then
        // reports.
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        // A cached pool lets requests run concurrently; they still take turns on this instance's
        // lock.
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    /** Offers a newer app version through getVersion; the APK bytes are served at its vLoadUrl. */
    public synchronized ShopServer offerUpdate(String version, boolean must, String remark, byte[] apkBytes) {
        // apk may be null; the download path then answers 404 and getVersion reports an appSize of
        // 0.
        newVersion = version;
        mustUpdate = must;
        updateRemark = remark;
        apk = apkBytes;
        return this;
    }

    /** The seeded state again behind the same address, so each test starts from the seed. */
    public ShopServer reset() {
        // Points the running server at a freshly seeded instance. Callers must keep the returned
        // object: this one keeps its old state and stops receiving requests, and tokens issued
        // before are unknown to the new one.
        ShopServer s = new ShopServer();
        s.server = server;
        s.executor = executor;
        server.removeContext("/");
        server.createContext("/", s::handle);
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the pool's
        // threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the rider's phone opens when it scans the payment code; a GET on it pays the order. */
    public String payUrl(String orderId) {
        return baseUrl() + "pay?orderId=" + orderId;
    }

    /** A token as login would give it, or null for an unknown account. */
    public synchronized String tokenFor(String accountName) {
        // The first account in insertion order with that login name wins, and each call mints a
        // new token.
        for (Account a : accounts.values()) {
            if (a.account.equals(accountName)) return newToken(a);
        }
        return null;
    }

    /** Moves the stand-in's clock on (delivery timeouts, takesTime). */
    public synchronized void advanceMinutes(long minutes) {
        // For example, with a timeout of 30, a sub-order paid just before advanceMinutes(45) and
        // still undelivered shows 45 minutes since payment and 15 over.
        clockOffset += minutes * 60000L;
    }

    public synchronized List<Order> orders() {
        // The list is new, but the Order objects in it are the live ones, so reading their fields
        // later shows later changes.
        return new ArrayList<>(orders.values());
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized Sub subOrder(String subOrderId) {
        return subs.get(subOrderId);
    }

    public synchronized List<Account> staff() {
        return accounts.values().stream().filter(a -> !a.admin).collect(Collectors.toList());
    }

    public synchronized Floor floor(String floorId) {
        return floors.get(floorId);
    }

    public synchronized List<BuildingNo> buildingNos() {
        return new ArrayList<>(buildingNos);
    }

    public synchronized List<ArkOrder> arkOrders() {
        return new ArrayList<>(arkOrders.values());
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    public synchronized Set<String> riders() {
        return new TreeSet<>(riders);
    }

    public synchronized int timeout() {
        return timeout;
    }

    public synchronized double defaultFee() {
        return defaultFee;
    }

    /** Args: [port] [--update VERSION] [--must] [--remark TEXT] [--apk FILE]. */
    public static void main(String[] args) throws Exception {
        int port = 8090;
        String version = null, remark = "修复已知问题", apkFile = null;
        boolean must = false;
        // Flags consume the argument that follows them; any other argument is taken as the port,
        // the last one winning.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--update": version = args[++i]; break;
                case "--must": must = true; break;
                case "--remark": remark = args[++i]; break;
                case "--apk": apkFile = args[++i]; break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        ShopServer s = start(port);
        if (version != null) {
            s.offerUpdate(version, must, remark, apkFile == null ? null : Files.readAllBytes(Paths.get(apkFile)));
        }
        System.out.println("Shop server stand-in at " + s.baseUrl()
                + "  (admin account " + ADMIN_ACCOUNT + " / " + ADMIN_PASSWORD + ")");
        // Waits on its own thread, which never ends, so main never returns while the server runs.
        Thread.currentThread().join();
    }

    // ---- seed ----

    ShopServer() {
        long now = now();
        String[][] nos = {{"bna", "A栋", "5"}, {"bnb", "B栋", "4"}};
        for (String[] n : nos) {
            BuildingNo b = new BuildingNo();
            b.id = n[0];
            b.name = n[1];
            b.created = now;
            for (int i = 1; i <= Integer.parseInt(n[2]); i++) {
                Floor f = new Floor();
                // The floor id takes the third letter of the building id: building bna with 5
                // floors gives fa1 to fa5, bnb with 4 gives fb1 to fb4.
                f.id = "f" + n[0].charAt(2) + i;
                f.name = String.valueOf(i);
                f.buildingNoId = b.id;
                b.floors.add(f);
                floors.put(f.id, f);
            }
            buildingNos.add(b);
        }
        Account admin = account("s0", ADMIN_ACCOUNT, ADMIN_PASSWORD, "前台管理员", "13700000000");
        admin.admin = true;
        bind(account("s1", "13900000001", "123456", "张师傅", "13900000001"), "bna", "fa1", "fa2");
        bind(account("s2", "13900000002", "123456", "李师傅", "13900000002"), "bnb", "fb1");
        // Matches the two staff ids just created, so the next new id from the counter is s3.
        seq = 2;
        // Each row is food number, status and unusual reason. These cabinet orders exist only from
        // this seed and are never created through the API.
        Object[][] arks = {{"A101", 4, null}, {"A102", 4, null}, {"B201", 6, null}, {"B202", 6, null},
                {"C301", 999, "柜门无法打开"}};
        for (int i = 0; i < arks.length; i++) {
            ArkOrder a = new ArkOrder();
            a.subOrderId = "ark" + (i + 1);
            a.foodNum = (String) arks[i][0];
            a.status = (Integer) arks[i][1];
            a.unusualReason = (String) arks[i][2];
            a.memberPhone = "1350000000" + (i + 1);
            a.riderPhone = "1360000000" + (i + 1);
            a.barCode = "69012345000" + (i + 1);
            a.valType = 1;
            a.valContent = String.valueOf(381200 + i);
            // Index 0 is paid 60 minutes ago, each later one 10 minutes more recently, down to 20
            // minutes ago for index 4.
            a.payTime = now - (60 - 10 * i) * 60000L;
            // Only status 4 entries stay without a finish time; the others finished 15 minutes
            // after payment.
            if (a.status != 4) a.finishTime = a.payTime + 15 * 60000L;
            arkOrders.put(a.subOrderId, a);
        }
    }

    /**
     * Stores the account under its id, replacing any with the same id; duplicate login names are
     * checked by addOrUpdate, not here.
     */
    private Account account(String id, String accountName, String pwd, String realName, String phone) {
        Account a = new Account();
        a.id = id;
        a.account = accountName;
        a.password = pwd;
        a.name = realName;
        a.phone = phone;
        accounts.put(id, a);
        return a;
    }

    private void bind(Account a, String buildingNoId, String... floorIds) {
        // One building number per staff member (DistrUser has one): its floors replace all others.
        a.floorIds.clear();
        a.floorIds.addAll(Arrays.asList(floorIds));
        a.buildingNoId = buildingNoId;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so both /admin/v1/login and //admin/v1/login route to
            // admin/v1/login.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            // The pay and receipt pages are plain HTML and need no token, since a phone opens them
            // by scanning a code.
            if (path.equals("pay") || path.equals("received")) {
                String text;
                synchronized (this) {
                    text = path.equals("pay") ? payPage(q.get("orderId")) : receivedPage(q.get("subOrderId"));
                }
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h2>" + text + "</h2></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("download/")) {
                byte[] file;
                synchronized (this) {
                    // Only the exact file name of the offered version is served; any other name,
                    // or an offer without APK bytes, gets 404.
                    file = path.equals(apkPath()) ? apk : null;
                }
                if (file == null) send(ex, 404, "text/plain; charset=utf-8", "没有安装包".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", file);
                return;
            }
            Api api = route(path);
            if (api == null) {
                send(ex, 404, "application/json; charset=utf-8", json(env(404, "接口不存在", null)));
                return;
            }
            Object res;
            synchronized (this) {
                try {
                    // Looks up the token header even on open paths; a missing or unknown token
                    // gives null.
                    Account me = tokens.get(ex.getRequestHeaders().getFirst("token"));
                    boolean open = path.equals("admin/v1/login") || path.equals("api/version/getVersion");
                    // Every call except login and getVersion needs a known token; the refusal
                    // comes back as code 401 inside a 200 response.
                    if (!open && me == null) throw new Fail(401, "请先登录");
                    res = api.call(q, me, new String(raw, StandardCharsets.UTF_8));
                } catch (Fail f) {
                    // Any Fail becomes an envelope with its own code and the HTTP status stays
                    // 200; other exceptions fall through to the 500 answer below.
                    res = env(f.code, f.getMessage(), null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", json(res));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(env(500, "服务器错误：" + e, null)));
        }
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body at all; 0 would instead mean a
        // chunked body of unknown length.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Pairs without = map to an empty string and a repeated key keeps its last value, so a=1&b&a=2
     * gives a=2 and b empty. URLDecoder also turns + into a space.
     */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8");
            q.put(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private Api route(String path) {
        switch (path) {
            case "admin/v1/login": return (q, me, b) -> login(q);
            case "api/version/getVersion": return (q, me, b) -> version(q);
            case "admin/building/v1/buildingFloorList": return (q, me, b) -> buildingFloorList(q);
            case "admin/staff/v1/bindBuilding": return (q, me, b) -> bindBuilding(q);
            case "admin/staff/v1/distrbutOrderList": return (q, me, b) -> staffList();
            case "admin/staff/v1/addOrUpdate": return (q, me, b) -> addOrUpdate(q);
            case "admin/building/v1/chargeStandard": return (q, me, b) -> chargeStandard();
            case "admin/building/v1/updateCharge": return (q, me, b) -> updateCharge(q);
            case "admin/building/v1/batchUpdateCharge": return (q, me, b) -> batchUpdateCharge(q);
            case "admin/building/v1/setTime": return (q, me, b) -> setTime(q);
            case "admin/order/v2/add": return (q, me, b) -> add(b);
            case "admin/order/v2/repay": return (q, me, b) -> repay(q);
            case "admin/order/v2/cancel": return (q, me, b) -> cancel(q);
            case "admin/order/v1/orderList": return (q, me, b) -> orderList(q);
            case "admin/order/v1/countOrder": return (q, me, b) -> countOrder();
            case "admin/order/v1/adminDelivery": return (q, me, b) -> adminDelivery(q, me);
            case "admin/order/v1/confirmReceived": return (q, me, b) -> confirmReceived(q);
            case "admin/order/v1/unusualReason": return (q, me, b) -> unusualReason(q);
            case "admin/order/v1/backMoney": return (q, me, b) -> backMoney(q);
            case "admin/order/v1/orderDetail": return (q, me, b) -> orderDetail(q);
            case "admin/order/v1/searchRiderPhone": return (q, me, b) -> searchRiderPhone(q);
            // Answers true only if the phone was used as the rider phone of an order added since
            // the seed.
            case "admin/order/v2/isRelation": return (q, me, b) -> ok(riders.contains(need(q, "phone")));
            case "admin/order/v1/searchMemberPhone": return (q, me, b) -> searchMemberPhone(q);
            case "admin/order/v2/orderListDetail": return (q, me, b) -> orderListDetail(q);
            case "admin/order/v2/arkOrderList": return (q, me, b) -> arkOrderList(q);
            case "admin/order/arkOrderUpdate": return (q, me, b) -> arkOrderUpdate(q);
            default: return null;
        }
    }

    // ---- helpers ----

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String fmt(Long t) {
        // Formats in the JVM's default time zone. A null time gives null, which m() then leaves
        // out of the row entirely.
        return t == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
    }

    boolean today(Long t) {
        // Compares calendar date strings on the shifted clock, so advancing past midnight makes
        // earlier records count as another day.
        return t != null && day(t).equals(day(now()));
    }

    static double round(double d) {
        // For example 1.234 becomes 123.4 cents, rounds to 123 and returns 1.23.
        return Math.round(d * 100) / 100.0;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Takes key, value pairs in order and drops every pair whose value is null, so m("a", 1, "b",
     * null) serialises as just the a key. LinkedHashMap keeps the JSON key order.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> env(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return env(0, "操作成功", data);
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /**
     * Blank or absent values fail with code 400; the returned value is trimmed.
     */
    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (blank(v)) throw new Fail(400, "缺少参数：" + key);
        return v.trim();
    }

    static int num(Map<String, String> q, String key, Integer dflt) {
        // With a default, a blank value takes the default; with a null default the key is
        // required. For example num(q, "pageNo", 1) gives 1 when pageNo is absent, while "abc"
        // fails with 400 either way.
        String v = dflt != null && blank(q.get(key)) ? String.valueOf(dflt) : need(q, key);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数格式错误：" + key);
        }
    }

    static double money(Map<String, String> q, String key) {
        try {
            // BigDecimal accepts forms such as 1.50 or 1e2. A missing value fails with 400 from
            // need, a negative or unparsable one with code 1.
            BigDecimal d = new BigDecimal(need(q, key));
            if (d.signum() < 0) throw fail("金额不能为负数");
            return d.doubleValue();
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
    }

    Map<String, Object> page(List<?> all, Map<String, String> q, String pageKey) {
        int no = num(q, "pageNo", 1), size = num(q, "pageSize", 10);
        if (no < 1 || size < 1) throw new Fail(400, "分页参数错误");
        // Example: 23 rows, page 3, size 10 gives from 20, to 23, size 3, pages 3. A page past the
        // end clamps both bounds to the total and returns an empty list.
        int total = all.size(), from = Math.min((no - 1) * size, total), to = Math.min(no * size, total);
        return m(pageKey, no, "pageSize", size, "size", to - from, "pages", (total + size - 1) / size,
                "total", total, "list", new ArrayList<>(all.subList(from, to)));
    }

    private String newToken(Account a) {
        // A random UUID with its dashes removed, 32 hex characters.
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a);
        return t;
    }

    private BuildingNo buildingNo(String id) {
        for (BuildingNo b : buildingNos) if (b.id.equals(id)) return b;
        return null;
    }

    private Account staffMember(String staffId) {
        Account a = accounts.get(staffId);
        if (a == null || a.admin) throw fail("配送员不存在");
        return a;
    }

    private Order orderOf(Map<String, String> q) {
        Order o = orders.get(need(q, "orderId"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private Sub subOf(Map<String, String> q) {
        Sub s = subs.get(need(q, "subOrderId"));
        if (s == null) throw fail("子订单不存在");
        return s;
    }

    /** Minutes from payment to delivery (or to now while not delivered). */
    private long minutesSincePaid(Sub s) {
        // Unpaid orders count as 0. Whole minutes are truncated, so 29 minutes 59 seconds counts
        // as 29.
        if (s.order.payTime == null) return 0;
        long end = s.finishTime != null ? s.finishTime : now();
        return Math.max(0, (end - s.order.payTime) / 60000L);
    }

    private long minutesOver(Sub s) {
        // With a timeout of 30, a delivery 42 minutes after payment is 12 minutes over; anything
        // within the timeout gives 0.
        return Math.max(0, minutesSincePaid(s) - timeout);
    }

    private boolean abnormal(Sub s) {
        // A sub-order is abnormal with a reason set, with a refund recorded, or when delivered
        // later than the timeout; late sub-orders not yet delivered do not count here.
        return !blank(s.unusualReason) || s.isBackMoney == 1 || (s.status == 6 && minutesOver(s) > 0);
    }

    private String apkPath() {
        // Built from the current offered version, so the URL getVersion hands out and the path
        // handle accepts always agree.
        return "download/app-" + newVersion + ".apk";
    }

    // ---- rows ----

    private Map<String, Object> subRow(Sub s) {
        Order o = s.order;
        String created = fmt(o.created);
        // Several keys carry the same value under different names (riderPhone and phoneNo, created
        // and both orderTime keys, sendTime and fetchTime). takesTime stays 0 until delivery;
        // staff name and phone are empty strings rather than null so the keys stay in the row.
        return m("orderId", o.orderId, "subOrderId", s.subOrderId, "orderStatus", s.status,
                "orderNumber", o.orderNumber, "dayCode", s.dayCode, "dayNumber", s.dayNumber,
                "riderPhone", o.riderPhone, "phoneNo", o.riderPhone, "memberName", s.memberName,
                "memberPhone", s.memberPhone, "address", s.address, "remark", s.remark,
                "buildingId", BUILDING_ID, "buildingNoId", s.buildingNoId, "floorId", s.floorId,
                "sumCost", s.fee, "subOrderCnt", o.subs.size(), "created", created, "orderTime", created,
                "orderTime2", created, "payTime", fmt(o.payTime), "sendTime", fmt(s.sendTime),
                "fetchTime", fmt(s.sendTime), "finishTime", fmt(s.finishTime),
                "takesTime", s.finishTime == null ? 0 : minutesSincePaid(s), "timeout", minutesOver(s),
                "staffName", s.staff == null ? "" : s.staff.name, "staffPhone", s.staff == null ? "" : s.staff.phone,
                "unusualReason", s.unusualReason, "isBackMoney", s.isBackMoney, "backMoney", s.backMoney,
                "backMoneyReason", s.backMoneyReason, "orderOriginalWay", s.orderOriginalWay,
                "orderOriginalNum", s.orderOriginalNum, "receivedUrl", baseUrl() + "received?subOrderId=" + s.subOrderId);
    }

    private Map<String, Object> orderRow(Order o) {
        String created = fmt(o.created);
        // orderStatus is fixed at 1 because listOf uses this row only for unpaid orders.
        return m("orderId", o.orderId, "orderStatus", 1, "orderNumber", o.orderNumber, "phoneNo", o.riderPhone,
                "riderPhone", o.riderPhone, "sumCost", o.sumCost(), "subOrderCnt", o.subs.size(),
                "created", created, "orderTime", created, "orderTime2", created);
    }

    // ---- calls ----

    private Object login(Map<String, String> q) {
        String name = q.get("accountName"), pwd = q.get("password");
        if (blank(name) || blank(pwd)) throw fail("请输入账号和密码");
        for (Account a : accounts.values()) {
            // The login name is trimmed but the password is compared exactly; admins and staff log
            // in the same way.
            if (a.account.equals(name.trim()) && a.password.equals(pwd)) {
                return ok(m("token", newToken(a), "buildingName", BUILDING_NAME, "timeout", timeout,
                        "arkSend", arkSend, "artificialSend", artificialSend));
            }
        }
        throw fail("账号或密码错误");
    }

    private Object version(Map<String, String> q) {
        // Without appVersion the current version counts as 0, so any offered version is newer. An
        // equal or older offer answers with no data key.
        String current = blank(q.get("appVersion")) ? "0" : q.get("appVersion").trim();
        if (newVersion == null || compareVersions(newVersion, current) <= 0) return ok(null);
        return ok(m("appName", "zxsy", "appVersion", newVersion, "vId", "v" + newVersion,
                "vLoadUrl", baseUrl() + apkPath(), "vMustUpdate", mustUpdate ? 1 : 0, "vsort", 1,
                "vUpdateTime", now(), "isValid", 1, "updateRemark", updateRemark,
                "terminalType", num(q, "terminalType", 0),
                "appSize", new BigDecimal(apk == null ? 0 : apk.length).divide(new BigDecimal(1048576), 2, RoundingMode.HALF_UP)));
    }

    static int compareVersions(String a, String b) {
        // Versions are split on runs of non-digits and missing parts count as 0, so 1.2 equals
        // 1.2.0 and 1.10 is newer than 1.9.
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) return Long.compare(p, r);
        }
        return 0;
    }

    private Object buildingFloorList(Map<String, String> q) {
        // Without a staffId both flags are 0 on every floor. With one, ownSelected marks that
        // member's floors and otherSelected marks floors bound to any other account; a shared
        // floor can set both.
        Account staff = blank(q.get("staffId")) ? null : staffMember(q.get("staffId").trim());
        List<Object> data = new ArrayList<>();
        for (BuildingNo b : buildingNos) {
            List<Object> list = new ArrayList<>();
            for (Floor f : b.floors) {
                boolean own = false, other = false;
                if (staff != null) {
                    own = staff.floorIds.contains(f.id);
                    for (Account a : accounts.values()) other |= a != staff && a.floorIds.contains(f.id);
                }
                list.add(m("ownSelected", own ? 1 : 0, "otherSelected", other ? 1 : 0, "floorName", f.name,
                        "floorId", f.id, "buildingNoId", b.id));
            }
            data.add(m("ssbuildingNo", m("buildingId", BUILDING_ID, "created", b.created, "isValid", 0,
                    "buildingNoName", b.name, "buildingNoId", b.id), "list", list));
        }
        return ok(data);
    }

    private Object bindBuilding(Map<String, String> q) {
        Account a = staffMember(need(q, "staffId"));
        BuildingNo b = buildingNo(need(q, "buildingNoId"));
        if (b == null) throw fail("楼栋不存在");
        List<String> ids = new ArrayList<>();
        // Every listed floor must exist and belong to the given building; one bad id fails the
        // whole call before anything changes. An empty or missing list leaves the member on that
        // building with no floors.
        for (String id : (q.get("floorIds") == null ? "" : q.get("floorIds")).split(",")) {
            if (id.trim().isEmpty()) continue;
            Floor f = floors.get(id.trim());
            if (f == null || !f.buildingNoId.equals(b.id)) throw fail("楼层不属于该楼栋：" + id);
            ids.add(f.id);
        }
        bind(a, b.id, ids.toArray(new String[0]));
        return ok(null);
    }

    private Object staffList() {
        List<Object> data = new ArrayList<>();
        for (Account a : staff()) {
            List<Object> list = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // Floors are listed in the order of the global floors map, not in the order they were
            // bound.
            for (Floor f : floors.values()) {
                if (!a.floorIds.contains(f.id)) continue;
                list.add(m("floorId", f.id, "floorName", f.name));
                names.add(f.name);
            }
            BuildingNo b = a.buildingNoId == null ? null : buildingNo(a.buildingNoId);
            data.add(m("staffId", a.id, "staffAccount", a.account, "staffName", a.name,
                    "buildingNoId", a.buildingNoId, "buildingNoName", b == null ? null : b.name,
                    "listString", String.join("、", names), "list", list));
        }
        return ok(data);
    }

    private Object addOrUpdate(Map<String, String> q) {
        String account = need(q, "staffAccount"), name = need(q, "staffName"), pwd = q.get("password");
        // A blank staffId creates an account and needs a password; otherwise the existing one is
        // updated and a blank password keeps the old one.
        Account a = blank(q.get("staffId")) ? null : staffMember(q.get("staffId").trim());
        // The login name must be unique across all accounts, admin included, except the one being
        // edited.
        for (Account o : accounts.values()) {
            if (o != a && o.account.equals(account)) throw fail("账号已存在");
        }
        if (a == null) {
            if (blank(pwd)) throw fail("请输入密码");
            a = account("s" + (++seq), account, pwd, name, null);
        } else if (!blank(pwd)) {
            a.password = pwd;
        }
        a.account = account;
        a.name = name;
        // Without phoneNo the phone falls back to the login name.
        a.phone = blank(q.get("phoneNo")) ? account : q.get("phoneNo").trim();
        return ok(null);
    }

    private Object chargeStandard() {
        List<Object> lists = new ArrayList<>();
        for (BuildingNo b : buildingNos) {
            // Groups each building's floors that have their own fee by distinct fee, ascending;
            // floors on the default fee are not listed. For example floors 1 and 2 at 3.0 and
            // floor 3 at 2.5 give a 2.5 group with floor 3, then a 3.0 group with floors 1 and 2.
            TreeSet<Double> fees = new TreeSet<>();
            for (Floor f : b.floors) if (f.fee != null) fees.add(f.fee);
            for (Double fee : fees) {
                List<Object> floorList = new ArrayList<>();
                for (Floor f : b.floors) {
                    if (fee.equals(f.fee)) {
                        floorList.add(m("buildingNoId", b.id, "floorName", f.name, "floorId", f.id, "serviceFee", fee));
                    }
                }
                lists.add(m("buildingNoId", b.id, "buildingNoName", b.name, "serviceFee", fee, "floorList", floorList));
            }
        }
        return ok(m("buildingId", BUILDING_ID, "serviceFee", defaultFee, "lists", lists));
    }

    private Object updateCharge(Map<String, String> q) {
        if (!BUILDING_ID.equals(need(q, "buildingId"))) throw fail("大厦不存在");
        // Changes the fee for floors without their own fee, and only for sub-orders created after
        // this.
        defaultFee = money(q, "serviceFee");
        return ok(null);
    }

    private Object batchUpdateCharge(Map<String, String> q) {
        double fee = money(q, "serviceFee");
        List<Floor> set = new ArrayList<>(), restore = new ArrayList<>();
        for (String[] p : new String[][]{{"floorIds", need(q, "floorIds")}, {"reStoreFloorIds", q.get("reStoreFloorIds")}}) {
            if (p[1] == null) continue;
            // All ids of both lists are checked before any fee changes, so one unknown floor
            // leaves every fee as it was.
            for (String id : p[1].split(",")) {
                if (id.trim().isEmpty()) continue;
                Floor f = floors.get(id.trim());
                if (f == null) throw fail("楼层不存在：" + id);
                (p[0].equals("floorIds") ? set : restore).add(f);
            }
        }
        for (Floor f : restore) f.fee = null;
        // Restores run first, so a floor named in both lists ends up with the new fee.
        for (Floor f : set) f.fee = fee;
        return ok(null);
    }

    private Object setTime(Map<String, String> q) {
        int t = num(q, "timeout", null);
        // Takes effect at once for every sub-order, delivered ones included, so the abnormal list
        // and counts can change for orders already finished.
        if (t < 1) throw fail("超时时间须为正整数（分钟）");
        timeout = t;
        return ok(null);
    }

    static class AddBody {
        String riderPhone;
        int payChoice;
        List<Entry> list;
    }

    static class Entry {
        String memberName, memberPhone, number, buildingId, buildingNoId, buildingName, floorId, floorName, address;
        String orderOriginalWay, orderOriginalNum, recordSource, remark;
    }

    private Object add(String body) {
        AddBody b;
        try {
            b = gson.fromJson(body, AddBody.class);
        } catch (JsonSyntaxException e) {
            throw new Fail(400, "请求数据格式错误");
        }
        // Every check runs before anything is created, so a rejected request leaves the counter,
        // day numbers and members untouched.
        if (b == null || blank(b.riderPhone)) throw fail("请输入骑手手机号");
        if (b.list == null || b.list.isEmpty()) throw fail("请至少添加一条记录");
        // Only 0, 1 and 2 are accepted here; cash (3) is chosen later through repay.
        if (b.payChoice < 0 || b.payChoice > 2) throw fail("支付方式错误");
        for (Entry e : b.list) {
            if (e == null || e.floorId == null || !floors.containsKey(e.floorId)) throw fail("请选择楼层");
        }
        long now = now();
        Order o = new Order();
        o.orderId = "o" + (++seq);
        // The date plus the counter padded to four digits: with the counter reaching 7 the order
        // number ends in 0007 and its id is o7.
        o.orderNumber = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + String.format("%04d", seq);
        o.riderPhone = b.riderPhone.trim();
        // Only 1 keeps the dynamic code; 0 and 2 both store the static code.
        o.payChoice = b.payChoice == 1 ? 1 : 2;
        o.created = now;
        List<Object> rows = new ArrayList<>();
        for (Entry e : b.list) {
            Floor f = floors.get(e.floorId);
            BuildingNo bn = buildingNo(f.buildingNoId);
            Sub s = new Sub();
            s.order = o;
            s.subOrderId = "so" + (++seq);
            // The first sub-order of a calendar day gets 1 and each later one the next number; a
            // new day on the shifted clock starts again at 1.
            s.dayNumber = dayCodes.merge(day(now), 1, Integer::sum);
            s.dayCode = String.valueOf(s.dayNumber);
            s.fee = f.fee != null ? f.fee : defaultFee;
            s.memberName = e.memberName == null ? "" : e.memberName;
            s.memberPhone = e.memberPhone == null ? "" : e.memberPhone.trim();
            s.floorId = f.id;
            s.buildingNoId = f.buildingNoId;
            // A given address wins; otherwise it is the building name, floor name and floor
            // suffix, followed by a dash and the house number when one is given.
            s.address = !blank(e.address) ? e.address
                    : bn.name + f.name + "层" + (blank(e.number) ? "" : "—" + e.number);
            s.remark = e.remark;
            s.orderOriginalNum = e.orderOriginalNum;
            try {
                // A missing or non-numeric value becomes 0.
                s.orderOriginalWay = e.orderOriginalWay == null ? 0 : Integer.parseInt(e.orderOriginalWay.trim());
            } catch (NumberFormatException ignored) {
                s.orderOriginalWay = 0;
            }
            o.subs.add(s);
            subs.put(s.subOrderId, s);
            // Members are keyed by phone and only for sub-orders with one; each later order
            // overwrites the name, floor and house number with its own.
            if (!s.memberPhone.isEmpty()) {
                Member mb = members.computeIfAbsent(s.memberPhone, k -> new Member());
                if (mb.id == null) mb.id = "m" + (++seq);
                mb.phone = s.memberPhone;
                mb.name = s.memberName;
                mb.floorId = f.id;
                int dash = s.address.lastIndexOf('—');
                // The house number comes from the entry, else from the text after the last dash in
                // the address, else null.
                mb.houseNumber = !blank(e.number) ? e.number : dash >= 0 ? s.address.substring(dash + 1) : null;
            }
        }
        orders.put(o.orderId, o);
        // riders is sorted, so searchRiderPhone lists matches in ascending order.
        riders.add(o.riderPhone);
        for (Sub s : o.subs) rows.add(subRow(s));
        // The pay URL appears only for the dynamic code; for the static code m() leaves the key
        // out.
        return ok(m("unifiedOrderUrl", o.payChoice == 1 ? payUrl(o.orderId) : null, "subList", rows));
    }

    private void markPaid(Order o, int payChoice) {
        o.payTime = now();
        o.payChoice = payChoice;
        // Every sub-order moves to awaiting delivery together, and a single payment record holds
        // the rounded order total.
        for (Sub s : o.subs) s.status = 3;
        Payment p = new Payment();
        p.orderId = o.orderId;
        p.payChoice = payChoice;
        p.cost = o.sumCost();
        p.time = o.payTime;
        payments.add(p);
    }

    private String payPage(String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) return "订单不存在或已取消";
        if (o.payTime != null) return "订单已支付";
        // Pays with the choice already stored by add or repay; a second visit reports the order as
        // paid and adds no second payment.
        markPaid(o, o.payChoice);
        return "支付成功 ￥" + o.sumCost();
    }

    private String receivedPage(String subOrderId) {
        Sub s = subOrderId == null ? null : subs.get(subOrderId);
        if (s == null) return "订单不存在";
        if (s.status == 6) return "已确认收货";
        if (s.status < 3) return "订单未支付";
        // Any paid status, 3 or 4, moves straight to delivered, so a sub-order never sent out can
        // finish with no send time.
        s.status = 6;
        s.finishTime = now();
        return "确认收货成功";
    }

    private Object repay(Map<String, String> q) {
        Order o = orderOf(q);
        // The choice is parsed before the paid check, so a malformed payChoice fails with 400 even
        // on a paid order.
        int choice = num(q, "payChoice", null);
        if (o.payTime != null) throw fail("订单已支付");
        switch (choice) {
            case 1: o.payChoice = 1; return ok(payUrl(o.orderId));
            case 2: o.payChoice = 2; return ok("");
            // Cash pays at once; choices 1 and 2 only change how the order will be paid.
            case 3: markPaid(o, 3); return ok("");
            default: throw fail("支付方式错误");
        }
    }

    private Object cancel(Map<String, String> q) {
        Order o = orderOf(q);
        if (o.payTime != null) throw fail("订单已支付，不能取消");
        // Removes the order and its sub-orders; their counter values and day numbers are not
        // reused, and member records stay.
        orders.remove(o.orderId);
        for (Sub s : o.subs) subs.remove(s.subOrderId);
        return ok(null);
    }

    private boolean inList(int type, Sub s) {
        switch (type) {
            case 3: return s.status == 3;
            // List 4 also holds status 3, so a sub-order awaiting delivery appears in both list 3
            // and list 4.
            case 4: return s.status == 3 || s.status == 4;
            case 6: return s.status == 6;
            case 999: return s.status >= 3 && abnormal(s);
            default: throw fail("订单状态参数错误");
        }
    }

    private List<Object> listOf(int type, String buildingNoId, String floorId) {
        List<Order> all = new ArrayList<>(orders.values());
        // Newest orders first; sub-orders keep the order they were entered in.
        Collections.reverse(all);
        List<Object> rows = new ArrayList<>();
        for (Order o : all) {
            for (Sub s : o.subs) {
                boolean match = (blank(buildingNoId) || buildingNoId.equals(s.buildingNoId))
                        && (blank(floorId) || floorId.equals(s.floorId));
                if (type == 1) {
                    if (o.payTime == null && match) {
                        rows.add(orderRow(o));
                        // An unpaid order is listed once, as an order row, if any of its
                        // sub-orders matches the filters.
                        break;
                    }
                } else if (match && inList(type, s)) {
                    rows.add(subRow(s));
                }
            }
        }
        return rows;
    }

    private Object orderList(Map<String, String> q) {
        return ok(page(listOf(num(q, "orderStatus", null), q.get("buildingNoId"), q.get("floorId")), q, "pageNo"));
    }

    private Object countOrder() {
        int c1 = listOf(1, null, null).size(), c4 = listOf(4, null, null).size();
        int c6 = listOf(6, null, null).size(), c999 = listOf(999, null, null).size();
        // The first figure is unpaid orders plus list 4 plus delivered sub-orders. List 4 already
        // includes status 3, and abnormal sub-orders are counted in both their status figure and
        // the last one.
        return ok(Arrays.asList(c1 + c4 + c6, c1, c4, c6, c999));
    }

    private Object adminDelivery(Map<String, String> q, Account me) {
        List<Sub> list = new ArrayList<>();
        for (String id : need(q, "subOrderIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            Sub s = subs.get(id.trim());
            if (s == null) throw fail("子订单不存在：" + id);
            // The whole call fails on the first sub-order in any other status, before any
            // sub-order is changed.
            if (s.status == 4) continue; // already out (select-all takes the whole list 4)
            if (s.status != 3) throw fail("订单#" + s.dayCode + "不是待配送状态");
            list.add(s);
        }
        for (Sub s : list) {
            s.status = 4;
            s.sendTime = now();
            // The staff member is whoever sent the request, which may be the admin account.
            s.staff = me;
        }
        return ok(null);
    }

    private Object confirmReceived(Map<String, String> q) {
        Order o = orderOf(q);
        List<Object> rows = new ArrayList<>();
        for (Sub s : o.subs) {
            // Only sub-orders that are out for delivery finish; they share one finish time and
            // their rows are returned.
            if (s.status != 4) continue;
            s.status = 6;
            s.finishTime = now();
            rows.add(subRow(s));
        }
        if (rows.isEmpty()) throw fail("该订单没有配送中的子订单");
        return ok(rows);
    }

    private Object unusualReason(Map<String, String> q) {
        Sub s = subOf(q);
        String reason = need(q, "unusualReason");
        // A later call replaces an earlier reason.
        if (s.status < 3) throw fail("订单未支付");
        s.unusualReason = reason;
        return ok(null);
    }

    private Object backMoney(Map<String, String> q) {
        Sub s = subOf(q);
        String reason = need(q, "backMoneyReason");
        money(q, "backMoney");
        if (s.status < 3) throw fail("订单未支付");
        if (s.isBackMoney == 1) throw fail("该订单已理赔");
        // money() only checks the amount; the stored value is the trimmed text as sent, so 5.50
        // stays 5.50.
        s.backMoney = q.get("backMoney").trim();
        s.backMoneyReason = reason;
        s.isBackMoney = 1;
        return ok(null);
    }

    private Object orderDetail(Map<String, String> q) {
        Order o = orderOf(q);
        List<Object> list = new ArrayList<>();
        for (Sub s : o.subs) {
            list.add(m("address", s.address, "memberName", s.memberName, "dayCode", s.dayCode,
                    "memberPhone", s.memberPhone, "remark", s.remark));
        }
        // 1 while unpaid, then the least advanced sub-order status (3, 4, 6)
        int status = o.payTime == null ? 1 : o.subs.stream().mapToInt(s -> s.status).min().orElse(3);
        return ok(m("orderId", o.orderId, "sumCost", o.sumCost(), "created", fmt(o.created), "payTime", fmt(o.payTime),
                "codeUrl", o.payTime == null ? payUrl(o.orderId) : null, "riderPhone", o.riderPhone,
                "status", status, "subOrder", list));
    }

    private Object searchRiderPhone(Map<String, String> q) {
        String p = need(q, "riderPhone");
        List<Object> data = new ArrayList<>();
        for (String r : riders) if (r.startsWith(p)) data.add(m("riderPhone", r));
        return ok(data);
    }

    private Object searchMemberPhone(Map<String, String> q) {
        String p = need(q, "memberPhone");
        List<Object> data = new ArrayList<>();
        for (Member mb : members.values()) {
            // A prefix match; members come in the order their phone first appeared, with their
            // most recent floor.
            if (!mb.phone.startsWith(p)) continue;
            Floor f = floors.get(mb.floorId);
            data.add(m("id", mb.id, "realName", mb.name, "phoneNo", mb.phone, "buildingId", BUILDING_ID,
                    "buildingName", BUILDING_NAME, "buildingNoId", f.buildingNoId,
                    "buildingNoName", buildingNo(f.buildingNoId).name, "floorId", f.id, "floorName", f.name,
                    "houseNumber", mb.houseNumber));
        }
        return ok(data);
    }

    private Object orderListDetail(Map<String, String> q) {
        int type = num(q, "type", null);
        List<Payment> today = new ArrayList<>();
        for (Payment p : payments) if (today(p.time)) today.add(p);
        // Order count and needIncome cover orders created today that still exist; the income
        // figures come from today's payments. Cash counts only in actualIncome: a 2.0 order paid
        // by dynamic code and a 3.0 order paid in cash give 5.0 actual, 2.0 dynamic, 0 static.
        if (type == 1) {
            int cnt = 0;
            double need = 0, actual = 0, dynamic = 0, stat = 0;
            for (Order o : orders.values()) {
                if (!today(o.created)) continue;
                cnt++;
                need += o.sumCost();
            }
            for (Payment p : today) {
                actual += p.cost;
                if (p.payChoice == 1) dynamic += p.cost;
                if (p.payChoice == 2) stat += p.cost;
            }
            return ok(m("cnt", cnt, "needIncome", round(need), "actualIncome", round(actual),
                    "dynamicIncome", round(dynamic), "staticIncome", round(stat)));
        }
        if (type != 2) throw new Fail(400, "参数格式错误：type");
        // Today's payments newest first; the payment choice indexes modes, so 1 to 3 pick the
        // labels and index 0 is unused.
        Collections.reverse(today);
        List<Object> rows = new ArrayList<>();
        String[] modes = {"", "动态码", "静态码", "现金"};
        for (Payment p : today) {
            rows.add(m("orderTime", fmt(p.time), "payChoice", p.payChoice, "paymentMode", modes[p.payChoice], "cost", p.cost));
        }
        return ok(page(rows, q, "pageNum"));
    }

    private Object arkOrderList(Map<String, String> q) {
        int type = num(q, "type", null);
        String food = q.get("foodNum");
        List<ArkOrder> all = new ArrayList<>(arkOrders.values());
        Collections.reverse(all);
        List<Object> rows = new ArrayList<>();
        for (ArkOrder a : all) {
            // The status must match exactly and foodNum, when given, must appear anywhere in the
            // food number; entries come newest first.
            if (a.status != type || (!blank(food) && !a.foodNum.contains(food.trim()))) continue;
            rows.add(m("subOrderId", a.subOrderId, "foodNum", a.foodNum, "orderStatus", a.status,
                    "memberPhone", a.memberPhone, "riderPhone", a.riderPhone, "barCode", a.barCode,
                    "payTime", fmt(a.payTime), "finishTime", fmt(a.finishTime), "unusualReason", a.unusualReason,
                    "valType", a.valType, "valContent", a.valContent));
        }
        return ok(page(rows, q, "pageNo"));
    }

    private Object arkOrderUpdate(Map<String, String> q) {
        ArkOrder a = arkOrders.get(need(q, "subOrderId"));
        if (a == null) throw fail("柜子订单不存在");
        a.unusualReason = need(q, "unusualReason");
        // Status 1 marks the cabinet order abnormal by moving it to 999; without status the reason
        // alone is replaced.
        if (num(q, "status", 0) == 1) a.status = 999;
        return ok(null);
    }
}
