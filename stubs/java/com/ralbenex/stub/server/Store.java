// Stand-in for the app's server: the in-memory state (users, sessions, accounts, tenders, rewards and the
// platform's data), seeded from seed.json (classpath, the file of system property "ralbenex.seed", or
// stubs/java/com/ralbenex/stub/server/seed.json).
package com.ralbenex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Session {
        public String accessId, accessKey, desKey, redisKey, device;
        /** "0" when the login before this one came from another device (the app then warns), else "1" */
        public String device_status;
        public int userId;
    }

    public static class User {
        public int id;
        public String phone, password, pay_password, realname, card_id, nick_name = "", email = "", app_litpic = "";
        public String invite_user = "", last_login_device = "", trackid = "";
        public BigDecimal use_money = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        public long addtime, logintime, last_login_time;
        public int growth, point_useful, point_used, is_lock;
        public String birthday_remind = "0";
        public List<Long> insigns = new ArrayList<>();
        public List<String> devices = new ArrayList<>();
        /** names the user gave trusted devices (device_upName), by device id */
        public Map<String, String> device_names = new LinkedHashMap<>();
        public List<Grant> point_grants = new ArrayList<>();
        public List<JsonObject> logins = new ArrayList<>();
        public Map<String, String> profile = new LinkedHashMap<>();
        public Map<String, String> msg_settings = new LinkedHashMap<>();
        public List<JsonObject> addresses = new ArrayList<>();
        public String phone_verified; // phone whose code passed user_modifyMoblie step 0
    }

    public static class Borrow {
        public int id, borrow_type, period, tender_count;
        public String name, unit = "month", new_hand = "0", repay_style = "按月付息,到期还本", content = "", thumbnails = "",
                invest_user_ids = "";
        public BigDecimal apr, apr_add = BigDecimal.ZERO, amount, balance, minimum, maximum;
        /** rewards of the first tender, the largest one and the last one that fills the loan */
        public BigDecimal sanyang_first = BigDecimal.ZERO, sanyang_max = BigDecimal.ZERO, sanyang_last = BigDecimal.ZERO;
        public int real_state = 2;
        public long publish_offset, publish_time, full_time;
        public int user_id;
    }

    public static class Stage {
        public int stage;
        public BigDecimal capital, interest;
        public long time;
        public int paid;
    }

    public static class Tender {
        public int id, user_id, borrow_id, reward_id, coupon_id, status = 1, signed;
        public BigDecimal money, reward = BigDecimal.ZERO, coupon = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        public long time;
        public List<Stage> plan = new ArrayList<>();
    }

    public static class Reward {
        public int id, user_id, type = 2, is_use, is_freeze, borrow_days;
        public String name = "红包", merged_from = "";
        public BigDecimal money, tender_money = BigDecimal.ZERO;
        public long addtime, timeout, timeout_days = 30;
    }

    public static class Coupon {
        public int id, user_id, is_use;
        public String name = "加息券", borrow_days = "0", borrow_limit = "0"; // minimum loan days, loan types ("0" all, "1" new-hand, borrow_type)
        public BigDecimal rate, tender_money = BigDecimal.ZERO, money_limit = BigDecimal.ZERO; // minimum / maximum tender (0: none)
        public long addtime, timeout, timeout_days = 30;
    }

    public static class Card {
        public int id, user_id, quick_pay;
        public String bank_code, account, safe_card = "N";
        public long addtime;
    }

    public static class Bank {
        public int id;
        public String code, name, first_pay = "50000", each_pay = "50000", daily_pay = "200000";
        public List<String> bins = new ArrayList<>();
    }

    /** Points given to a user, expiring at expire_time (seed: expire_offset from now). */
    public static class Grant {
        public int point;
        public long expire_offset, expire_time;
    }

    public static class Log {
        public int user_id;
        public String type, status;
        public BigDecimal money, reward = BigDecimal.ZERO;
        public long time;
    }

    // seeded platform data
    public List<User> users = new ArrayList<>();
    public List<Borrow> borrows = new ArrayList<>();
    public List<Reward> rewards = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<JsonObject> areas = new ArrayList<>(), articles = new ArrayList<>(), pics = new ArrayList<>(),
            icons = new ArrayList<>(), activities = new ArrayList<>(), adverts = new ArrayList<>(), versions = new ArrayList<>();
    public JsonObject kefu = new JsonObject(), user_config = new JsonObject();
    /** points-mall orders (MallCalls): seed times are offsets from now (exchange_offset, delivery_offset) */
    public List<JsonObject> mall_orders = new ArrayList<>();
    public BigDecimal register_reward = BigDecimal.ZERO;
    /** registration ranks that win the 1万元 cash-back (user_reg tenthousand_reward) */
    public List<Integer> tenthousand_ranks = new ArrayList<>();
    /** days points given by sign-in and tenders stay valid */
    public long point_valid_days;
    /** while now() is between these (seconds), every call answers 999999 (maintenance) */
    public long maintain_start, maintain_end;

    // state built at run time
    public final transient Map<String, Session> sessions = new LinkedHashMap<>();
    public final transient Map<String, String> sms = new LinkedHashMap<>(), lastSms = new LinkedHashMap<>();
    public final transient List<Tender> tenders = new ArrayList<>();
    public final transient List<Card> cards = new ArrayList<>();
    public final transient List<Log> logs = new ArrayList<>();
    public final transient Map<String, byte[]> files = new LinkedHashMap<>();
    public final transient Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Requests kept as they came (feedback, loan, vip, quick-pay records…), each with its "kind". */
    public final transient List<JsonObject> records = new ArrayList<>();
    private final transient SecureRandom random = new SecureRandom();
    private transient int nextId = 1000;

    static Store load() {
        try {
            String text = null;
            String file = System.getProperty("ralbenex.seed");
            if (file != null) text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
            if (text == null) {
                InputStream in = Store.class.getResourceAsStream("seed.json");
                if (in != null) try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[4096];
                    for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                    text = sb.toString();
                }
            }
            for (String p : new String[]{"stubs/java/com/ralbenex/stub/server/seed.json", "../stubs/java/com/ralbenex/stub/server/seed.json"})
                if (text == null && new File(p).isFile()) text = new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
            if (text == null) throw new IllegalStateException("seed.json not found");
            Store s = new Gson().fromJson(text, Store.class);
            s.init();
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void init() {
        long now = now();
        for (Borrow b : borrows) {
            b.publish_time = now + b.publish_offset;
            if (b.balance == null) b.balance = b.amount;
            if (b.maximum == null) b.maximum = b.amount;
            nextId = Math.max(nextId, b.id + 1);
        }
        for (User u : users) {
            if (u.addtime == 0) u.addtime = now - 86400L * 30;
            for (Grant g : u.point_grants) g.expire_time = now + g.expire_offset;
            nextId = Math.max(nextId, u.id + 1);
        }
        for (Reward r : rewards) {
            r.addtime = now - 86400;
            r.timeout = now + r.timeout_days * 86400;
        }
        for (Coupon c : coupons) {
            c.addtime = now - 86400;
            c.timeout = now + c.timeout_days * 86400;
        }
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public int newId() {
        return nextId++;
    }

    /** A random hex token that never holds the text "100000" (the app tests replies for it). */
    public String token(int bytes) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
            if (!sb.toString().contains("100000")) return sb.toString();
        }
    }

    public String smsCode() {
        String c;
        do c = String.format("%06d", random.nextInt(1000000)); while (c.equals("100000"));
        return c;
    }

    public User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Borrow borrow(String id) {
        for (Borrow b : borrows) if (String.valueOf(b.id).equals(id)) return b;
        return null;
    }

    public Tender tender(String id) {
        for (Tender t : tenders) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    public Bank bank(String code) {
        for (Bank b : banks) if (b.code.equalsIgnoreCase(code)) return b;
        return null;
    }

    public Session login(User u, String device) {
        Session s = new Session();
        s.accessId = token(16);
        s.accessKey = token(16);
        s.desKey = token(4);
        s.redisKey = token(16);
        s.userId = u.id;
        s.device = device;
        sessions.put(s.accessId, s);
        return s;
    }

    public void log(User u, String type, BigDecimal money, BigDecimal reward, String status) {
        Log l = new Log();
        l.user_id = u.id;
        l.type = type;
        l.money = money;
        l.reward = reward;
        l.status = status;
        l.time = now();
        logs.add(l);
    }

    /** Days of a borrow's period. */
    public static int days(Borrow b) {
        return "day".equals(b.unit) ? b.period : b.period * 30;
    }

    /** Interest of money over the borrow's period at apr + apr_add (+ a rate coupon), simple interest. */
    public static BigDecimal interest(Borrow b, BigDecimal money, BigDecimal extraRate) {
        BigDecimal rate = b.apr.add(b.apr_add).add(extraRate);
        return money.multiply(rate).multiply(BigDecimal.valueOf(days(b)))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
    }

    /** Repayment plan: monthly interest, capital with the last stage (one stage for day loans). */
    public static List<Stage> plan(Borrow b, BigDecimal money, BigDecimal interest, long start) {
        List<Stage> plan = new ArrayList<>();
        int n = "day".equals(b.unit) ? 1 : Math.max(1, b.period);
        BigDecimal per = interest.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
        for (int i = 1; i <= n; i++) {
            Stage s = new Stage();
            s.stage = i;
            s.capital = i == n ? money : BigDecimal.ZERO;
            s.interest = i == n ? interest.subtract(per.multiply(BigDecimal.valueOf(n - 1))) : per;
            s.time = start + ("day".equals(b.unit) ? 86400L * b.period : 86400L * 30 * i);
            plan.add(s);
        }
        return plan;
    }

    public static String money(BigDecimal m) {
        return m == null ? "0.00" : m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
