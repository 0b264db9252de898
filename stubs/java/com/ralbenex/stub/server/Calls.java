// Stand-in for the app's server: the service calls of ../shared/server.md, each computed from Store.
package com.ralbenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralbenex.stub.server.StubServer.Fail;
import com.ralbenex.stub.server.StubServer.Req;
import com.ralbenex.stub.server.Store.*;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.ralbenex.stub.server.Store.money;
import static com.ralbenex.stub.server.StubServer.*;

class Calls {

    /** Key the app decrypts the login reply's card_id with (PerfectdataActivity, RechargeActivity, CustomKeFuActivity). */
    static final String CARD_KEY = "YOUR_KEY";
    static final String REG_KEY = "!@#$%6&*";
    static final String FORGET_KEY = "YOUR_DES_KEY";
    static final int[] LEVELS = {0, 500, 2000, 8000, 30000, 80000, 200000};

    private final StubServer server;
    private final Store st;
    private final Map<String, Function<Req, JsonElement>> calls = new HashMap<>();

    Calls(StubServer server) {
        this.server = server;
        this.st = server.store;
        // §1 login / registration / sms / passwords / device lock
        calls.put("user_login", this::login);
        calls.put("user_logout", r -> {
            r.user();
            st.sessions.remove(r.session.accessId);
            r.session = null;
            return new JsonObject();
        });
        calls.put("sms_send", this::smsSend);
        calls.put("user_reg", this::register);
        calls.put("syscfg_oMyGreen", r -> record("omygreen", o("username", r.get("username"), "type", r.get("type"), "idfa", r.get("idfa"))));
        calls.put("user_modifyMoblie", this::modifyMobile);
        calls.put("user_fgtpwd", r -> {
            User u = st.userByPhone(r.need("phone", "手机号"));
            if (u == null) throw new Fail(ERR, "用户不存在");
            String pw = newPassword(r, FORGET_KEY);
            checkSms(u.phone, "forget_password", r.get("valicode"));
            u.password = pw;
            return new JsonObject();
        });
        calls.put("user_uppwd", r -> {
            User u = r.user();
            if (!u.password.equals(plain(r.get("old_password"), r.session.desKey))) throw new Fail(ERR_PASSWORD, "原密码错误");
            u.password = newPassword(r, r.session.desKey);
            return new JsonObject();
        });
        calls.put("user_uppaypwd", r -> {
            User u = r.user();
            String pw = newPassword(r, r.session.desKey);
            checkSms(u.phone, "forget_paypassword", r.get("valicode"));
            u.pay_password = pw;
            return o("paypwd_status", "1");
        });
        calls.put("user_logintime", r -> o("login_infolist", wrap("login_info", r.user().logins)));
        calls.put("device_isOpen", r -> o("is_open", String.valueOf(r.user().is_lock), "device_status", r.session.device_status));
        calls.put("device_powerSwitch", r -> {
            User u = r.user();
            u.is_lock = r.getInt("is_lock", 2) == 1 ? 1 : 0;
            if (u.is_lock == 1 && r.session.device != null && !u.devices.contains(r.session.device)) u.devices.add(r.session.device);
            return o("is_open", String.valueOf(u.is_lock));
        });
        calls.put("device_loginLogList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.user().logins)
                l.add(o("device_type", str(x, "login_port"), "last_active_time", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(Long.parseLong(str(x, "login_time")) * 1000)), "machine_name", str(x, "device_name"),
                        "login_resource", "pc".equals(str(x, "login_port")) ? "0" : "1", "local_flag", str(x, "device_id").equals(r.session.device) ? "1" : "0"));
            return o("log_list", wrap("log_info", l));
        });
        calls.put("device_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            List<String> d = r.user().devices;
            for (int i = 0; i < d.size(); i++) {
                String name = r.user().device_names.getOrDefault(d.get(i), d.get(i)); // the list shows machine_name
                l.add(o("id", i + 1, "device_type", "android", "machine_name", name, "show_name", name,
                        "local_flag", d.get(i).equals(r.session.device) ? "1" : "0"));
            }
            return o("device_list", wrap("device_info", l), "device_name", r.session.device == null ? "" : r.session.device);
        });
        calls.put("device_upName", r -> {
            List<String> d = r.user().devices;
            int i = r.getInt("id", 0) - 1;
            if (i < 0 || i >= d.size()) throw new Fail(ERR, "设备不存在");
            r.user().device_names.put(d.get(i), r.need("show_name", "设备名"));
            return new JsonObject();
        });
        calls.put("device_del", r -> {
            List<String> d = r.user().devices;
            int i = r.getInt("id", 0) - 1;
            if (i < 0 || i >= d.size()) throw new Fail(ERR, "设备不存在");
            r.user().device_names.remove(d.remove(i));
            return new JsonObject();
        });
        calls.put("device_offAssembly", r -> {
            User u = r.user();
            st.sessions.values().removeIf(s -> s.userId == u.id && s != r.session);
            return new JsonObject();
        });
        // §2 user / account / profile
        calls.put("account_home", this::accountHome);
        calls.put("account_tenderinfo", this::tenderSummary);
        calls.put("puser_home", r -> level(r.user()));
        calls.put("user_vipInfo", r -> o("vip", levelOf(r.user()) >= 5 ? 1 : 0));
        calls.put("user_infodtl", r -> {
            User u = r.user();
            JsonObject c = o("nick_name", u.nick_name, "app_litpic", u.app_litpic);
            for (String k : new String[]{"phone", "renshou", "education", "professional", "id_address", "child", "yanglao", "address",
                    "income", "marry", "linkman"})
                c.addProperty(k, u.profile.getOrDefault(k, ""));
            return c;
        });
        calls.put("user_infocfg", r -> st.user_config);
        calls.put("user_infoup", this::infoUpdate);
        calls.put("user_nickname", r -> {
            String n = r.need("nick_name", "昵称");
            if (n.length() > 16) throw new Fail(ERR, "昵称过长");
            r.user().nick_name = n;
            return o("nick_name", n);
        });
        calls.put("email_binding", r -> {
            String e = r.need("email", "邮箱");
            if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(ERR, "邮箱格式错误");
            r.user().email = e;
            return o("email", e, "email_status", "1");
        });
        calls.put("file_upload", this::upload);
        calls.put("user_upbirthdayRemid", r -> {
            r.user().birthday_remind = "0";
            return new JsonObject();
        });
        calls.put("user_novicetask", r -> o("weixin_binding", r.user().profile.getOrDefault("weixin_binding", "0")));
        calls.put("user_taskparcel", r -> {
            User u = r.user();
            boolean tendered = st.tenders.stream().anyMatch(t -> t.user_id == u.id);
            String weixin = u.profile.getOrDefault("weixin_binding", "0");
            return o("weixin_reward", weixin, "weixin_binding", weixin, "first_tender_reward", tendered ? "1" : "0",
                    "yaoqing_reward", invitees(u).isEmpty() ? "0" : "1", "login_reward", "1", "sign_reward", u.insigns.isEmpty() ? "0" : "1");
        });
        calls.put("user_inviteinfo", r -> {
            User u = r.user();
            BigDecimal total = st.rewards.stream().filter(w -> w.user_id == u.id && "邀请奖励".equals(w.name))
                    .map(w -> w.money).reduce(BigDecimal.ZERO, BigDecimal::add);
            return o("user_num", invitees(u).size(), "total_reward", money(total));
        });
        calls.put("user_invitelist", r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (User i : invitees(u))
                l.add(o("username", i.phone, "addtime", i.addtime, "invite_money", money(invested(i))));
            return page(r, "invite_list", "invite_info", l, 20);
        });
        calls.put("user_addresslist", r -> o("address_list", wrap("address_info", r.user().addresses)));
        calls.put("user_addressadd", this::addressSave);
        calls.put("user_addressupdate", this::addressSave);
        calls.put("user_addressdelete", this::addressDelete);
        calls.put("user_feedback", r -> record("feedback", o("user_id", r.user().id, "back_type", r.need("back_type", "类型"),
                "back_content", r.need("back_content", "留言内容"), "app_version", r.get("app_version"), "img_url", r.get("img_url"))));
        calls.put("userLoan_loan", r -> {
            String money = r.need("money", "借款金额");
            if (!r.need("phone", "手机号").matches("1\\d{10}")) throw new Fail(ERR, "手机号格式错误");
            amount(money);
            return record("loan", o("user_id", r.user().id, "phone", r.get("phone"), "real_name", r.need("real_name", "姓名"), "money", money,
                    "user_type", r.get("user_type"), "mortgage_type", r.get("mortgage_type"), "area_type", r.get("area_type"),
                    "mortgage_other", r.get("mortgage_other")));
        });
        // §3 tenders
        calls.put("borrow_list", this::borrowList);
        calls.put("borrow_prepare", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Borrow b : st.borrows) if (b.publish_time > st.now()) l.add(o("borrow_info", borrowInfo(b)));
            return o("prepare_list", arr(l), "server_time", st.now());
        });
        calls.put("borrow_detail", r -> {
            Borrow b = borrowOf(r.need("borrow_id", "标的"));
            JsonObject c = borrowInfo(b);
            c.addProperty("user_count", String.valueOf(b.tender_count));
            c.addProperty("repayment_style", b.repay_style);
            c.addProperty("invest_maxmum", money(b.maximum));
            c.addProperty("content", b.content);
            return c;
        });
        calls.put("borrow_tenderlog", r -> {
            Borrow b = borrowOf(r.need("borrow_id", "标的"));
            List<JsonObject> l = new ArrayList<>();
            for (Tender t : st.tenders)
                if (t.borrow_id == b.id) {
                    User u = st.userById(t.user_id);
                    l.add(o("invest_amount", money(t.money), "coupon", money(t.coupon), "user_id", t.user_id, "tender_status", t.status,
                            "invest_time", t.time, "interest", money(t.interest), "apr_add", b.apr_add.toPlainString(), "is_lazy_tender", 0,
                            "tender_resource", 1, "user", mask(u.phone), "reward", money(t.reward), "first_reward", "0",
                            "second_reward", "0", "last_reward", "0", "max_reward", "0"));
                }
            return o("tender_list", wrap("tender_info", l));
        });
        calls.put("borrow_tenderpay", this::tender);
        calls.put("borrow_tenderdetail", this::tenderDetail);
        calls.put("app_tenderlist", this::myTenders);
        calls.put("corder_list", this::orderList);
        calls.put("borrow_yunHeJudge", r -> {
            User u = r.user();
            Tender last = null;
            for (Tender t : st.tenders) if (t.user_id == u.id) last = t;
            if (last == null) throw new Fail(ERR, "没有投资记录");
            return o("type", last.signed, "tenderId", last.id);
        });
        calls.put("borrow_yunHeTong", r -> {
            Tender t = myTender(r, r.need("tender_id", "投资"));
            t.signed = 1;
            return o("user_id", t.user_id, "contractId", "HT" + t.id, "lastToken", st.token(8), "messageYun", "成功");
        });
        calls.put("borrow_contractDownloading", r -> {
            Tender t = myTender(r, r.need("tender_id", "投资"));
            JsonObject res = t.signed == 1 ? o("messageYun", "成功", "token", st.token(8), "contractId", "HT" + t.id)
                    : o("messageYun", "未签署", "token", "", "contractId", "");
            return o("result", res.toString());
        });
        // §4 money and cards
        calls.put("bank_list", r -> myCards(r, true));
        calls.put("bank_withdraw", r -> myCards(r, false));
        calls.put("bank_binding", this::bankBinding);
        calls.put("bank_bin", this::bankBin);
        calls.put("bank_binding_push", this::bankPush);
        calls.put("bank_unbinding", r -> {
            Card c = myCard(r, r.need("bank_id", "银行卡"));
            st.cards.remove(c);
            return new JsonObject();
        });
        calls.put("bank_limit", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Bank b : st.banks) l.add(bankDetail(b));
            return o("bank_list", wrap("bank_info", l));
        });
        calls.put("account_fuiourechargeapply", this::rechargeApply);
        calls.put("account_cashapply", this::withdraw);
        calls.put("account_loglist", this::accountLog);
        calls.put("user_sinamember_v2", r -> new JsonPrimitive(server.url() + "/mobile/sina/member?uid=" + r.user().id));
        calls.put("syscfg_area", r -> o("area_info", arr(st.areas.stream().map(this::province).collect(Collectors.toList()))));
        // §5 rewards
        calls.put("user_rewardlist", this::rewardList);
        calls.put("user_rewardinfo", this::rewardInfo);
        calls.put("reward_mergePreview", r -> merge(r, false));
        calls.put("reward_merge", r -> merge(r, true));
        calls.put("reward_mergeDetail", r -> {
            Reward m = myReward(r.user(), r.getInt("reward_id", -1));
            List<JsonObject> l = new ArrayList<>();
            for (String id : m.merged_from.split(",")) if (!id.isEmpty()) l.add(rewardInfo(myReward(r.user(), Integer.parseInt(id))));
            return o("reward_list", arr(l));
        });
        calls.put("user_coupon", r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (Coupon c : st.coupons)
                if (c.user_id == u.id)
                    l.add(o("coupon_name", c.name, "addtime", c.addtime, "is_freeze", 0, "is_use", c.is_use, "borrow_days", c.borrow_days,
                            "money_limit", money(c.money_limit), "borrow_type_name", "全部", "borrow_limit", c.borrow_limit, "coupon",
                            c.rate.toPlainString(), "timeout", c.timeout, "usedtime", 0, "type", 1, "sort", 0));
            return page(r, "coupon_list", "coupon_info", l, 10);
        });
        // §6 mall / points / growth / sign-in
        calls.put("duiBa_url", r -> o("url", "http://www.duiba.com.cn/autoLogin/autologin?uid=" + r.user().id + "&credits="
                + r.user().point_useful));
        calls.put("mall_point", r -> { // the points that expire first (grants ending the same day) and in how many days
            List<Grant> live = r.user().point_grants.stream().filter(g -> g.expire_time > st.now()).collect(Collectors.toList());
            long day = live.stream().mapToLong(g -> (g.expire_time - st.now()) / 86400).min().orElse(0);
            int point = live.stream().filter(g -> (g.expire_time - st.now()) / 86400 == day).mapToInt(g -> g.point).sum();
            return o("available_point", r.user().point_useful, "expire_day", day, "expire_point", point);
        });
        calls.put("mall_pointlog", r -> {
            User u = r.user();
            String type = r.get("list_type");
            List<JsonObject> l = new ArrayList<>();
            long from = parseLong(r.get("start_time"), 0), to = parseLong(r.get("end_time"), Long.MAX_VALUE - 86400) + 86400; // end day included
            for (Long t : u.insigns)
                if (!"2".equals(type) && t >= from && t < to) l.add(o("addtime", t, "point", "10", "point_type", "1", "source", "签到"));
            for (JsonObject x : st.mall_orders) { // points spent in the mall
                long t = Long.parseLong(str(x, "exchange_time"));
                if (!"1".equals(type) && str(x, "user_id").equals(String.valueOf(u.id)) && t >= from && t < to)
                    l.add(o("addtime", t, "point", MallCalls.total(x), "point_type", "2", "source", str(x, "title")));
            }
            return page(r, "log_list", "log_info", l, 10);
        });
        calls.put("mall_growthlog", r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (Long t : u.insigns) l.add(o("add_time", t, "source", "签到", "growth_value", 5, "source_type", "1"));
            for (Tender t : st.tenders)
                if (t.user_id == u.id) l.add(o("add_time", t.time, "source", "投资", "growth_value", t.money.intValue() / 100, "source_type", "2"));
            return page(r, "log_list", "log_info", l, 10);
        });
        calls.put("puser_insign", this::signIn);
        MallCalls.register(calls, st, server); // §6.7 mall orders
        // §7 VIP
        calls.put("vipcustom_index", r -> {
            User u = r.user();
            List<JsonObject> mine = mine(u, "vip");
            return o("id", mine.isEmpty() ? "" : str(mine.get(mine.size() - 1), "id"), "addtime", "", "apply_num", mine.size());
        });
        calls.put("vipcustom_apply", r -> {
            User u = r.user();
            if (levelOf(u) < 5) throw new Fail(ERR, "VIP订制仅限V5及以上会员");
            if (mine(u, "vip").size() >= 3) throw new Fail(ERR, "处于审核状态中的预约申请最多3个");
            BigDecimal acc = amount(r.need("reservation_account", "预约金额"));
            if (acc.compareTo(BigDecimal.valueOf(50)) < 0) throw new Fail(ERR, "预约金额不能少于50万元");
            int days = r.getInt("reservation_borrow_days", 0);
            if (days < 90 || days > 720) throw new Fail(ERR, "预约期限须在90至720天之间");
            return record("vip", o("user_id", u.id, "id", st.newId(), "addtime", st.now(), "status", "0", "reservation_account", money(acc),
                    "reservation_apr", r.get("reservation_apr"), "reservation_borrow_days", days, "notification_methods", r.get("notification_methods")));
        });
        calls.put("vipcustom_list", r -> o("vipcustom_list", wrap("vipcustom_info", mine(r.user(), "vip"))));
        calls.put("vipcustom_borrow", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Borrow b : st.borrows)
                if (Arrays.asList(b.invest_user_ids.split(",")).contains(String.valueOf(r.user().id)))
                    l.add(o("borrow_id", b.id, "borrow_name", b.name, "apr", b.apr.toPlainString(), "account", money(b.amount), "borrow_days", Store.days(b)));
            return o("borrow_list", wrap("borrow_info", l));
        });
        calls.put("vipcustom_serviceinfo", r -> st.kefu);
        // §8 repayment
        calls.put("repayment_calendar", this::calendar);
        calls.put("repayment_yearMonthSummary", r -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(r.getInt("year", 1970), r.getInt("month", 1) - 1, 1);
            long from = c.getTimeInMillis() / 1000;
            c.add(Calendar.MONTH, 1);
            long to = c.getTimeInMillis() / 1000;
            BigDecimal revenue = BigDecimal.ZERO, total = BigDecimal.ZERO;
            for (Object[] s : stages(r.user()))
                if (((Stage) s[1]).time >= from && ((Stage) s[1]).time < to) {
                    revenue = revenue.add(((Stage) s[1]).interest);
                    total = total.add(((Stage) s[1]).interest).add(((Stage) s[1]).capital);
                }
            return o("server_time", st.now(), "revenue", money(revenue), "total_repayment", money(total));
        });
        calls.put("repayment_waitpay", r -> repayDetail(r.user(), t -> t.plan.stream().anyMatch(s -> s.paid == 0)));
        calls.put("repayment_paid", r -> repayDetail(r.user(), t -> t.plan.stream().allMatch(s -> s.paid == 1)));
        calls.put("repayment_detail", r -> {
            Tender t = myTender(r, r.need("tender_id", "投资"));
            return repayDetail(r.user(), x -> x == t);
        });
        calls.put("repayment_schedule", r -> schedule(r.user(), 0, Long.MIN_VALUE, Long.MAX_VALUE));
        calls.put("repayment_schedulehistory", r -> schedule(r.user(), 1, parseLong(r.get("start_time"), 0),
                parseLong(r.get("end_time"), Long.MAX_VALUE)));
        // §9 messages / articles
        calls.put("message_settingsPerChannel", r -> {
            String ch = r.need("channel", "渠道");
            return o("channel", ch, "settings", r.user().msg_settings.getOrDefault(ch, defaultSettings(ch)));
        });
        calls.put("message_postSettingsPerChannel", r -> {
            String ch = r.need("channel", "渠道");
            String s = r.get("settings");
            for (String code : (s == null ? "" : s).split(","))
                if (!code.isEmpty() && !code.startsWith(ch)) throw new Fail(ERR, "设置项不属于该渠道");
            r.user().msg_settings.put(ch, s == null ? "" : s);
            return o("channel", ch, "settings", s == null ? "" : s);
        });
        calls.put("article_list", r -> {
            String nid = r.get("nid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.articles)
                if (nid == null || nid.isEmpty() || nid.equals(str(a, "nid"))) // "" (the announcements screen): every column
                    l.add(o("id", str(a, "id"), "name", str(a, "name"), "publish", str(a, "publish"), "abstract", str(a, "abstract")));
            return page(r, "article_list", "article_info", l, 10);
        });
        calls.put("article_indexAdvertList", r -> {
            String type = r.need("advert_type", "广告类型");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.adverts)
                if (type.equals(str(a, "advert_type")))
                    l.add(o("img_url", url(str(a, "img_url")), "link_url", url(str(a, "link_url")), "title", str(a, "title"),
                            "begin_time", st.now() + a.get("begin_offset").getAsLong(), "end_time", st.now() + a.get("end_offset").getAsLong()));
            return o("server_time", st.now(), "advert_list", wrap("advert_info", l));
        });
        // §10 system / home / version / pictures
        calls.put("apphome_info", this::homeInfo);
        calls.put("apphome_activitylist", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activities) {
                long b = st.now() + a.get("begin_offset").getAsLong(), e = st.now() + a.get("end_offset").getAsLong();
                l.add(o("type", st.now() < b ? "2" : st.now() > e ? "0" : "1", "href", url(str(a, "href")), "url", str(a, "url"),
                        "remind_name", str(a, "remind_name"), "show_time_begin", b, "show_time_end", e));
            }
            return o("resultlist", arr(l));
        });
        calls.put("syscfg_appversion", r -> {
            String type = r.get("app_type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : st.versions)
                if (type == null || type.equals(str(v, "app_type"))) {
                    JsonObject c = v.deepCopy();
                    c.remove("app_type");
                    c.addProperty("down_url", url(str(v, "down_url")));
                    l.add(c);
                }
            l.sort(Comparator.comparingInt((JsonObject v) -> v.get("version_code").getAsInt()).reversed());
            return o("server_time", st.now(), "version_list", wrap("version_info", l));
        });
    }

    JsonElement call(Req r) {
        settle();
        Function<Req, JsonElement> f = calls.get(r.action);
        if (f == null) throw new Fail(ERR, "未知的服务:" + r.action);
        return f.apply(r);
    }

    /** The platform's own work as time passes: loans full for a day start repaying; due stages are paid into the investors' balances. */
    private void settle() {
        for (Borrow b : st.borrows) if (b.real_state == 3 && b.full_time > 0 && b.full_time + 86400 <= st.now()) b.real_state = 5;
        for (Tender t : st.tenders)
            for (Stage s : t.plan)
                if (s.paid == 0 && s.time <= st.now()) {
                    s.paid = 1;
                    User u = st.userById(t.user_id);
                    u.use_money = u.use_money.add(s.capital).add(s.interest);
                    st.log(u, "repayment_receive", s.capital.add(s.interest), BigDecimal.ZERO, "还款成功");
                }
        for (Borrow b : st.borrows)
            if (b.real_state == 5 && st.tenders.stream().filter(t -> t.borrow_id == b.id).allMatch(t -> t.plan.stream().allMatch(s -> s.paid == 1)))
                b.real_state = 6;
    }

    // ------------------------------------------------------------------------------- §1

    private JsonElement login(Req r) {
        String phone = r.get("phone");
        String pw = r.get("password");
        if (phone == null || pw == null) throw new Fail(ERR, "手机号和密码不能为空");
        User u = st.userByPhone(phone);
        if (u == null) throw new Fail(ERR, "该手机号未注册");
        if (!u.password.equals(plain(pw, REG_KEY))) throw new Fail(ERR_PASSWORD, "手机号或密码错误");
        String device = r.get("device_id", "device_name");
        if (u.is_lock == 1 && device != null && !u.devices.contains(device)) {
            String code = r.get("valicode");
            if (code == null) throw new Fail(200005, "新设备登录需短信验证");
            checkSms(u.phone, "device", code);
            u.devices.add(device);
        }
        Session s = st.login(u, device);
        s.device_status = u.logins.isEmpty() || str(u.logins.get(0), "device_id").equals(nz(device)) ? "1" : "0";
        r.session = s;
        r.user = u;
        JsonObject e = userEntity(u, s);
        u.last_login_time = st.now();
        u.last_login_device = r.get("device_name") != null ? r.get("device_name") : device == null ? "android" : device;
        u.logintime = st.now();
        u.logins.add(0, o("device_name", u.last_login_device, "device_id", device, "login_ip", "127.0.0.1", "login_port", "android",
                "login_time", u.logintime));
        return e;
    }

    private JsonObject userEntity(User u, Session s) {
        int lvl = levelOf(u);
        return o("user_id", u.id, "username", u.phone, "phone", u.phone, "phone_status", "1", "realname", nz(u.realname),
                "real_status", u.realname == null ? "0" : "1", "card_id", u.card_id == null ? "" : desEncrypt(u.card_id, CARD_KEY),
                "card_type", u.id, "email", u.email, "email_status", u.email.isEmpty() ? "0" : "1", "addtime", u.addtime,
                "logintime", u.logintime == 0 ? st.now() : u.logintime, "access_key", s.accessKey, "access_id", s.accessId,
                "des_key", s.desKey, "redis_key", s.redisKey, "trackid", u.trackid, "device_status", s.device_status,
                "insign_time", u.insigns.isEmpty() ? "" : u.insigns.get(u.insigns.size() - 1), "insign_flg", signedToday(u) ? "1" : "0",
                "paypwd_status", u.pay_password == null ? "0" : "1", "is_payment_password", u.pay_password == null ? 0 : 1,
                "first_tender_time", st.tenders.stream().filter(t -> t.user_id == u.id).map(t -> String.valueOf(t.time)).findFirst().orElse(""),
                "is_birthday_remind", u.birthday_remind, "last_login_device", u.last_login_device,
                "last_login_time", u.last_login_time == 0 ? "" : u.last_login_time, "is_lazy_tender", 0, "withhold", 0,
                "is_lender", 0, "address_exists", u.addresses.isEmpty() ? "0" : "1", "sina_status", u.realname == null ? "0" : "1",
                "sina_uid", u.id, "nick_name", u.nick_name, "litpic", u.app_litpic, "app_litpic", u.app_litpic, "user_level", "V" + lvl);
    }

    private JsonElement smsSend(Req r) {
        String phone = r.need("phone", "手机号"), type = r.need("sms_type", "短信类型");
        if (!phone.matches("1\\d{10}")) throw new Fail(ERR, "手机号格式错误");
        boolean exists = st.userByPhone(phone) != null;
        switch (type) {
            case "registered":
                if (exists) throw new Fail(ERR, "该手机号已注册");
                break;
            case "forget_password":
            case "device":
                if (!exists) throw new Fail(ERR, "该手机号未注册");
                break;
            case "user_phone":
                if (r.getInt("type", 0) == 1) {
                    if (exists) throw new Fail(ERR, "该手机号已注册");
                    r.user();
                } else if (!phone.equals(r.user().phone)) throw new Fail(ERR, "手机号与账号不符");
                break;
            case "forget_paypassword":
            case "bank_edit":
                if (!phone.equals(r.user().phone)) throw new Fail(ERR, "手机号与账号不符");
                break;
            default:
                throw new Fail(ERR, "短信类型错误");
        }
        String code = st.smsCode();
        st.sms.put(phone + "|" + type, code);
        st.lastSms.put(phone, code);
        return o("type", r.getInt("type", 0), "server_time", st.now(), "exists_value", exists ? "1" : "0", "voice_id", "");
    }

    private void checkSms(String phone, String type, String code) {
        if (code == null) throw new Fail(ERR_SMS, "请输入短信验证码");
        String sent = st.sms.get(phone + "|" + type);
        if (sent == null || !sent.equals(code)) throw new Fail(ERR_SMS, "短信验证码错误");
        st.sms.remove(phone + "|" + type);
    }

    /** The new password of password/repassword (DES with key, or plain), checked. */
    private String newPassword(Req r, String key) {
        String p1 = plain(r.need("password", "密码"), key), p2 = plain(r.need("repassword", "确认密码"), key);
        if (!p1.equals(p2)) throw new Fail(ERR, "两次输入的密码不一致");
        if (p1.length() < 6 || p1.length() > 16) throw new Fail(ERR, "密码长度须为6-16位");
        return p1;
    }

    static String plain(String field, String key) {
        if (field == null) return "";
        String d = desDecrypt(field, key);
        return d != null ? d : field;
    }

    private JsonElement register(Req r) {
        String phone = r.need("phone", "手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(ERR, "手机号格式错误");
        if (st.userByPhone(phone) != null) throw new Fail(ERR, "该手机号已注册");
        String pw = newPassword(r, REG_KEY);
        String inviter = r.get("invite_user");
        User inv = inviter == null ? null : st.userByPhone(inviter);
        if (inviter != null && inv == null) throw new Fail(ERR, "邀请人不存在");
        checkSms(phone, "registered", r.get("valicode"));
        User u = new User();
        u.id = st.newId();
        u.phone = phone;
        u.password = pw;
        u.invite_user = inviter == null ? "" : inviter;
        u.trackid = nz(r.get("trackid"));
        u.addtime = st.now();
        if (r.get("device_id") != null) u.devices.add(r.get("device_id"));
        st.users.add(u);
        if (st.register_reward.signum() > 0) newReward(u, 2, "新手红包", st.register_reward);
        if (inv != null) newReward(inv, 1, "邀请奖励", BigDecimal.TEN);
        return o("server_time", st.now(), "reg_rank", st.users.size(), "tenthousand_reward",
                st.tenthousand_ranks.contains(st.users.size()) ? "1" : "0");
    }

    private Reward newReward(User u, int type, String name, BigDecimal money) {
        Reward w = new Reward();
        w.id = st.newId();
        w.user_id = u.id;
        w.type = type;
        w.name = name;
        w.money = money;
        w.addtime = st.now();
        w.timeout = st.now() + 30 * 86400L;
        st.rewards.add(w);
        return w;
    }

    private JsonElement modifyMobile(Req r) {
        User u = r.user();
        String phone = r.need("phone", "手机号");
        int type = r.getInt("type", 0);
        if (type == 0) {
            if (!phone.equals(u.phone)) throw new Fail(ERR, "手机号与账号不符");
            checkSms(phone, "user_phone", r.get("valicode"));
            u.phone_verified = phone;
        } else {
            if (u.phone_verified == null || !u.phone_verified.equals(u.phone)) throw new Fail(ERR, "请先验证原手机号");
            if (st.userByPhone(phone) != null) throw new Fail(ERR, "该手机号已注册");
            checkSms(phone, "user_phone", r.get("valicode"));
            u.phone = phone;
            u.phone_verified = null;
            st.sessions.values().removeIf(s -> s.userId == u.id);
        }
        return o("type", type, "phone", phone, "valicode", r.get("valicode"));
    }

    // ------------------------------------------------------------------------------- §2

    private JsonElement accountHome(Req r) {
        User u = r.user();
        BigDecimal wCap = BigDecimal.ZERO, wInt = BigDecimal.ZERO, earned = BigDecimal.ZERO, invested = BigDecimal.ZERO;
        for (Object[] x : stages(u)) {
            Stage s = (Stage) x[1];
            if (s.paid == 0) {
                wCap = wCap.add(s.capital);
                wInt = wInt.add(s.interest);
            } else earned = earned.add(s.interest);
        }
        for (Tender t : st.tenders) if (t.user_id == u.id) invested = invested.add(t.money);
        BigDecimal allReward = BigDecimal.ZERO, useful = BigDecimal.ZERO, usedReward = BigDecimal.ZERO;
        for (Reward w : st.rewards)
            if (w.user_id == u.id) {
                allReward = allReward.add(w.money);
                if (usable(w)) useful = useful.add(w.money);
                if (w.is_use == 1 && w.merged_from.isEmpty()) usedReward = usedReward.add(w.money);
            }
        long coupons = st.coupons.stream().filter(c -> c.user_id == u.id).count();
        long usefulCoupons = st.coupons.stream().filter(c -> c.user_id == u.id && c.is_use == 0 && c.timeout > st.now()).count();
        BigDecimal total = u.use_money.add(u.frozen).add(wCap).add(wInt);
        JsonObject acc = o("total", money(total), "use_money", money(u.use_money), "all_reward", money(allReward), "useful_reward",
                money(useful), "risk_money", "0.00", "invest_total", money(invested), "waiting_capital", money(wCap), "waiting_income",
                money(wInt), "waiting_interest", money(wInt), "account_sinapay", money(u.use_money), "account_total", money(total),
                "tender_freeze", money(u.frozen), "no_use_money", money(u.frozen), "useful_coupon_num", usefulCoupons, "all_coupon_num", coupons);
        JsonObject interest = o("interest_total", money(earned.add(wInt)), "interest_used_reward", money(usedReward), "interest_sinapay", "0.00",
                "interest_invested", money(earned), "interest_waiting", money(wInt));
        JsonObject sina = o("sinapay_account", u.phone, "balance", money(u.use_money.add(u.frozen)), "available_money", money(u.use_money),
                "freeze_money", money(u.frozen));
        return o("account_info", acc, "interest_info", interest, "sinapay_info", sina);
    }

    private JsonElement tenderSummary(Req r) {
        User u = r.user();
        BigDecimal wc = BigDecimal.ZERO, wi = BigDecimal.ZERO, pc = BigDecimal.ZERO, pi = BigDecimal.ZERO, rw = BigDecimal.ZERO, cp = BigDecimal.ZERO;
        int n = 0;
        for (Tender t : st.tenders)
            if (t.user_id == u.id) {
                n++;
                rw = rw.add(t.reward);
                cp = cp.add(t.coupon);
                for (Stage s : t.plan)
                    if (s.paid == 0) {
                        wc = wc.add(s.capital);
                        wi = wi.add(s.interest);
                    } else {
                        pc = pc.add(s.capital);
                        pi = pi.add(s.interest);
                    }
            }
        return o("coupon_used", money(cp), "in_repayment_yesinterest", money(pi), "in_wait_interest", money(wi), "out_repayment_yesinterest",
                money(pi), "repay_capital", money(pc), "repay_interest", money(pi), "reward_used", money(rw), "tender_num", n,
                "wait_capital", money(wc), "wait_interest", money(wi));
    }

    private int levelOf(User u) {
        int l = 1;
        for (int i = 0; i < LEVELS.length; i++) if (u.growth >= LEVELS[i]) l = i + 1;
        return l;
    }

    private JsonObject level(User u) {
        int l = levelOf(u);
        int unrepaid = 0;
        for (Object[] x : stages(u)) if (((Stage) x[1]).paid == 0) unrepaid++;
        return o("current_growth", u.growth, "user_level", "V" + l, "growth_need", l < LEVELS.length ? LEVELS[l] - u.growth : 0,
                "point_frozen", 0, "point_useful", u.point_useful, "level_id", l, "level_image", server.url() + "/static/level/v" + l + ".png",
                "point_used", u.point_used, "unrepay_num", unrepaid, "point_expired", 0);
    }

    private JsonElement infoUpdate(Req r) {
        User u = r.user();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("accessid") || e.getValue().isJsonNull() || !e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            if (k.equals("nick_name") || k.equals("nickname")) u.nick_name = v;
            else if (k.equals("app_litpic")) u.app_litpic = v;
            else if (k.equals("phone") && !v.isEmpty() && !v.matches("1\\d{10}")) throw new Fail(ERR, "联系人手机号格式错误");
            else u.profile.put(k, v);
        }
        return o("nick_name", u.nick_name);
    }

    private JsonElement upload(Req r) {
        User u = r.user();
        byte[] data = r.body;
        String md5 = md5(data);
        String h = r.headers.getOrDefault("reqcontentmd5", md5);
        if (data.length == 0 || !md5.equalsIgnoreCase(h)) throw new Fail(ERR, "文件校验失败");
        String file = r.headers.getOrDefault("fileurl", u.phone + "_" + st.now() + ".jpg").replaceAll("[^\\w.\\-]", "_");
        String sign = r.headers.get("sign");
        String expect = md5(md5("file_upload\n" + nz(r.get("accessid") != null ? r.get("accessid") : r.headers.get("accessid")) + "\n"
                + nz(r.headers.get("reqtime")) + "\n" + nz(r.headers.get("reqlength")) + "\n" + h + "\n" + r.headers.getOrDefault("fileurl", ""))
                + r.session.accessKey);
        if (sign == null || !expect.equalsIgnoreCase(sign)) throw new Fail(SIGN_ERROR, "签名错误");
        st.files.put(file, data);
        String url = server.url() + "/upload/" + file;
        if (!"0".equals(r.headers.get("avatar"))) u.app_litpic = url; // QtydFileUpload's pictures (feedback) are not the avatar
        return o("complete_url", url);
    }

    void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (st) {
            data = st.files.get(name);
        }
        if (data == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "image/jpeg", data);
    }

    private List<User> invitees(User u) {
        return st.users.stream().filter(i -> u.phone.equals(i.invite_user)).collect(Collectors.toList());
    }

    private BigDecimal invested(User u) {
        return st.tenders.stream().filter(t -> t.user_id == u.id).map(t -> t.money).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private JsonElement addressSave(Req r) {
        User u = r.user();
        String name = r.need("user_name", "收货人"), mobile = r.need("user_mobile", "手机号"), addr = r.need("user_address", "详细地址");
        if (!mobile.matches("1\\d{10}")) throw new Fail(ERR, "手机号格式错误");
        JsonObject a = null;
        for (JsonObject x : u.addresses) if (str(x, "id").equals(r.get("id"))) a = x;
        if (a == null) {
            a = o("id", st.newId(), "user_id", u.id, "add_time", st.now(), "address_status", "1");
            u.addresses.add(a);
        }
        boolean def = "1".equals(r.get("address_default")) || u.addresses.size() == 1;
        if (def) for (JsonObject x : u.addresses) x.addProperty("address_default", "0");
        a.addProperty("user_name", name);
        a.addProperty("user_mobile", mobile);
        a.addProperty("user_address", addr);
        a.addProperty("area_id", nz(r.get("area_id")));
        a.addProperty("area_name", nz(r.get("area_name")));
        a.addProperty("user_postcode", nz(r.get("user_postcode")));
        a.addProperty("address_default", def ? "1" : str(a, "address_default").isEmpty() ? "0" : str(a, "address_default"));
        a.addProperty("update_time", String.valueOf(st.now()));
        return a;
    }

    private JsonElement addressDelete(Req r) {
        User u = r.user();
        String id = r.need("id", "地址");
        if (!u.addresses.removeIf(a -> str(a, "id").equals(id))) throw new Fail(ERR, "地址不存在");
        return new JsonObject();
    }

    private JsonObject record(String kind, JsonObject o) {
        o.addProperty("kind", kind);
        st.records.add(o);
        return o;
    }

    private List<JsonObject> mine(User u, String kind) {
        return st.records.stream().filter(x -> kind.equals(str(x, "kind")) && str(x, "user_id").equals(String.valueOf(u.id)))
                .collect(Collectors.toList());
    }

    // ------------------------------------------------------------------------------- §3

    private Borrow borrowOf(String id) {
        Borrow b = st.borrow(id);
        if (b == null) throw new Fail(ERR, "标的不存在");
        return b;
    }

    private String operate(Borrow b) {
        switch (b.real_state) {
            case 2: return b.publish_time > st.now() ? "即将开始" : "立即投资";
            case 3: case 7: return "已满标";
            case 5: return "还款中";
            case 6: return "已还款";
            default: return "不可投资";
        }
    }

    private int percent(Borrow b) {
        return b.amount.subtract(b.balance).multiply(BigDecimal.valueOf(100)).divide(b.amount, 0, java.math.RoundingMode.DOWN).intValue();
    }

    private JsonObject borrowInfo(Borrow b) {
        return o("id", b.id, "loan_period", o("num", b.period, "unit", "day".equals(b.unit) ? "天" : "个月"), "new_hand", b.new_hand,
                "invest_minimum", money(b.minimum), "invest_balance", money(b.balance), "repay_time", b.publish_time + Store.days(b) * 86400L,
                "borrow_type", b.borrow_type, "apr_add", b.apr_add.toPlainString(), "borrow_name", b.name, "thumbnails", url(b.thumbnails),
                "operate", operate(b), "invent_percent", percent(b), "loan_amount", money(b.amount), "real_state", b.real_state,
                "apr", b.apr.toPlainString(), "publish_time", b.publish_time, "user_id", b.user_id, "full_time", b.full_time,
                "invest_user_ids", b.invest_user_ids);
    }

    private JsonElement borrowList(Req r) {
        String status = r.get("borrow_status");
        int type = r.getInt("borrow_type", 0);
        List<JsonObject> l = new ArrayList<>();
        List<Borrow> sorted = new ArrayList<>(st.borrows);
        sorted.sort(Comparator.comparingInt((Borrow b) -> b.real_state == 2 ? 0 : 1).thenComparing(b -> -b.publish_time));
        for (Borrow b : sorted) {
            if (b.publish_time > st.now()) continue;
            if (type != 0 && b.borrow_type != type) continue;
            if ("1".equals(status) && b.real_state != 2) continue;
            if ("2".equals(status) && b.real_state != 3 && b.real_state != 7) continue;
            if ("3".equals(status) && b.real_state != 5 && b.real_state != 6) continue;
            l.add(borrowInfo(b));
        }
        JsonObject c = page(r, "borrow_list", "borrow_info", l, 10);
        c.addProperty("server_time", String.valueOf(st.now()));
        if (r.user != null) c.add("user_account", userAccount(r.user, st.borrow(r.get("type"))));
        return c;
    }

    private boolean usable(Reward w) {
        return w.is_use == 0 && w.is_freeze == 0 && w.timeout > st.now();
    }

    /** The user's balance and the red packets / rate coupons usable (for a borrow, when given). */
    private JsonObject userAccount(User u, Borrow b) {
        List<JsonObject> rw = new ArrayList<>(), cp = new ArrayList<>();
        for (Reward w : st.rewards)
            if (w.user_id == u.id && w.type == 2 && usable(w) && (b == null || w.borrow_days <= Store.days(b)))
                rw.add(o("id", w.id, "money", money(w.money), "timeout", w.timeout, "tender_money", money(w.tender_money)));
        for (Coupon c : st.coupons)
            if (c.user_id == u.id && c.is_use == 0 && c.timeout > st.now())
                cp.add(o("id", c.id, "coupon", c.rate.toPlainString(), "timeout", c.timeout, "tender_money", money(c.tender_money)));
        return o("use_money", money(u.use_money), "reward_list", wrap("reward_info", rw), "user_coupon_list", wrap("user_coupon_info", cp));
    }

    /** borrow_tenderpay: invest, paying typed money from the balance plus an optional red packet. */
    private JsonElement tender(Req r) {
        User u = r.user();
        Borrow b = borrowOf(r.need("borrow_id", "标的"));
        BigDecimal total = amount(r.get("tender_money"));
        if (u.pay_password == null) throw new Fail(ERR, "支付密码未设置");
        String pw = r.get("paypassword");
        if (pw == null) throw new Fail(ERR, "请输入支付密码");
        if (!u.pay_password.equals(plain(pw, r.session.desKey))) throw new Fail(ERR_PASSWORD, "支付密码错误");
        if (u.realname == null) throw new Fail(ERR, "请先进行实名认证");
        if (b.real_state != 2 || b.balance.signum() <= 0) throw new Fail(ERR, "该标的不可投资");
        if (b.publish_time > st.now()) throw new Fail(ERR, "项目还未开始");
        boolean tendered = st.tenders.stream().anyMatch(t -> t.user_id == u.id);
        if ("2".equals(b.new_hand) && tendered) throw new Fail(ERR, "新手标仅限新用户");
        if (!b.invest_user_ids.isEmpty() && !Arrays.asList(b.invest_user_ids.split(",")).contains(String.valueOf(u.id)))
            throw new Fail(ERR, "VIP专享标只限满足VIP客户条件的用户投资");
        Reward w = null;
        Coupon c = null;
        if (r.get("reward_id") != null && r.get("coupon_id") != null) throw new Fail(ERR, "红包和加息券不能同时使用");
        if (r.get("reward_id") != null) {
            w = myReward(u, r.getInt("reward_id", -1));
            if (!usable(w) || w.type != 2) throw new Fail(ERR, "红包不可用");
            if (total.compareTo(w.tender_money) < 0) throw new Fail(ERR, "投资金额未达到红包使用条件");
        }
        if (r.get("coupon_id") != null) {
            for (Coupon x : st.coupons) if (x.user_id == u.id && String.valueOf(x.id).equals(r.get("coupon_id"))) c = x;
            if (c == null || c.is_use == 1 || c.timeout <= st.now()) throw new Fail(ERR, "加息券不可用");
            if (total.compareTo(c.tender_money) < 0) throw new Fail(ERR, "投资金额未达到加息券使用条件");
        }
        BigDecimal rewardMoney = w == null ? BigDecimal.ZERO : w.money;
        BigDecimal pay = total.subtract(rewardMoney);
        if (pay.signum() <= 0) throw new Fail(ERR, "投资金额须大于红包金额");
        if (total.compareTo(b.minimum) < 0 && total.compareTo(b.balance) != 0) throw new Fail(ERR, "投资金额不能低于起投金额");
        if (total.compareTo(b.balance) > 0) throw new Fail(ERR, "投资金额不能超过可投金额");
        if (total.compareTo(b.maximum) > 0) throw new Fail(ERR, "投资金额不能超过单笔最大投资额");
        BigDecimal rest = b.balance.subtract(total);
        if (rest.signum() > 0 && rest.compareTo(b.minimum) < 0) throw new Fail(ERR, "剩余可投金额不能低于起投金额");
        if (pay.compareTo(u.use_money) > 0) throw new Fail(ERR_BALANCE, "账户余额不足");
        // the work
        u.use_money = u.use_money.subtract(pay);
        b.balance = rest;
        b.tender_count++;
        if (rest.signum() == 0) {
            b.real_state = 3;
            b.full_time = st.now();
        }
        Tender t = new Tender();
        t.id = st.newId();
        t.user_id = u.id;
        t.borrow_id = b.id;
        t.money = total;
        t.time = st.now();
        if (w != null) {
            w.is_use = 1;
            t.reward_id = w.id;
            t.reward = w.money;
        }
        if (c != null) {
            c.is_use = 1;
            t.coupon_id = c.id;
            t.coupon = c.rate;
        }
        t.interest = Store.interest(b, total, t.coupon);
        t.plan = Store.plan(b, total, t.interest, t.time);
        st.tenders.add(t);
        u.growth += total.intValue() / 100;
        grant(u, total.intValue() / 100);
        st.log(u, "tender", pay, rewardMoney, "投资成功");
        List<JsonObject> det = new ArrayList<>();
        for (Stage s : t.plan)
            det.add(o("repaymentTime", s.time, "repaymentAccount", money(s.capital.add(s.interest)), "capital", money(s.capital),
                    "interest", money(s.interest)));
        return o("tenderId", t.id, "borrow_id", b.id, "borrow_name", b.name, "repayment_style", b.repay_style, "tender_money", money(total),
                "reward_id", t.reward_id == 0 ? "" : t.reward_id, "coupon_id", t.coupon_id == 0 ? "" : t.coupon_id, "coupon_value",
                t.coupon.toPlainString(), "reward_value", money(t.reward), "pay_money", money(pay), "card_id", "", "user_name", u.phone,
                "real_name", nz(u.realname), "apr_add", b.apr_add.toPlainString(), "apr_add_money", "0.00",
                "interest", o("capital", money(total), "interest", money(t.interest), "details", arr(det),
                        "repaymentAccount", money(total.add(t.interest)), "repaymentTime", t.plan.get(t.plan.size() - 1).time));
    }

    private Tender myTender(Req r, String id) {
        Tender t = st.tender(id);
        if (t == null || t.user_id != r.user().id) throw new Fail(ERR, "投资记录不存在");
        return t;
    }

    private JsonElement tenderDetail(Req r) {
        Tender t = myTender(r, r.need("tender_id", "投资"));
        Borrow b = st.borrow(String.valueOf(t.borrow_id));
        List<JsonObject> plan = new ArrayList<>();
        for (Stage s : t.plan)
            plan.add(o("repay_money", money(s.capital.add(s.interest)), "repay_time", s.time, "repay_type", s.paid == 1 ? "已还" : "待还",
                    "sn", s.stage + "/" + t.plan.size()));
        List<Tender> all = st.tenders.stream().filter(x -> x.borrow_id == b.id).collect(Collectors.toList());
        Tender max = all.stream().max(Comparator.comparing((Tender x) -> x.money)).get();
        return o("interest_period", Store.days(b), "sanyang_first", sanyang(t == all.get(0), b.sanyang_first), "sanyang_max",
                sanyang(t == max, b.sanyang_max), "sanyang_last", sanyang(t == all.get(all.size() - 1) && b.balance.signum() == 0,
                        b.sanyang_last), "tender_time", t.time,
                "tender_apr", b.apr.toPlainString(), "repay_style", b.repay_style, "invest_interest", money(t.interest), "invest_money",
                money(t.money), "borrow_type", b.borrow_type, "apr_add", b.apr_add.add(t.coupon).toPlainString(),
                "repay_plan_list", wrap("plan_info", plan));
    }

    /** A tender reward of the loan ("0": none, the screen leaves its row out). */
    private static String sanyang(boolean won, BigDecimal reward) {
        return won && reward.signum() > 0 ? money(reward) : "0";
    }

    private JsonElement myTenders(Req r) {
        User u = r.user();
        String type = r.get("list_type");
        List<JsonObject> l = new ArrayList<>();
        for (int i = st.tenders.size() - 1; i >= 0; i--) {
            Tender t = st.tenders.get(i);
            if (t.user_id != u.id) continue;
            Borrow b = st.borrow(String.valueOf(t.borrow_id));
            long paid = t.plan.stream().filter(s -> s.paid == 1).count();
            boolean done = paid == t.plan.size();
            // list_type: "0" all, "4" 流标 (loan failed), "5" 持有中 (still being repaid), "6" 已还款 (all stages paid)
            if ("4".equals(type) && b.real_state != 4) continue;
            if ("5".equals(type) && (done || b.real_state == 4)) continue;
            if ("6".equals(type) && !done) continue;
            BigDecimal wait = t.plan.stream().filter(s -> s.paid == 0).map(s -> s.interest).reduce(BigDecimal.ZERO, BigDecimal::add);
            l.add(o("all_count", t.plan.size(), "borrow_id", b.id, "borrow_name", b.name, "borrow_status", operate(b), "borrow_style",
                    b.repay_style, "pay_count", paid, "tender_add_time", t.time, "tender_end_time", t.plan.get(t.plan.size() - 1).time,
                    "tender_id", t.id, "tender_interest", money(t.interest), "tender_money", money(t.money), "tender_wait_interest",
                    money(wait), "real_state", b.real_state, "contractId", t.signed == 1 ? "HT" + t.id : "", "is_lazy_tender", 0,
                    "borrow_type", b.borrow_type));
        }
        return page(r, "tender_list", "tender_info", l, 10);
    }

    private JsonElement orderList(Req r) {
        User u = r.user();
        int filter = r.getInt("tender_status", 0);
        long from = parseLong(r.get("start_time"), 0), to = parseLong(r.get("end_time"), Long.MAX_VALUE);
        List<JsonObject> l = new ArrayList<>();
        for (int i = st.tenders.size() - 1; i >= 0; i--) {
            Tender t = st.tenders.get(i);
            if (t.user_id != u.id || t.time < from || t.time > to || (filter > 0 && t.status != filter - 1)) continue;
            Borrow b = st.borrow(String.valueOf(t.borrow_id));
            l.add(o("tender_id", t.id, "borrow_name", b.name, "borrow_title", b.name, "addtime", t.time, "tender_money", money(t.money),
                    "reward", money(t.reward), "tender_status", t.status, "closing_time", t.time, "coupon", t.coupon.toPlainString(),
                    "order_no", "T" + t.id, "complete_time", t.time));
        }
        return page(r, "tender_list", null, l, 10);
    }

    // ------------------------------------------------------------------------------- §4

    private List<Card> cards(User u) {
        return st.cards.stream().filter(c -> c.user_id == u.id).collect(Collectors.toList());
    }

    /** The user's cards and balance; bank_list wraps each card in bank_info, bank_withdraw lists them bare. */
    private JsonObject myCards(Req r, boolean wrapped) {
        User u = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (Card c : cards(u)) l.add(cardInfo(c));
        JsonObject c = o("available_money", money(u.use_money), "bank_list", wrapped ? wrap("bank_info", l) : arr(l));
        if (!l.isEmpty()) c.add("bank_info", l.get(0));
        return c;
    }

    private Card myCard(Req r, String id) {
        for (Card c : cards(r.user())) if (String.valueOf(c.id).equals(id)) return c;
        throw new Fail(ERR, "银行卡不存在");
    }

    private JsonObject bankDetail(Bank b) {
        return o("bank_id", b.id, "bank_name", b.name, "bank_code", b.code, "quick_pay", 1, "status", 1, "update_start_time", "0",
                "update_end_time", "0", "cash_apply", "1", "first_pay", b.first_pay, "each_pay", b.each_pay, "daily_pay", b.daily_pay,
                "bank_channel", "fuiou", "online_pay", 1, "bank_bind", 1, "orderby", b.id, "undetermined", 0, "description",
                "单笔" + b.each_pay + "元");
    }

    private JsonObject cardInfo(Card c) {
        Bank b = st.bank(c.bank_code);
        JsonObject d = bankDetail(b);
        d.addProperty("quick_pay", String.valueOf(c.quick_pay));
        return o("add_time", c.addtime, "bank", b.name, "card_id", c.id, "account", c.account, "safe_card", c.safe_card, "bank_detail", d);
    }

    private String idNumber(Req r, String field) {
        String id = plain(field, r.session.desKey);
        if (!id.matches("\\d{17}[\\dXx]")) throw new Fail(ERR, "身份证号格式错误");
        return id.toUpperCase();
    }

    private void realName(User u, String name, String id) {
        if (u.realname != null) throw new Fail(ERR, "已实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new Fail(ERR, "姓名格式错误");
        for (User x : st.users) if (id.equals(x.card_id)) throw new Fail(ERR, "该身份证号已被使用");
        u.realname = name;
        u.card_id = id;
    }

    private JsonElement bankBinding(Req r) {
        if (r.legacy && r.get("verify_code") != null) return bankVerify(r);
        User u = r.user();
        String type = r.need("type", "类型");
        String account = r.need("bank_account", "银行卡号");
        if (!account.matches("\\d{14,19}")) throw new Fail(ERR, "银行卡号格式错误");
        for (Card c : st.cards) if (c.account.equals(account)) throw new Fail(ERR, "该银行卡已绑定");
        String code = r.get("bank_code");
        Bank bank = code != null ? st.bank(code) : null;
        if (code == null) for (Bank b : st.banks) for (String bin : b.bins) if (account.startsWith(bin)) bank = b;
        if (bank == null) throw new Fail(ERR, code == null ? "无法识别该银行卡" : "不支持该银行");
        if ("2".equals(type)) {
            String name = r.need("real_name", "姓名"), id = idNumber(r, r.need("card_id", "身份证号"));
            if (u.realname == null) realName(u, name, id);
            else if (!u.realname.equals(name) || !u.card_id.equals(id)) throw new Fail(ERR, "姓名或身份证号与实名信息不符");
        } else if ("1".equals(type)) {
            if (u.realname == null) throw new Fail(ERR, "请先进行实名认证");
            checkSms(u.phone, "bank_edit", r.get("sms_code"));
        } else throw new Fail(ERR, "类型错误");
        Card c = new Card();
        c.id = st.newId();
        c.user_id = u.id;
        c.bank_code = bank.code;
        c.account = account;
        c.addtime = st.now();
        c.safe_card = cards(u).isEmpty() ? "Y" : "N";
        st.cards.add(c);
        return o("card_id", c.id, "bank_account", account, "bank_code", bank.code, "type", type, "phone_account", u.phone, "real_name",
                u.realname, "province", nz(r.get("province_id")), "area", nz(r.get("area_id")), "city", nz(r.get("city_id")),
                "realname_page", nz(r.get("realname_page")), "status", "1", "message", "添加成功", "bank_id", bank.id);
    }

    /** Quick-pay verification of a card (legacy bank_binding with verify_code = phone): a record number for bank_binding_push. */
    private JsonElement bankVerify(Req r) {
        User u = r.user();
        JsonObject rec = null;
        for (JsonObject x : mine(u, "quickpay")) if (str(x, "record_no").equals(r.get("bank_id"))) rec = x;
        if (rec == null) throw new Fail(ERR, "请先查询银行卡");
        String phone = r.need("verify_code", "手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(ERR, "手机号格式错误");
        rec.addProperty("phone", phone);
        rec.addProperty("verified", "1");
        st.lastSms.put(phone, st.smsCode());
        return o("recordNo", str(rec, "record_no"));
    }

    private JsonElement bankBin(Req r) {
        Card c = myCard(r, r.need("bank_no", "银行卡"));
        String no = "R" + st.token(6);
        record("quickpay", o("user_id", c.user_id, "card", c.id, "record_no", no));
        return o("record_no", no, "bank_name", st.bank(c.bank_code).name);
    }

    private JsonElement bankPush(Req r) {
        User u = r.user();
        for (JsonObject x : mine(u, "quickpay"))
            if (str(x, "record_no").equals(r.get("bank_id"))) {
                if (!"1".equals(str(x, "verified"))) throw new Fail(ERR, "请先获取验证码");
                for (Card c : cards(u)) if (String.valueOf(c.id).equals(str(x, "card"))) c.quick_pay = 1;
                st.records.remove(x);
                return new JsonObject();
            }
        throw new Fail(ERR, "绑定记录不存在");
    }

    private JsonElement rechargeApply(Req r) {
        User u = r.user();
        BigDecimal amount = amount(r.get("amount"));
        Card c = myCard(r, r.need("bank_id", "银行卡"));
        if (amount.compareTo(BigDecimal.valueOf(2)) < 0) throw new Fail(ERR, "充值金额不能低于2元");
        if (amount.compareTo(new BigDecimal(st.bank(c.bank_code).each_pay)) > 0) throw new Fail(ERR, "超过银行单笔限额");
        String no = "C" + st.token(8);
        st.orders.put(no, o("user_id", u.id, "amount", money(amount), "card", c.id, "status", "0"));
        String back = server.url() + "/notify/recharge?order=" + no;
        return o("mchnt_cd", "0002900F0096235", "back_url", back, "mchnt_key", st.token(8), "oredernumber", no,
                "no_order", no, "money_order", money(amount), "user_id", u.id, "card_no", c.account, "acct_name", nz(u.realname),
                "id_no", nz(u.card_id), "dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()),
                "notify_url", back, "url_return", nz(r.get("return_url")), "bank_code", c.bank_code, "busi_partner", "101001",
                "name_goods", "充值", "info_order", "充值", "pay_type", "D", "sign_type", "MD5", "sign", md5(no + money(amount)),
                "oid_partner", "201000000000", "valid_order", "30", "timestamp", st.now(), "version", "1.0");
    }

    /** The payment provider's asynchronous notice (back_url): credits a pending recharge once, when the notice is for this order and amount. */
    String notify(String kind, Map<String, String> q) {
        synchronized (st) {
            JsonObject order = st.orders.get(q.get("order"));
            if (!"recharge".equals(kind) || order == null || !q.get("order").equals(q.get("order_id"))) return "FAIL";
            String fen = new BigDecimal(str(order, "amount")).movePointRight(2).toBigInteger().toString();
            if (!fen.equals(q.get("order_amt"))) return "FAIL";
            if ("0".equals(str(order, "status"))) {
                boolean ok = "0000".equals(q.get("order_pay_code"));
                order.addProperty("status", ok ? "1" : "2");
                User u = st.userById(order.get("user_id").getAsInt());
                BigDecimal m = new BigDecimal(str(order, "amount"));
                if (ok) u.use_money = u.use_money.add(m);
                st.log(u, "rechargeRecord", m, BigDecimal.ZERO, ok ? "充值成功" : "充值失败");
            }
            return "SUCCESS";
        }
    }

    private JsonElement withdraw(Req r) {
        User u = r.user();
        BigDecimal amount = amount(r.get("amount"));
        Card c = myCard(r, r.need("bank_id", "银行卡"));
        if (u.pay_password == null) throw new Fail(ERR, "支付密码未设置");
        if (!u.pay_password.equals(plain(r.need("pay_pwd", "支付密码"), r.session.desKey))) throw new Fail(ERR_PASSWORD, "支付密码错误");
        if (amount.compareTo(u.use_money) > 0) throw new Fail(ERR_BALANCE, "账户余额不足");
        u.use_money = u.use_money.subtract(amount);
        st.log(u, "cash", amount, BigDecimal.ZERO, "提现成功");
        return o("sina_time", st.now(), "amount", money(amount), "bank_id", c.id, "use_money", money(u.use_money));
    }

    private JsonElement accountLog(Req r) {
        User u = r.user();
        String type = r.get("account_type");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        long from = 0, to = Long.MAX_VALUE;
        try {
            if (r.get("start_time") != null) from = f.parse(r.get("start_time")).getTime() / 1000;
            if (r.get("end_time") != null) to = f.parse(r.get("end_time")).getTime() / 1000 + 86399;
        } catch (java.text.ParseException e) {
            throw new Fail(ERR, "日期格式错误");
        }
        List<JsonObject> l = new ArrayList<>();
        for (int i = st.logs.size() - 1; i >= 0; i--) {
            Log g = st.logs.get(i);
            if (g.user_id == u.id && (type == null || type.equals(g.type)) && g.time >= from && g.time <= to)
                l.add(o("account_type", g.type, "addtime", g.time, "money", money(g.money), "reward", money(g.reward), "status", g.status));
        }
        return page(r, "log_list", "log_info", l, 10);
    }

    private JsonObject province(JsonObject p) {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement c : p.getAsJsonArray("cities")) {
            JsonObject co = c.getAsJsonObject();
            List<JsonObject> zones = new ArrayList<>();
            for (JsonElement z : co.getAsJsonArray("zones")) zones.add(area(z.getAsJsonObject(), str(p, "name") + str(co, "name")));
            JsonObject ci = area(co, str(p, "name"));
            ci.add("zone_list", wrap("zone_info", zones));
            cities.add(ci);
        }
        JsonObject pr = area(p, "");
        pr.add("city_list", wrap("city_info", cities));
        return o("province_info", arr(List.of(pr)));
    }

    private JsonObject area(JsonObject a, String prefix) {
        return o("area_id", str(a, "id"), "area_full_id", str(a, "id"), "area_name", str(a, "name"), "area_full_name", prefix + str(a, "name"));
    }

    // ------------------------------------------------------------------------------- §5

    private Reward myReward(User u, int id) {
        for (Reward w : st.rewards) if (w.id == id && w.user_id == u.id) return w;
        throw new Fail(ERR, "红包不存在");
    }

    private JsonObject rewardInfo(Reward w) {
        return o("id", w.id, "borrow_days", w.borrow_days, "borrow_limit", "0", "addtime", w.addtime, "money", money(w.money), "money_limit",
                money(w.tender_money), "reward_name", w.name, "sort", "0", "usetime", 0, "timeout", w.timeout, "is_freeze", w.is_freeze,
                "is_use", w.is_use, "reward_no", "RW" + w.id, "special_borrow_id", "", "newhand_limit", 0, "special_remark",
                w.merged_from.isEmpty() ? "" : "由" + w.merged_from.split(",").length + "个红包合并",
                "frist_invest_limit", 0);
    }

    private JsonElement rewardList(Req r) {
        User u = r.user();
        int type = r.getInt("reward_type", 2);
        String status = r.get("reward_status");
        List<JsonObject> l = new ArrayList<>();
        for (Reward w : st.rewards) {
            if (w.user_id != u.id || w.type != type) continue;
            if ("non_use".equals(status) && !usable(w)) continue;
            if ("can_merge".equals(status) && !(usable(w) && w.tender_money.signum() == 0)) continue;
            l.add(o("reward_info", rewardInfo(w)));
        }
        JsonObject c = page(r, "reward_list", null, l, 10);
        c.addProperty("server_time", String.valueOf(st.now()));
        c.add("borrow_type_list", wrap("type_info", List.of(o("type_id", 0, "type_name", "全部"))));
        return c;
    }

    private JsonElement rewardInfo(Req r) {
        User u = r.user();
        int type = r.getInt("reward_type", 1);
        BigDecimal all = BigDecimal.ZERO, non = BigDecimal.ZERO, exp = BigDecimal.ZERO, expd = BigDecimal.ZERO, used = BigDecimal.ZERO;
        int nonN = 0, expN = 0, expdN = 0, usedN = 0, tickets = 0;
        for (Reward w : st.rewards) {
            if (w.user_id != u.id) continue;
            if (w.type == 2 && usable(w)) tickets++;
            if (w.type != type) continue;
            all = all.add(w.money);
            if (usable(w)) {
                non = non.add(w.money);
                nonN++;
                if (w.timeout - st.now() < 7 * 86400) {
                    exp = exp.add(w.money);
                    expN++;
                }
            } else if (w.is_use == 1) {
                used = used.add(w.money);
                usedN++;
            } else {
                expd = expd.add(w.money);
                expdN++;
            }
        }
        return o("server_time", st.now(), "reward_money", money(all), "non_use_reward_money", money(non), "non_use_reward_count", nonN,
                "non_use_reward_tickets_count", tickets, "expiring_money", money(exp), "expiring_reward_count", expN, "expired_reward_money",
                expd.intValue(), "expired_reward_count", expdN, "used_reward_money", used.intValue(), "used_reward_count", usedN, "timeout", 7);
    }

    private JsonElement merge(Req r, boolean doIt) {
        User u = r.user();
        List<Reward> src = new ArrayList<>();
        for (String id : r.need("reward_all_id", "红包").split(","))
            if (!id.trim().isEmpty()) {
                Reward w = myReward(u, (int) parseLong(id.trim(), -1));
                if (!usable(w) || w.type != 2 || w.tender_money.signum() != 0) throw new Fail(ERR, "该红包不可合并");
                if (!src.contains(w)) src.add(w);
            }
        if (src.size() < 2) throw new Fail(ERR, "请至少选择两个红包");
        BigDecimal sum = src.stream().map(w -> w.money).reduce(BigDecimal.ZERO, BigDecimal::add);
        long timeout = src.stream().mapToLong(w -> w.timeout).min().getAsLong();
        Reward m = new Reward();
        m.user_id = u.id;
        m.name = "合并红包";
        m.money = sum;
        m.addtime = st.now();
        m.timeout = timeout;
        if (doIt) {
            m.merged_from = src.stream().map(w -> String.valueOf(w.id)).collect(Collectors.joining(","));
            m.id = st.newId();
            st.rewards.add(m);
            for (Reward w : src) w.is_use = 1;
        }
        return rewardInfo(m);
    }

    // ------------------------------------------------------------------------------- §6

    private boolean signedToday(User u) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        String today = f.format(new java.util.Date(st.now() * 1000));
        return !u.insigns.isEmpty() && f.format(new java.util.Date(u.insigns.get(u.insigns.size() - 1) * 1000)).equals(today);
    }

    private JsonElement signIn(Req r) {
        User u = r.user();
        if (u.realname == null) throw new Fail(ERR, "未实名,请去实名认证");
        if (signedToday(u)) throw new Fail(ERR, "今日已签到");
        u.insigns.add(st.now());
        u.growth += 5;
        grant(u, 10);
        int days = 0;
        for (int i = u.insigns.size() - 1; i >= 0 && u.insigns.get(i) > st.now() - 86400L * (days + 1) - 86400; i--) days++;
        JsonObject c = level(u);
        c.addProperty("server_time", String.valueOf(st.now()));
        c.addProperty("growth_value", "5");
        c.addProperty("tomorrow_growth", "5");
        c.addProperty("point_num", "10");
        c.addProperty("insign_days", String.valueOf(days));
        return c;
    }

    /** Points given now, valid for the platform's point_valid_days. */
    private void grant(User u, int points) {
        Grant g = new Grant();
        g.point = points;
        g.expire_time = st.now() + st.point_valid_days * 86400;
        u.point_grants.add(g);
        u.point_useful += points;
    }

    // ------------------------------------------------------------------------------- §8

    /** All stages of the user's tenders as {tender, stage}. */
    private List<Object[]> stages(User u) {
        List<Object[]> l = new ArrayList<>();
        for (Tender t : st.tenders) if (t.user_id == u.id) for (Stage s : t.plan) l.add(new Object[]{t, s});
        return l;
    }

    private JsonObject repayInfo(Tender t, Stage s) {
        Borrow b = st.borrow(String.valueOf(t.borrow_id));
        return o("borrow_id", b.id, "borrow_name", b.name, "capital", money(s.capital), "current_stage", s.stage, "interest", money(s.interest),
                "repay_time", s.time, "pay_status", s.paid, "tender_id", t.id, "total_stage", t.plan.size());
    }

    private JsonElement calendar(Req r) {
        User u = r.user();
        long from = parseLong(r.get("start_time"), 0), to = parseLong(r.get("end_time"), Long.MAX_VALUE);
        List<JsonObject> ins = new ArrayList<>(), rep = new ArrayList<>();
        for (Long t : u.insigns) if (t >= from && t <= to) ins.add(o("addtime", t, "growth_value", 5));
        for (Object[] x : stages(u))
            if (((Stage) x[1]).time >= from && ((Stage) x[1]).time <= to) rep.add(repayInfo((Tender) x[0], (Stage) x[1]));
        return o("server_time", st.now(), "insign_list", wrap("insign_info", ins), "repayment_list", wrap("repayment_info", rep));
    }

    private JsonElement repayDetail(User u, Predicate<Tender> which) {
        List<JsonObject> l = new ArrayList<>();
        for (Tender t : st.tenders) {
            if (t.user_id != u.id || !which.test(t)) continue;
            Borrow b = st.borrow(String.valueOf(t.borrow_id));
            List<JsonObject> col = new ArrayList<>();
            for (Stage s : t.plan)
                col.add(o("capital", money(s.capital), "current_stage", s.stage, "interest", money(s.interest), "repay_status", s.paid,
                        "repay_time", s.time, "tender_id", t.id, "total_stage", t.plan.size()));
            l.add(o("borrow_id", b.id, "borrow_name", b.name, "protocol_no", "HT" + t.id, "tender_id", t.id, "total_stage", t.plan.size(),
                    "wait_pay_stage", t.plan.stream().filter(s -> s.paid == 0).count(), "collection_list", wrap("collection_info", col)));
        }
        return o("server_time", st.now(), "tender_list", wrap("tender_info", l));
    }

    private JsonElement schedule(User u, int paid, long from, long to) {
        List<JsonObject> l = new ArrayList<>();
        for (Object[] x : stages(u)) {
            Stage s = (Stage) x[1];
            if (s.paid == paid && s.time >= from && s.time <= to) l.add(repayInfo((Tender) x[0], s));
        }
        return o("repayment_list", wrap("repayment_info", l));
    }

    private static String defaultSettings(String ch) {
        return ch + "201," + ch + "202," + ch + "203," + ch + "204";
    }

    // ------------------------------------------------------------------------------- §10

    private JsonElement homeInfo(Req r) {
        List<JsonObject> pics = new ArrayList<>(), icons = new ArrayList<>(), borrows = new ArrayList<>();
        for (JsonObject p : st.pics)
            pics.add(o("url", url(str(p, "url")), "href", url(str(p, "href")), "remind_name", str(p, "remind_name"),
                    "show_time_begin", st.now() + p.get("begin_offset").getAsLong(), "show_time_end", st.now() + p.get("end_offset").getAsLong()));
        for (JsonObject p : st.icons) icons.add(o("url", url(str(p, "url")), "href", url(str(p, "href")), "remind_name", str(p, "remind_name")));
        List<Borrow> open = st.borrows.stream().filter(b -> b.publish_time <= st.now())
                .sorted(Comparator.comparingInt((Borrow b) -> b.real_state == 2 ? 0 : 1)).collect(Collectors.toList());
        for (Borrow b : open.subList(0, Math.min(3, open.size()))) {
            JsonObject x = borrowInfo(b);
            x.add("operate", o("code", b.real_state == 2 ? "1" : "0", "name", operate(b)));
            x.addProperty("borrow_account", money(b.amount));
            x.addProperty("borrow_rest_time", "day".equals(b.unit) ? b.period : b.period * 30); // the home row shows it as "N天"
            borrows.add(x);
        }
        BigDecimal total = st.tenders.stream().map(t -> t.money).reduce(BigDecimal.ZERO, BigDecimal::add);
        return o("pic_list", arr(pics), "icon_pic_list", arr(icons), "borrows_list", arr(borrows), "register_total", st.users.size(),
                "tender_total", money(total), "server_time", st.now(), "url_prefix", server.url() + "/");
    }

    // ------------------------------------------------------------------------------- helpers

    /** An absolute URL for a seed path ("/x" → web_url + "/x", on the port this server runs). */
    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return nz(path);
        return server.url() + (path.startsWith("/") ? "" : "/") + path;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s == null ? "" : s.trim());
            if (b.signum() <= 0 || b.scale() > 2 && b.stripTrailingZeros().scale() > 2) throw new NumberFormatException();
            return b;
        } catch (NumberFormatException e) {
            throw new Fail(ERR, "金额格式错误");
        }
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A JSON object of key/value pairs; every scalar becomes a JSON string (server.md §0.4), null becomes "". */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? "" : v instanceof BigDecimal ? money((BigDecimal) v) : String.valueOf(v));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** [{"key": item}, …] */
    static JsonArray wrap(String key, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject e : l) a.add(o(key, e));
        return a;
    }

    /** One page of a list (cur_page/page_size from the request) with its page_info; items wrapped in itemKey unless null. */
    static JsonObject page(Req r, String listKey, String itemKey, List<JsonObject> all, int defSize) {
        int size = r.getInt("page_size", defSize), cur = Math.max(1, r.getInt("cur_page", 1));
        if (size <= 0) size = defSize;
        int pages = Math.max(1, (all.size() + size - 1) / size);
        List<JsonObject> part = all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size));
        JsonObject c = new JsonObject();
        c.add(listKey, itemKey == null ? arr(part) : wrap(itemKey, part));
        c.add("page_info", o("page_size", size, "total_count", all.size(), "current_page", cur, "total_page", pages));
        return c;
    }
}
