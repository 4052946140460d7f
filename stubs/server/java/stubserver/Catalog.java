/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: the catalogue (brands, product lists, product detail), favourites and search.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Catalog {
    private final StubServer s;
    private final State st;

    Catalog(StubServer s) {
        this.s = s;
        this.st = s.st;
        String p = "app/product/", u = "app/ordinaryuser/";
        s.route(p + "listAllBrand", r -> brands(r, null));
        s.route(p + "listLocalAllBrand", r -> brands(r, Boolean.TRUE));
        s.route(p + "listOtherAllBrand", r -> brands(r, Boolean.FALSE));
        s.route(p + "listProductPage", this::products);
        s.route(p + "listLocalProductPage", this::products);
        s.route(p + "listActivityCommendProductPage", r -> flagged(r, "activity"));
        s.route(p + "listLocalCommendProductPage", r -> flagged(r, "commend"));
        s.route(p + "toproductdetail", this::detail);
        s.route(u + "addCollect", this::addCollect);
        s.route(u + "cancelCollect", this::cancelCollect);
        s.route(u + "findCollectList", this::collectList);
        s.route(u + "delCollect", this::delCollect);
        s.route(u + "getSearchHotInfo", this::hot);
        s.route(u + "getMySearch", this::mySearch);
        s.route(u + "addMySearch", this::addMySearch);
        s.route(u + "deleteMySearch", this::deleteMySearch);
        s.route(u + "getSearchList", this::suggest);
    }

    // ------------------------------------------------------------------ cities and areas

    /** The seed city whose adcode best matches an area code (same code, then same city, then same province). */
    static JsonObject city(State st, String areaCode) {
        String a = areaCode == null || areaCode.isEmpty() ? "340111" : areaCode;
        for (int len : new int[]{6, 4, 2}) {
            for (JsonObject c : st.list("cities")) {
                String code = s(c, "adcode");
                if (a.length() >= len && code.length() >= len && code.substring(0, len).equals(a.substring(0, len))) return c;
            }
        }
        List<JsonObject> all = st.list("cities");
        return all.isEmpty() ? new JsonObject() : all.get(0);
    }

    // ------------------------------------------------------------------ brands and products

    private Object brands(StubServer.Req r, Boolean local) {
        String cls = r.get("class_id", "");
        String province = s(city(st, r.get("area_code")), "province");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.list("brands")) {
            if (!cls.isEmpty() && !s(b, "class_id").equals(cls)) continue;
            boolean same = !s(b, "province").isEmpty() && province.startsWith(s(b, "province"));
            if (local != null && same != local) continue;
            out.add(o("brand_id", i(b, "brand_id"), "brandid", i(b, "brand_id"), "brandname", s(b, "brandname"),
                    "logo", s(b, "logo"), "province", s(b, "province"), "class_id", s(b, "class_id")));
        }
        return page(r, out);
    }

    JsonObject brandOf(JsonObject p) {
        return st.find("brands", "brand_id", s(p, "brand_id"));
    }

    static JsonObject item(JsonObject p) {
        return o("product_id", s(p, "product_id"), "product_name", s(p, "product_name"), "subtitle", s(p, "subtitle"),
                "sale_price", d(p, "sale_price"), "product_price", d(p, "product_price"), "path", s(p, "path"),
                "product_unit", s(p, "product_unit"), "num", i(p, "stock"), "sale_num", i(p, "sale_num"),
                "product_site", s(p, "province") + s(p, "city"));
    }

    private Object products(StubServer.Req r) {
        String brand = r.get("brand_id", ""), name = r.get("product_name", "").trim(), cls = r.get("class_id", "");
        double low = r.dbl("low_price", -1), up = r.dbl("up_price", -1);
        String prov = r.get("province", ""), city = r.get("city", ""), area = r.get("area", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            JsonObject b = brandOf(p);
            if (!brand.isEmpty() && !s(p, "brand_id").equals(brand)) continue;
            if (!cls.isEmpty() && !s(p, "class_id").equals(cls)) continue;
            if (!name.isEmpty() && !(s(p, "product_name") + s(p, "subtitle") + s(b, "brandname")).contains(name)) continue;
            if (low >= 0 && d(p, "sale_price") < low) continue;
            if (up > 0 && d(p, "sale_price") > up) continue;
            if (!prov.isEmpty() && !s(p, "province").contains(prov) && !prov.contains(s(p, "province"))) continue;
            if (!city.isEmpty() && !s(p, "city").contains(city) && !city.contains(s(p, "city"))) continue;
            if (!area.isEmpty() && !s(p, "area").contains(area) && !area.contains(s(p, "area"))) continue;
            hits.add(p);
        }
        Comparator<JsonObject> cmp = null;
        if (r.get("price_asc") != null) cmp = Comparator.comparingDouble(p -> d(p, "sale_price"));
        else if (r.get("price_desc") != null) cmp = Comparator.comparingDouble(p -> -d(p, "sale_price"));
        else if (r.get("sale_asc") != null) cmp = Comparator.comparingInt(p -> i(p, "sale_num"));
        else if (r.get("sale_desc") != null) cmp = Comparator.comparingInt(p -> -i(p, "sale_num"));
        // no order asked for: newest first (the app's "新品排序"); product ids grow as products are added
        else cmp = Comparator.comparingLong(p -> -Long.parseLong(s(p, "product_id").replaceAll("\\D", "0")));
        hits.sort(cmp);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : hits) out.add(item(p));
        return page(r, out);
    }

    private Object flagged(StubServer.Req r, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (p.has(flag) && p.get(flag).getAsBoolean()) out.add(item(p));
        return page(r, out);
    }

    static String deliveryTime(JsonObject p) {
        return "3".equals(s(p, "deliveryType")) ? "下单后3天内发货" : "下单后1小时内送达";
    }

    /**
     * The product's own city: the area code sent is of its city (same first four digits), or the position sent is
     * within 50 km of the product's. Products without a place of their own (imported) are local nowhere.
     */
    static boolean inOwnCity(JsonObject p, StubServer.Req r) {
        String own = s(p, "area_code"), area = r.get("area_code", "");
        if (own.length() >= 4 && area.length() >= 4 && own.substring(0, 4).equals(area.substring(0, 4))) return true;
        double lat = r.dbl("latitude", Double.NaN), lng = r.dbl("longitude", Double.NaN);
        if (!p.has("lat") || Double.isNaN(lat) || Double.isNaN(lng)) return false;
        double dLat = Math.toRadians(lat - d(p, "lat")), dLng = Math.toRadians(lng - d(p, "lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(p, "lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h)) < 50;
    }

    private Object detail(StubServer.Req r) {
        JsonObject p = st.products.get(r.get("product_id", ""));
        if (p == null) return err("商品不存在");
        State.User u = s.user(r);
        JsonObject dl = new JsonObject();
        for (String k : new String[]{"product_id", "product_code", "brand_id", "class_id", "product_name", "subtitle",
                "sale_info", "sale_support", "winery", "province", "city", "area", "boxnum", "netcontent", "alcohol",
                "product_unit", "bom", "sweet_type", "product_desc", "kw"}) dl.addProperty(k, s(p, k));
        dl.addProperty("sale_price", d(p, "sale_price"));
        dl.addProperty("product_price", d(p, "product_price"));
        dl.addProperty("min_price", d(p, "sale_price"));
        dl.addProperty("num", i(p, "stock"));
        List<JsonObject> love = new ArrayList<>();
        for (JsonObject q : st.products.values()) {
            if (q == p || love.size() >= 6) continue;
            if (s(q, "class_id").equals(s(p, "class_id"))) love.add(item(q));
        }
        for (JsonObject q : st.products.values()) if (q != p && love.size() < 3 && !s(q, "class_id").equals(s(p, "class_id"))) love.add(item(q));
        List<JsonObject> images = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (p.has("images")) for (JsonElement e : p.getAsJsonArray("images")) paths.add(e.getAsString());
        if (paths.isEmpty()) paths.add(s(p, "path"));
        for (String path : paths) images.add(o("PICTURES_ID", String.valueOf(images.size() + 1), "MASTER_ID", s(p, "product_id"),
                "PATH", path, "NAME", s(p, "product_name"), "TITLE", s(p, "product_name"), "MODEL", "product", "BZ", "", "CREATETIME", ""));
        boolean collected = false;
        if (u != null) for (JsonObject c : u.collects) if (s(c, "product_id").equals(s(p, "product_id"))) collected = true;
        // the quick delivery that the product's deliveryType names only in its own city, elsewhere the slower kind
        JsonObject delivery = inOwnCity(p, r) ? p : o("deliveryType", "3");
        JsonObject data = o("detailList", dl, "isCollect", collected ? "1" : "0", "tel", s(st.seed, "servicePhone"),
                "maybeLoveList", love, "imageList", images, "deliveryType", s(delivery, "deliveryType").isEmpty() ? "1" : s(delivery, "deliveryType"),
                "deliveryTime", deliveryTime(delivery));
        return ok(data);
    }

    // ------------------------------------------------------------------ favourites

    private Object addCollect(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String id = r.get("PRODUCT_ID", r.get("product_id", ""));
        if (!st.products.containsKey(id)) return err("商品不存在");
        for (JsonObject c : u.collects) if (s(c, "product_id").equals(id)) return ok("已收藏", null);
        u.collects.add(0, o("collect_id", String.valueOf(st.next()), "product_id", id, "oper_time", System.currentTimeMillis()));
        return ok("收藏成功", null);
    }

    private Object cancelCollect(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        String id = r.get("product_id", r.get("PRODUCT_ID", ""));
        boolean gone = u.collects.removeIf(c -> s(c, "product_id").equals(id));
        return gone ? ok("已取消收藏", null) : err("未收藏该商品");
    }

    private Object collectList(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : u.collects) {
            JsonObject p = st.products.get(s(c, "product_id"));
            if (p == null) continue;
            out.add(o("collect_id", s(c, "collect_id"), "product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                    "sale_price", d(p, "sale_price"), "image_path", s(p, "path"), "oper_user", u.id,
                    "oper_time", c.get("oper_time").getAsLong()));
        }
        return ok(out);
    }

    private Object delCollect(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        List<String> ids = List.of(r.get("collect_id", "").split(","));
        int before = u.collects.size();
        u.collects.removeIf(c -> ids.contains(s(c, "collect_id")));
        return before == u.collects.size() ? err("请选择要删除的收藏") : ok("删除成功", null);
    }

    // ------------------------------------------------------------------ search

    private Object hot(StubServer.Req r) {
        List<Map.Entry<String, Integer>> e = new ArrayList<>(st.hotCounts.entrySet());
        e.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> x : e.subList(0, Math.min(10, e.size())))
            out.add(o("SEARCH_ID", String.valueOf(out.size() + 1), "KEYWORD", x.getKey(), "SORT_NUM", String.valueOf(x.getValue()),
                    "OPER_USER", "admin", "OPER_TIME", System.currentTimeMillis()));
        return ok(out);
    }

    private Object mySearch(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("-5", "请先登录", new ArrayList<>());
        return ok(u.searches);
    }

    private Object addMySearch(StubServer.Req r) {
        State.User u = s.user(r);
        String k = r.get("KEYWORD", "").trim();
        if (k.isEmpty()) return err("关键字为空");
        st.hotCounts.merge(k, 1, Integer::sum);
        if (u == null) return noLogin();
        int n = 1;
        for (JsonObject h : u.searches) if (s(h, "KEYWORD").equals(k)) n = i(h, "NUM") + 1;
        u.searches.removeIf(h -> s(h, "KEYWORD").equals(k));
        u.searches.add(0, o("MYSEARCH_ID", String.valueOf(st.next()), "KEYWORD", k, "NUM", n, "OPER_USER", u.id,
                "OPER_TIME", System.currentTimeMillis()));
        while (u.searches.size() > 20) u.searches.remove(u.searches.size() - 1);
        return ok(null);
    }

    private Object deleteMySearch(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        u.searches.clear();
        return ok("已清空", null);
    }

    private Object suggest(StubServer.Req r) {
        String k = r.get("KEYWORD", r.get("keyword", r.get("product_name", ""))).trim();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject p : st.products.values())
            if (!k.isEmpty() && s(p, "product_name").contains(k)) out.put(s(p, "product_name"), o("KEYWORD", s(p, "product_name"), "product_id", s(p, "product_id")));
        return ok(new ArrayList<>(out.values()));
    }
}
