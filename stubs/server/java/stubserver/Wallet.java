/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: the wallet (balance and its statement, pay password, rules), red pockets, points and
 * the points mall with its exchanges, coupons (mine, claimable, by code).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

class Wallet {
    private final StubServer s;
    private final State st;

    Wallet(StubServer s) {
        this.s = s;
        this.st = s.st;
        String u = "app/ordinaryuser/";
        s.route(u + "queryIncomeInfoById", this::balance);
        s.route(u + "queryIncomeInfoList", this::statement);
        s.route(u + "findRuleList", r -> ok(filter(st.list("rules"), "TYPE", r.get("TYPE", ""))));
        s.route(u + "getRuleDetail", r -> {
            JsonObject x = st.find("rules", "RULE_ID", r.get("RULE_ID", ""));
            return x == null ? err("规则不存在") : ok(x);
        });
        s.route(u + "modifyPayPassword", this::setPayPassword);
        s.route(u + "verifyPayPassword", this::verifyPayPassword);
        s.route(u + "listRedPocket", this::redPockets);
        s.route(u + "openRedPocket", this::openRedPocket);
        s.route(u + "listScore", this::scores);
        s.route(u + "listCoupon", this::coupons);
        s.route(u + "addCoupon", this::addCoupon);
        s.route(u + "listCanReceiveCoupons", this::claimable);
        s.route(u + "receiveCoupon", this::receive);
        s.route("appintegralmall/getCommodities", r -> page(r, st.list("gifts")));
        s.route("appintegralmall/getCommodityDetail", this::gift);
        s.route("appintegralmall/getUsersScore", this::userScore);
        s.route("app/creditsexchange/getExchange", this::exchange);
        s.route("app/creditsexchange/exchangeList", this::exchanges);
    }

    static List<JsonObject> filter(List<JsonObject> all, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : all) if (value.isEmpty() || s(x, field).equals(value)) out.add(x);
        return out;
    }

    // ------------------------------------------------------------------ balance, pay password

    private Object balance(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", 0);
        if (u.payPwd == null) return res("-3", "请先设置支付密码", money(u.balance));
        return ok(money(u.balance));
    }

    private Object statement(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        return page(r, u.statements);
    }

    private Object setPayPassword(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String p = r.get("payPassword", "");
        if (p.isEmpty()) return err("请输入支付密码");
        u.payPwd = asHash(p);
        return ok("支付密码设置成功", null);
    }

    private Object verifyPayPassword(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (u.payPwd == null) return res("-3", "请先设置支付密码", null);
        if (!u.payPwd.equalsIgnoreCase(asHash(r.get("payPassword", "")))) return res("-2", "支付密码错误", null);
        return ok("验证成功", null);
    }

    // ------------------------------------------------------------------ red pockets, points

    private Object redPockets(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", o("redPocketList", new ArrayList<>()));
        JsonObject out = page(r, u.redPockets);
        out.add("data", o("redPocketList", out.get("data")));
        return out;
    }

    private Object openRedPocket(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        int id = r.num("redPocketId", -1);
        for (JsonObject rp : u.redPockets) {
            if (i(rp, "redPocketId") != id) continue;
            u.redPockets.remove(rp);
            int amount = i(rp, "amount");
            u.balance = money(u.balance + amount);
            st.statement(u, "0", amount, "", "红包：" + s(rp, "content"));
            return ok("红包已存入余额", o("brandName", s(rp, "brandName"), "redPocketAmount", amount));
        }
        return err("红包已打开或不存在");
    }

    private Object scores(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", o("totalScore", 0, "scoreList", new ArrayList<>()));
        JsonObject out = page(r, u.scoreList);
        out.add("data", o("totalScore", u.score, "scoreList", out.get("data")));
        return out;
    }

    private Object userScore(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        return ok(List.of(o("user_id", u.id, "score", u.score, "totalScore", u.score)));
    }

    // ------------------------------------------------------------------ points mall

    private Object gift(StubServer.Req r) {
        JsonObject g = st.find("gifts", "commodityId", r.get("commodityId", r.get("commodityid", "")));
        return g == null ? err("商品不存在") : ok(List.of(g));
    }

    private Object exchange(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        JsonObject g = st.find("gifts", "commodityId", r.get("commodityid", r.get("commodityId", "")));
        if (g == null) return err("商品不存在");
        String name = r.get("username", "").trim(), phone = r.get("phone", "").trim(), addr = r.get("address", "").trim();
        if (name.isEmpty() || phone.isEmpty() || addr.isEmpty()) return err("请填写完整的收货信息");
        int price = i(g, "price");
        if (i(g, "storeAmount") <= 0) return err("该商品已兑完");
        if (u.score < price) return err("积分不足");
        st.score(u, -price, "兑换 " + s(g, "name"));
        g.addProperty("storeAmount", i(g, "storeAmount") - 1);
        g.addProperty("saleAmount", i(g, "saleAmount") + 1);
        State.Order od = new State.Order();
        od.orderNo = "JF" + System.currentTimeMillis() + st.next();
        od.userId = u.id;
        od.state = 0;
        od.receiverName = name;
        od.receiverPhone = phone;
        od.address = addr;
        od.createdate = now();
        od.logList.add(o("context", "积分兑换" + s(g, "name") + "成功，等待商家发货", "status", "0", "time", od.createdate));
        st.exchangeOrders.put(od.orderNo, od);
        JsonObject rec = o("id", String.valueOf(st.next()), "order_no", od.orderNo, "title", s(g, "name"),
                "price", String.valueOf(price), "pic_path", s(g, "picPath"), "postid", "积分兑换", "username", name,
                "phone", phone, "address", addr, "summary", s(g, "summary"));
        u.exchanges.add(0, rec);
        return ok("兑换成功", rec);
    }

    private Object exchanges(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        return page(r, u.exchanges);
    }

    // ------------------------------------------------------------------ coupons

    static JsonObject couponJson(State.Coupon c) {
        return o("content", s(c.tpl, "content"), "couponType", s(c.tpl, "couponType"), "validTime", s(c.tpl, "validTime"),
                "brandName", s(c.tpl, "brandName"), "couponAmount", d(c.tpl, "couponAmount"), "premiseAmount", d(c.tpl, "premiseAmount"));
    }

    static int usableCoupons(State.User u) {
        int n = 0;
        for (State.Coupon c : u.coupons) if (c.state.equals("unused") && !c.expired()) n++;
        return n;
    }

    /** An unused coupon fits an order when it is still valid and the order (or its brand's part) reaches the premise. */
    static boolean usable(State.Coupon c, List<State.Item> items, State st) {
        if (!c.state.equals("unused") || c.expired()) return false;
        String brand = s(c.tpl, "brand_id");
        double sum = 0;
        for (State.Item it : items)
            if (brand.isEmpty() || s(st.products.get(it.productId), "brand_id").equals(brand)) sum += it.price * it.count;
        return sum > 0 && sum + 1e-9 >= d(c.tpl, "premiseAmount");
    }

    private Object coupons(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", o("unusedCount", 0, "usedCount", 0, "invalidCount", 0,
                "unusedList", new ArrayList<>(), "usedList", new ArrayList<>(), "invalidList", new ArrayList<>()));
        List<JsonObject> unused = new ArrayList<>(), used = new ArrayList<>(), invalid = new ArrayList<>();
        for (State.Coupon c : u.coupons) {
            JsonObject x = couponJson(c);
            if (c.state.equals("used")) used.add(x);
            else if (c.expired()) invalid.add(x);
            else unused.add(x);
        }
        return ok(o("unusedCount", unused.size(), "usedCount", used.size(), "invalidCount", invalid.size(),
                "unusedList", unused, "usedList", used, "invalidList", invalid));
    }

    /** null when the user may take one of this template, else the reason. */
    private String cannotTake(State.User u, JsonObject tpl) {
        for (State.Coupon c : u.coupons) if (c.tpl == tpl) return "您已领取过该优惠券";
        if (s(tpl, "validTime").compareTo(today()) < 0) return "该优惠券已过期";
        if (i(tpl, "remaining") <= 0) return "该优惠券已领完";
        return null;
    }

    private Object take(State.User u, JsonObject tpl, String msg) {
        String why = cannotTake(u, tpl);
        if (why != null) return err(why);
        tpl.addProperty("remaining", i(tpl, "remaining") - 1);
        st.giveCoupon(u, tpl);
        return ok(msg, null);
    }

    private Object addCoupon(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String code = r.get("couponCode", "").trim();
        for (JsonObject tpl : st.list("coupons"))
            if (!code.isEmpty() && s(tpl, "code").equalsIgnoreCase(code)) return take(u, tpl, "优惠券添加成功");
        return err("兑换码无效");
    }

    private Object claimable(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "未登录", new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tpl : st.list("coupons")) {
            if (!tpl.has("claimable") || !tpl.get("claimable").getAsBoolean() || cannotTake(u, tpl) != null) continue;
            State.Coupon c = new State.Coupon();
            c.tpl = tpl;
            JsonObject x = couponJson(c);
            x.addProperty("couponId", s(tpl, "couponId"));
            out.add(x);
        }
        return ok(out);
    }

    private Object receive(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        JsonObject tpl = st.find("coupons", "couponId", r.get("couponId", ""));
        if (tpl == null || !tpl.has("claimable") || !tpl.get("claimable").getAsBoolean()) return err("优惠券不存在");
        return take(u, tpl, "领取成功");
    }
}
