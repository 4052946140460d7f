/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: the state kept in memory (users, tokens, SMS codes, orders...) and the seed loader.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    static class User {
        String id, phone, pwd, payPwd, nickname, birthday = "", sex = "1", image = "", registerdate;
        double balance;
        int score;
        /** Set by an identity check, read by the change that follows it (phone or password). */
        long verifiedAt;
        final List<JsonObject> statements = new ArrayList<>();   // RestMoneryDetailBean items, newest first
        final List<JsonObject> scoreList = new ArrayList<>();    // MineScoreListBean items, newest first
        final List<Coupon> coupons = new ArrayList<>();
        final List<JsonObject> redPockets = new ArrayList<>();   // unopened; redPocketId, amount, content, validTime, brandName
        final List<JsonObject> cart = new ArrayList<>();         // cart_id, product_id, buy_num, oper_time
        final List<JsonObject> addresses = new ArrayList<>();    // OllAddressBean items
        final List<JsonObject> collects = new ArrayList<>();     // collect_id, product_id, oper_time
        final List<JsonObject> searches = new ArrayList<>();     // HistorySearchListBean items, newest first
        final List<JsonObject> messages = new ArrayList<>();     // messageTitle, messageContent, messageType, time, jumpCode
        final List<JsonObject> exchanges = new ArrayList<>();    // CreditsOrderListBean items, newest first
    }

    /** A coupon held by a user, made from a seed template. */
    static class Coupon {
        int id;
        JsonObject tpl;
        String state = "unused";   // unused / used
        String orderNo;

        boolean expired() { return StubServer.s(tpl, "validTime").compareTo(StubServer.today()) < 0; }
    }

    static class Sms { String code; long sentAt; }

    static class Item { String productId, name, path; double price; int count; }

    static class Order {
        String orderNo, userId, payFlag, remarks = "", invoiceFlag = "0", invoiceHeader = "", invoiceRemark = "";
        String receiverName = "", receiverPhone = "", address = "", createdate, paytime = "", reason = "", expressNo = "";
        final List<Item> items = new ArrayList<>();
        int state = 6, orderType = 1;
        double goods, deliver, coupon, accountMoney, onlineMoney;
        boolean balancePaid;
        int couponId;
        JsonObject deliverer;
        final List<JsonObject> logList = new ArrayList<>();  // context, status, time; newest first
        final List<JsonObject> trace = new ArrayList<>();    // courier's entries for express orders; newest first

        double total() { return StubServer.money(goods + deliver - coupon); }
    }

    JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();      // by phone
    final Map<String, String> tokens = new HashMap<>();         // token -> phone
    final Map<String, Sms> sms = new HashMap<>();               // phone|type
    final Map<String, Long> resetVerified = new HashMap<>();    // phone -> time of verifyIdentityFound
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Order> exchangeOrders = new HashMap<>();  // points exchanges by order_no, for their tracking log
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, Integer> hotCounts = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, String> praised = new HashMap<>();        // "joke|id|user" / "cate|id|user" -> praise/trample
    int seq = 1000;

    int next() { return ++seq; }

    /** A shop order or a points exchange by its number. */
    Order order(String orderNo) {
        Order od = orders.get(orderNo);
        return od != null ? od : exchangeOrders.get(orderNo);
    }

    JsonArray arr(String k) {
        JsonElement e = seed.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject obj(String k) {
        JsonElement e = seed.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(k)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String k, String idField, String id) {
        for (JsonObject o : list(k)) if (StubServer.s(o, idField).equals(id)) return o;
        return null;
    }

    User byToken(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    User newUser(String phone, String pwdHash) {
        User u = new User();
        u.id = String.valueOf(next());
        u.phone = phone;
        u.pwd = pwdHash;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.registerdate = StubServer.now();
        users.put(phone, u);
        JsonObject w = obj("welcomeMessage");
        if (w.size() > 0) message(u, "1", StubServer.s(w, "messageTitle"), StubServer.s(w, "messageContent"), "");
        return u;
    }

    void message(User u, String type, String title, String content, String jump) {
        u.messages.add(0, StubServer.o("messageTitle", title, "messageContent", content, "messageType", type,
                "time", StubServer.now(), "jumpCode", jump));
    }

    void statement(User u, String type, double amount, String order, String remark) {
        u.statements.add(0, StubServer.o("id", String.valueOf(next()), "income_date", StubServer.now(),
                "income_num", StubServer.money(amount), "income_order", order == null ? "" : order,
                "income_remark", remark, "income_type", type));
    }

    void score(User u, int delta, String desc) {
        u.score += delta;
        u.scoreList.add(0, StubServer.o("desc", desc, "score", (delta >= 0 ? "+" : "") + delta,
                "time", StubServer.now(), "type", delta >= 0 ? 1 : 2));
    }

    Coupon giveCoupon(User u, JsonObject tpl) {
        Coupon c = new Coupon();
        c.id = next();
        c.tpl = tpl;
        u.coupons.add(c);
        return c;
    }

    static State load(String path) throws IOException {
        State st = new State();
        st.seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject p : st.list("products")) st.products.put(StubServer.s(p, "product_id"), p);
        for (JsonObject h : st.list("hotWords")) st.hotCounts.put(StubServer.s(h, "KEYWORD"), StubServer.i(h, "SORT_NUM"));
        for (JsonObject d : st.list("users")) {
            User u = st.newUser(StubServer.s(d, "phone"), StubServer.md5(StubServer.s(d, "password")));
            if (d.has("nickname")) u.nickname = StubServer.s(d, "nickname");
            u.birthday = StubServer.s(d, "birthday");
            if (d.has("sex")) u.sex = StubServer.s(d, "sex");
            if (d.has("payPassword")) u.payPwd = StubServer.md5(StubServer.s(d, "payPassword"));
            if (StubServer.d(d, "balance") > 0) {
                u.balance = StubServer.d(d, "balance");
                st.statement(u, "0", u.balance, "", "账户充值");
            }
            if (StubServer.i(d, "score") > 0) st.score(u, StubServer.i(d, "score"), "注册赠送积分");
            for (JsonObject rp : st.list0(d, "redPockets")) {
                JsonObject c = rp.deepCopy();
                c.addProperty("redPocketId", st.next());
                u.redPockets.add(c);
            }
            for (JsonElement cid : d.has("coupons") ? d.getAsJsonArray("coupons") : new JsonArray()) {
                JsonObject tpl = st.find("coupons", "couponId", cid.getAsString());
                if (tpl != null) st.giveCoupon(u, tpl);
            }
            for (JsonObject a : st.list0(d, "addresses")) {
                JsonObject c = a.deepCopy();
                c.addProperty("ADDRESS_ID", String.valueOf(st.next()));
                c.addProperty("OPER_USER", u.id);
                c.addProperty("OPER_TIME", System.currentTimeMillis());
                u.addresses.add(c);
            }
        }
        return st;
    }

    private List<JsonObject> list0(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }
}
