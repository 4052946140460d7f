/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: cart, addresses, checkout (toSubmitOrder, order coupons, submitOrder, balance pay),
 * my orders and their state changes, tracking, reviews, the shop's shipping and messages.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.*;

class Orders {
    private final StubServer s;
    private final State st;

    Orders(StubServer s) {
        this.s = s;
        this.st = s.st;
        String p = "app/product/", o = "app/order/", u = "app/ordinaryuser/";
        s.route(p + "queryCartCount", this::cartCount);
        s.route(p + "addCart", this::addCart);
        s.route(p + "listCart", this::listCart);
        s.route(p + "modifyCart", this::modifyCart);
        s.route(p + "deleteCart", this::deleteCart);
        s.route(o + "listMyAddress", this::listAddress);
        s.route(o + "addAddress", r -> saveAddress(r, false));
        s.route(o + "editAddress", r -> saveAddress(r, true));
        s.route(o + "delAddress", r -> delAddress(r, r.get("ADDRESS_ID", "")));
        s.route(o + "deleteAll", r -> delAddress(r, r.get("DATA_IDS", "")));
        s.route(o + "toSubmitOrder", this::toSubmit);
        s.route(o + "listOrderCoupons", this::orderCoupons);
        s.route(o + "submitOrder", this::submit);
        s.route("app/pay/verifyPayPasswordAndBalancePay", this::balancePay);
        s.route(u + "listOrder", this::listOrder);
        s.route(u + "productOrderDetail", this::detail);
        s.route(u + "productOrderLog", this::orderLog);
        s.route(o + "cancelOrder", r -> change(r, "cancel"));
        s.route(o + "orderRefund", r -> change(r, "refund"));
        s.route(o + "confirmReceiveProduct", r -> change(r, "receive"));
        s.route(o + "applyRefundOrder", r -> change(r, "return"));
        s.route(u + "queryReasonTag", this::reasonTags);
        s.route(u + "goEvaluate", this::goEvaluate);
        s.route(u + "evaluate", this::evaluate);
        s.route(u + "listMessageByType", this::messages);
        s.route("stub/shipOrder", this::ship);
    }

    // ------------------------------------------------------------------ cart

    private static int cartTotal(State.User u) {
        int n = 0;
        for (JsonObject c : u.cart) n += i(c, "buy_num");
        return n;
    }

    private Object cartCount(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", o("count", 0));
        return ok(o("count", cartTotal(u)));
    }

    private Object addCart(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String id = r.get("PRODUCT_ID", "");
        JsonObject p = st.products.get(id);
        int n = r.num("BUY_NUM", 1);
        if (p == null) return err("商品不存在");
        if (n < 1) return err("购买数量有误");
        JsonObject row = null;
        for (JsonObject c : u.cart) if (s(c, "product_id").equals(id)) row = c;
        int want = Math.min(99, n + (row == null ? 0 : i(row, "buy_num")));
        if (want > i(p, "stock")) return err("库存不足");
        if (row == null) {
            row = o("cart_id", String.valueOf(st.next()), "product_id", id, "buy_num", want, "oper_time", System.currentTimeMillis());
            u.cart.add(0, row);
        } else row.addProperty("buy_num", want);
        return ok("加入购物车成功", o("token", r.get("token"), "FLAG", 1, "CART_ID", s(row, "cart_id"), "PRODUCT_ID", id,
                "OPER_USER", u.id, "BUY_NUM", String.valueOf(want)));
    }

    private Object listCart(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : u.cart) {
            JsonObject p = st.products.get(s(c, "product_id"));
            out.add(o("cart_id", s(c, "cart_id"), "product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                    "path", s(p, "path"), "sale_price", d(p, "sale_price"), "buy_num", i(c, "buy_num"), "oper_user", u.id,
                    "oper_time", c.get("oper_time").getAsLong()));
        }
        return page(r, out);
    }

    private Object modifyCart(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        int n = r.num("count", -1);
        for (JsonObject c : u.cart) {
            if (!s(c, "cart_id").equals(r.get("cartId", ""))) continue;
            if (n < 1 || n > 99) return err("数量应在1-99之间");
            if (n > i(st.products.get(s(c, "product_id")), "stock")) return err("库存不足");
            c.addProperty("buy_num", n);
            return ok("修改成功", null);
        }
        return err("购物车中没有该商品");
    }

    private Object deleteCart(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        List<String> ids = List.of(r.get("cartIds", "").split(","));
        if (!u.cart.removeIf(c -> ids.contains(s(c, "cart_id")))) return res("-1", "请选择要删除的商品", null);
        return ok("删除成功", null);
    }

    // ------------------------------------------------------------------ addresses

    private Object listAddress(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        return ok(u.addresses);
    }

    private Object saveAddress(StubServer.Req r, boolean edit) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        JsonObject a = null;
        if (edit) {
            for (JsonObject x : u.addresses) if (s(x, "ADDRESS_ID").equals(r.get("ADDRESS_ID", ""))) a = x;
            if (a == null) return err("地址不存在");
        }
        String name = r.get("CONSIGNEE", "").trim(), phone = r.get("PHONE", "").trim();
        if (name.isEmpty()) return err("请填写收货人");
        if (!phone.matches("\\d{7,12}")) return err("请填写正确的手机号");
        if (r.get("ADDRESS", "").trim().isEmpty()) return err("请选择收货地址");
        if (a == null) {
            a = o("ADDRESS_ID", String.valueOf(st.next()), "OPER_USER", u.id, "IS_DEFAULT", u.addresses.isEmpty() ? "1" : "0");
            u.addresses.add(a);
        }
        a.addProperty("OPER_TIME", System.currentTimeMillis());
        for (String k : new String[]{"CONSIGNEE", "PHONE", "SEX", "AREA_CODE", "ADDRESS", "ADDRESS_DETAIL", "LONGITUDE", "LATITUDE"})
            a.addProperty(k, r.get(k, edit ? s(a, k) : "").trim());
        return ok(edit ? "修改成功" : "添加成功", a);
    }

    private Object delAddress(StubServer.Req r, String idList) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        List<String> ids = List.of(idList.split(","));
        if (!u.addresses.removeIf(a -> ids.contains(s(a, "ADDRESS_ID")))) return err("地址不存在");
        boolean hasDefault = false;
        for (JsonObject a : u.addresses) hasDefault |= s(a, "IS_DEFAULT").equals("1");
        if (!hasDefault && !u.addresses.isEmpty()) u.addresses.get(0).addProperty("IS_DEFAULT", "1");
        return ok("删除成功", null);
    }

    // ------------------------------------------------------------------ checkout

    /** The order lines named by product_id and num, or a String saying what is wrong. */
    private Object lines(StubServer.Req r) {
        String[] ids = r.get("product_id", "").split(","), nums = r.get("num", "").split(",");
        if (ids.length == 0 || ids[0].isEmpty() || ids.length != nums.length) return "商品参数有误";
        List<State.Item> out = new ArrayList<>();
        for (int k = 0; k < ids.length; k++) {
            JsonObject p = st.products.get(ids[k].trim());
            if (p == null) return "商品不存在或已下架";
            int n;
            try { n = Integer.parseInt(nums[k].trim()); } catch (NumberFormatException e) { return "购买数量有误"; }
            if (n < 1) return "购买数量有误";
            if (n > i(p, "stock")) return s(p, "product_name") + " 库存不足";
            State.Item it = new State.Item();
            it.productId = s(p, "product_id"); it.name = s(p, "product_name"); it.path = s(p, "path");
            it.price = d(p, "sale_price"); it.count = n;
            out.add(it);
        }
        return out;
    }

    private static double goods(List<State.Item> items) {
        double t = 0;
        for (State.Item it : items) t += it.price * it.count;
        return money(t);
    }

    private int deliverFee(double goods) {
        return goods >= d(st.seed, "freeDeliverAbove") ? 0 : i(st.seed, "deliverFee");
    }

    @SuppressWarnings("unchecked")
    private Object toSubmit(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        Object l = lines(r);
        if (l instanceof String) return err((String) l);
        List<State.Item> items = (List<State.Item>) l;
        double g = goods(items);
        int fee = deliverFee(g), count = 0;
        boolean express = false;
        List<JsonObject> pl = new ArrayList<>();
        for (State.Item it : items) {
            JsonObject p = st.products.get(it.productId);
            express |= "3".equals(s(p, "deliveryType"));
            count += it.count;
            JsonObject x = o("num", String.valueOf(it.count), "sale_price", it.price, "deliveryTime", Catalog.deliveryTime(p),
                    "distributorId", "1", "product_abstract", s(p, "subtitle"));
            for (String k : new String[]{"product_code", "product_id", "product_name", "sale_info", "sale_support", "product_desc",
                    "deliveryType", "path", "city", "province", "area", "winery", "subtitle"}) x.addProperty(k, s(p, k));
            pl.add(x);
        }
        JsonObject pd = o("token", r.get("token"), "product_id", r.get("product_id"), "num", r.get("num"),
                "latitude", r.get("latitude", ""), "longitude", r.get("longitude", ""), "nickname", r.get("nickname", ""),
                "area_code", r.get("area_code", "340111"));
        return ok(o("pd", pd, "nickname", r.get("nickname", ""), "phone", r.get("phone", u.phone), "deliverPrice", fee,
                "totalPrice", g, "totalRealPrice", money(g + fee), "balance", money(u.balance), "productNum", count,
                "deliverWay", express ? "物流配送" : "即时配送", "productList", pl));
    }

    private Object orderCoupons(StubServer.Req r) {
        State.User u = s.user(r);
        JsonObject empty = o("canUseList", new ArrayList<>(), "cannotUseList", new ArrayList<>());
        if (u == null) return res("-5", "请先登录", empty);
        Object l = lines(r);
        if (l instanceof String) return res("-4", (String) l, empty);
        List<JsonObject> can = new ArrayList<>(), cannot = new ArrayList<>();
        for (State.Coupon c : u.coupons) {
            if (!c.state.equals("unused")) continue;
            JsonObject x = Wallet.couponJson(c);
            x.addProperty("couponId", c.id);
            (Wallet.usable(c, lines0(l), st) ? can : cannot).add(x);
        }
        return ok(o("canUseList", can, "cannotUseList", cannot));
    }

    @SuppressWarnings("unchecked")
    private static List<State.Item> lines0(Object l) { return (List<State.Item>) l; }

    private String newOrderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", st.next() % 10000);
    }

    private Object submit(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        Object l = lines(r);
        if (l instanceof String) return err((String) l);
        List<State.Item> items = lines0(l);
        JsonObject addr = null;
        String aid = r.get("address_id", r.get("ADDRESS_ID", ""));
        for (JsonObject a : u.addresses) if (aid.isEmpty() ? s(a, "IS_DEFAULT").equals("1") : s(a, "ADDRESS_ID").equals(aid)) addr = a;
        if (addr == null) return err("请选择收货地址");
        State.Order od = new State.Order();
        od.items.addAll(items);
        od.goods = goods(items);
        od.deliver = deliverFee(od.goods);
        int cid = r.num("couponId", 0);
        if (cid != 0) {
            State.Coupon c = null;
            for (State.Coupon x : u.coupons) if (x.id == cid && x.state.equals("unused")) c = x;
            if (c == null || !Wallet.usable(c, items, st)) return err("该优惠券不可用");
            c.state = "used";
            od.couponId = cid;
            od.coupon = Math.min(d(c.tpl, "couponAmount"), od.goods + od.deliver);
        }
        od.orderNo = newOrderNo();
        od.userId = u.id;
        od.createdate = now();
        for (State.Item it : items) {
            express(od, it);
            JsonObject p = st.products.get(it.productId);
            p.addProperty("stock", i(p, "stock") - it.count);
        }
        od.receiverName = s(addr, "CONSIGNEE");
        od.receiverPhone = s(addr, "PHONE");
        od.address = s(addr, "ADDRESS") + " " + s(addr, "ADDRESS_DETAIL");
        od.remarks = r.get("remarks", "");
        od.invoiceFlag = r.get("invoiceFlag", "0");
        od.invoiceHeader = r.get("invoiceHeader", "");
        od.invoiceRemark = r.get("invoiceRemark", "");
        double total = od.total();
        String flag = r.get("pay_flag", "");
        if (!flag.matches("[123]")) flag = u.balance >= total ? "2" : u.balance <= 0 ? "1" : "3";
        if (flag.equals("2") && u.balance < total) return err("余额不足，请选择其他支付方式");
        od.payFlag = flag;
        od.accountMoney = flag.equals("1") ? 0 : flag.equals("2") ? total : money(Math.min(u.balance, total));
        od.onlineMoney = money(total - od.accountMoney);
        st.orders.put(od.orderNo, od);
        for (State.Item it : items) u.cart.removeIf(c -> s(c, "product_id").equals(it.productId));
        log(od, "订单已提交，等待付款", "6");
        st.message(u, "2", "订单已提交", "您的订单" + od.orderNo + "已提交，请尽快付款。", od.orderNo);
        return ok("下单成功", o("split_orderid", od.orderNo, "pay_flag", flag, "accountmoney", od.accountMoney,
                "onlinemoney", od.onlineMoney, "split_coupon", od.coupon, "totalmoney", total));
    }

    private void express(State.Order od, State.Item it) {
        if ("3".equals(s(st.products.get(it.productId), "deliveryType"))) od.orderType = 3;
    }

    private void log(State.Order od, String text, String status) {
        od.logList.add(0, o("context", text, "status", status, "time", now()));
    }

    private Object balancePay(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        if (u.payPwd == null) return res("-3", "请先设置支付密码", null);
        if (!u.payPwd.equalsIgnoreCase(asHash(r.get("payPassword", "")))) return res("-2", "支付密码错误", null);
        State.Order od = st.orders.get(r.get("split_orderid", ""));
        if (od == null || !od.userId.equals(u.id)) return err("订单不存在");
        if (od.state != 6) return err("订单已支付或已取消");
        // the balance part of a mixed order was paid before: go on with its online part
        if (od.balancePaid) return ok("余额部分已支付", o("paytime", od.paytime));
        double amount = od.accountMoney > 0 ? od.accountMoney : od.total();
        if (u.balance + 1e-9 < amount) return err("余额不足");
        u.balance = money(u.balance - amount);
        st.statement(u, "1", amount, od.orderNo, "订单支付");
        od.accountMoney = amount;
        od.onlineMoney = money(od.total() - amount);
        od.balancePaid = true;
        od.paytime = now();
        if (od.onlineMoney <= 0) paid(u, od);
        return ok("支付成功", o("paytime", od.paytime));
    }

    private void paid(State.User u, State.Order od) {
        od.state = 0;
        log(od, "订单已支付，等待商家发货", "0");
        st.message(u, "2", "订单已支付", "您的订单" + od.orderNo + "已支付成功，商家正在备货。", od.orderNo);
    }

    // ------------------------------------------------------------------ my orders

    static String stateDesc(int state) {
        switch (state) {
            case 6: return "待付款";
            case 0: case 1: case 2: return "待发货";
            case 3: return "待收货";
            case 4: case 9: return "待评价";
            case 5: return "已退货";
            case 7: return "待退货";
            case 10: return "已取消";
            case 11: return "已评价";
            default: return "已完成";
        }
    }

    private static boolean ofType(State.Order od, int type) {
        switch (type) {
            case 1: return od.state == 6;
            case 2: return od.state <= 2;
            case 3: return od.state == 3;
            case 4: return od.state == 4 || od.state == 9;
            default: return true;
        }
    }

    private static List<JsonObject> productList(State.Order od) {
        List<JsonObject> pl = new ArrayList<>();
        for (State.Item it : od.items)
            pl.add(o("productId", it.productId, "productName", it.name, "productPrice", it.price, "productCount", it.count, "pictures", it.path));
        return pl;
    }

    private Object listOrder(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        int type = r.num("type", 0);
        List<JsonObject> out = new ArrayList<>();
        List<State.Order> mine = new ArrayList<>(st.orders.values());
        java.util.Collections.reverse(mine);
        for (State.Order od : mine) {
            if (!od.userId.equals(u.id) || !ofType(od, type)) continue;
            int count = 0;
            for (State.Item it : od.items) count += it.count;
            out.add(o("orderNo", od.orderNo, "orderState", od.state, "orderStateDesc", stateDesc(od.state), "payFlag", od.payFlag,
                    "splitAccountMoney", od.accountMoney, "splitOnlineMoney", od.onlineMoney, "deliverMoney", od.deliver,
                    "totalPrice", od.total(), "count", count, "orderType", od.orderType, "productList", productList(od)));
        }
        return page(r, out);
    }

    private State.Order mine(State.User u, StubServer.Req r) {
        State.Order od = st.orders.get(r.get("orderNo", ""));
        return od != null && od.userId.equals(u.id) ? od : null;
    }

    private static String payText(String flag) {
        return "2".equals(flag) ? "余额支付" : "1".equals(flag) ? "在线支付" : "余额+在线支付";
    }

    private Object detail(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        State.Order od = mine(u, r);
        if (od == null) return err("订单不存在");
        return ok(o("receiverName", od.receiverName, "receiverPhone", od.receiverPhone, "address", od.address,
                "payFlag", payText(od.payFlag), "pay_flag", od.payFlag, "freight", od.deliver, "invoiceFlag", od.invoiceFlag,
                "invoiceHeader", od.invoiceHeader, "invoiceRemark", od.invoiceRemark, "remarks", od.remarks,
                "totalFee", od.goods, "splitCoupon", od.coupon, "splitAmount", od.total(), "createdate", od.createdate,
                "ordertype", od.orderType, "send_status", od.deliverer == null ? 0 : 1, "couriernumber", od.expressNo,
                "express_no", od.expressNo, "productList", productList(od)));
    }

    private Object orderLog(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        // a points exchange has a tracking log too, but none of the shop order's other actions
        State.Order od = st.order(r.get("orderNo", ""));
        if (od == null || !od.userId.equals(u.id)) return err("订单不存在");
        if (od.orderType == 3) {
            JsonObject express = o("nu", od.expressNo, "com", "shunfeng", "companytype", "顺丰速运", "codenumber", od.expressNo,
                    "condition", "F00", "ischeck", od.state == 3 ? "0" : "1", "message", "ok", "state", od.state == 3 ? "0" : "3",
                    "status", "200", "updatetime", now(), "data", od.trace);
            return ok(o("orderType", 3, "log", od.expressNo.isEmpty() ? new ArrayList<>() : List.of(express), "logList", od.logList));
        }
        JsonObject dv = od.deliverer == null ? o("send_status", 0) : od.deliverer.deepCopy();
        if (od.deliverer != null) dv.addProperty("send_status", od.state == 3 ? 1 : 2);
        String desc = od.state == 3 ? "预计30分钟内送达" : od.state <= 2 ? "商家备货中" : stateDesc(od.state);
        return ok(o("orderType", od.orderType, "preTime", desc, "timeDesc", desc, "deliver", dv, "logList", od.logList));
    }

    private Object change(StubServer.Req r, String what) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        State.Order od = mine(u, r);
        if (od == null) return err("订单不存在");
        switch (what) {
            case "cancel":
                if (od.state != 6) return err("只有待付款订单可以取消");
                giveBack(u, od, "订单取消退款");
                od.state = 10;
                return done(u, od, "订单已取消", "您的订单" + od.orderNo + "已取消。");
            case "refund":
                if (od.state > 2) return err("该订单已发货，请申请退货");
                giveBack(u, od, "订单退款");
                od.state = 5;
                return done(u, od, "退款成功", "您的订单" + od.orderNo + "已退款，款项已退回余额。");
            case "receive":
                if (od.state != 3) return err(od.state == 4 || od.state == 9 || od.state == 11 ? "该订单已确认收货" : "该订单尚未发货");
                od.state = 4;
                int pts = (int) Math.floor(od.total());
                if (pts > 0) st.score(u, pts, "订单" + od.orderNo + "完成奖励");
                return done(u, od, "确认收货成功", "您的订单" + od.orderNo + "已确认收货，快去评价吧。");
            default:
                String reason = r.get("reason", "").trim();
                if (reason.isEmpty()) return err("请选择退货原因");
                if (od.state != 3 && od.state != 4) return err("该订单不能申请退货");
                od.reason = reason;
                od.state = 7;
                return done(u, od, "退货申请已提交", "您的订单" + od.orderNo + "已申请退货，原因：" + reason + "。");
        }
    }

    private void giveBack(State.User u, State.Order od, String remark) {
        if (od.balancePaid && od.accountMoney > 0) {
            u.balance = money(u.balance + od.accountMoney);
            st.statement(u, "0", od.accountMoney, od.orderNo, remark);
        }
        for (State.Coupon c : u.coupons) if (c.id == od.couponId) c.state = "unused";
        for (State.Item it : od.items) {
            JsonObject p = st.products.get(it.productId);
            p.addProperty("stock", i(p, "stock") + it.count);
        }
    }

    private Object done(State.User u, State.Order od, String msg, String text) {
        log(od, text, String.valueOf(od.state));
        st.message(u, "2", stateDesc(od.state), text, od.orderNo);
        return ok(msg, null);
    }

    private Object reasonTags(StubServer.Req r) {
        if (s.user(r) == null) return res("-5", "请先登录", new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.list("reasonTags")) out.add(o("tagid", i(t, "tagid"), "content", s(t, "content"), "isShow", false));
        return ok(out);
    }

    private JsonObject delivererOf(State.Order od) {
        if (od.deliverer != null) return od.deliverer;
        List<JsonObject> all = st.list("deliverers");
        return all.isEmpty() ? o("id", "1", "realname", "配送员", "code", 1, "telephone", s(st.seed, "servicePhone"))
                : all.get(Math.abs(od.orderNo.hashCode()) % all.size()).deepCopy();
    }

    private Object goEvaluate(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        State.Order od = mine(u, r);
        if (od == null) return err("订单不存在");
        if (od.state != 4 && od.state != 9) return err("该订单当前不能评价");
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject t : st.list("evaluateTags")) tags.add(o("tagid", i(t, "tagid"), "content", s(t, "content"), "isShow", false));
        JsonObject dv = delivererOf(od).deepCopy();
        dv.addProperty("send_status", 2);
        return ok(o("deliver", dv, "tag", tags));
    }

    private Object evaluate(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        State.Order od = mine(u, r);
        if (od == null) return err("订单不存在");
        if (od.state != 4 && od.state != 9) return err("该订单当前不能评价");
        double stars = r.dbl("starNum", 0);
        if (stars < 1 || stars > 5) return err("请为配送员打分");
        od.state = 11;
        log(od, "已评价：" + stars + "星 " + r.get("tag", "") + " " + r.get("content", ""), "11");
        st.message(u, "2", "评价成功", "感谢您对订单" + od.orderNo + "的评价。", od.orderNo);
        return ok("评价成功", null);
    }

    /** The shop ships a paid order: to-ship becomes to-receive, with tracking entries. */
    private Object ship(StubServer.Req r) {
        State.Order od = st.order(r.get("orderNo", ""));
        if (od == null) return err("订单不存在");
        if (od.state > 2) return err("订单不是待发货状态: " + stateDesc(od.state));
        State.User u = null;
        for (State.User x : st.users.values()) if (x.id.equals(od.userId)) u = x;
        od.deliverer = delivererOf(od);
        od.state = 3;
        log(od, "商家已接单，商品已出库", "1");
        if (od.orderType == 3) {
            od.expressNo = "SF" + od.orderNo.substring(Math.max(0, od.orderNo.length() - 10));
            log(od, "商品已交付顺丰速运，运单号" + od.expressNo, "3");
            String t = now();
            od.trace.add(0, o("context", "顺丰速运 已收取快件", "time", t, "ftime", t, "location", "亳州"));
            od.trace.add(0, o("context", "快件已发往合肥转运中心", "time", t, "ftime", t, "location", "亳州"));
        } else {
            log(od, "配送员" + s(od.deliverer, "realname") + "（" + s(od.deliverer, "telephone") + "）正在为您配送", "3");
        }
        s.log("shipped order " + od.orderNo);
        st.message(u, "2", "订单已发货", "您的订单" + od.orderNo + "已发货，请注意查收。", od.orderNo);
        return ok("已发货", o("orderNo", od.orderNo, "orderState", od.state, "express_no", od.expressNo));
    }

    // ------------------------------------------------------------------ messages

    private Object messages(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        String type = r.get("messageType", "1");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : u.messages) if (s(m, "messageType").equals(type)) out.add(m);
        if (type.equals("1")) for (JsonObject m : st.list("systemMessages")) out.add(m);
        return page(r, out);
    }
}
