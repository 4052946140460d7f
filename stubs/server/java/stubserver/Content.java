/*
 * Small working replacement for the app's HTTP server (which can't be had); not the real server.
 * This file: content (banners, wine culture, jokes with praise and comments, restaurants,
 * activities, help and static texts) and the reverse geocoder of the map service.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

class Content {
    private final StubServer s;
    private final State st;
    private final List<JsonObject> comments = new ArrayList<>();

    Content(StubServer s) {
        this.s = s;
        this.st = s.st;
        comments.addAll(st.list("jokeComments"));
        String u = "app/ordinaryuser/";
        s.route("appadv/getAdvs", this::ads);
        s.route("appadv/getAdvDetail", r -> one("banners", "advertisementId", r.get("advertisementId", r.get("id", ""))));
        s.route("appculture/getCultures", this::cultures);
        s.route("appculture/getCultureDetail", r -> list1("cultures", "cultureId", r.get("cultureId", "")));
        s.route("appfunny/getFunnys", this::jokes);
        s.route("appfunny/getFunnyDetail", this::joke);
        s.route("appfunny/getFunnyComments", this::jokeComments);
        s.route("appfunny/sendFunnyComment", this::comment);
        s.route("appfunny/addPraise", r -> jokeVote(r, "praise"));
        s.route("appfunny/addTrample", r -> jokeVote(r, "trample"));
        s.route("appcate/getCates", r -> page(r, st.list("cates")));
        s.route("appcate/getCateDetail", r -> list1("cates", "cateId", r.get("cateId", "")));
        s.route("appcate/addPraise", r -> cateVote(r, "praise"));
        s.route("appcate/addTrample", r -> cateVote(r, "trample"));
        s.route("app/activity/getActivities", this::activities);
        s.route(u + "getDescription", r -> ok(st.obj("description")));
        s.route(u + "getUsingHelp", r -> ok(Wallet.filter(st.list("help"), "TYPE", r.get("TYPE", ""))));
        s.route(u + "getAbout", r -> ok(st.obj("about")));
        s.route(u + "getAgreement", r -> ok(st.obj("agreement")));
    }

    private Object one(String list, String field, String id) {
        JsonObject x = st.find(list, field, id);
        return x == null ? err("内容不存在") : ok(x);
    }

    /** Detail answers whose data is an array of one item. */
    private Object list1(String list, String field, String id) {
        JsonObject x = st.find(list, field, id);
        return x == null ? res("-4", "内容不存在", new ArrayList<>()) : ok(List.of(x));
    }

    private Object ads(StubServer.Req r) {
        String site = r.get("siteCode", s(st.seed, "homeSiteCode"));
        List<JsonObject> out = Wallet.filter(st.list("banners"), "siteCode", site);
        out.sort(Comparator.comparingInt(b -> i(b, "sort")));
        return page(r, out);
    }

    private Object cultures(StubServer.Req r) {
        String promo = r.get("isPromotion", ""), cat = r.get("category", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("cultures"))
            if ((promo.isEmpty() || s(c, "isPromotion").equals(promo)) && (cat.isEmpty() || s(c, "category").equals(cat))) out.add(c);
        return page(r, out);
    }

    // ------------------------------------------------------------------ jokes

    private Object jokes(StubServer.Req r) {
        List<JsonObject> out = st.list("jokes");
        out.sort(Comparator.comparing((JsonObject j) -> !"1".equals(s(j, "isTop"))).thenComparing(j -> s(j, "submitTime"), Comparator.reverseOrder()));
        return page(r, out);
    }

    private Object joke(StubServer.Req r) {
        JsonObject j = st.find("jokes", "funnyId", r.get("funnyId", ""));
        if (j == null) return res("-4", "内容不存在", new ArrayList<>());
        j.addProperty("click", i(j, "click") + 1);
        return ok(List.of(j));
    }

    private Object jokeComments(StubServer.Req r) {
        String id = r.get("funnyId", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (s(c, "funnyId").equals(id)) out.add(c);
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "submitTime")).reversed());
        return page(r, out);
    }

    private Object comment(StubServer.Req r) {
        State.User u = s.user(r);
        if (u == null) return res("1", "请先登录", null);
        JsonObject j = st.find("jokes", "funnyId", r.get("funnyId", ""));
        String text = r.get("content", "").trim();
        if (j == null) return err("内容不存在");
        if (text.isEmpty()) return err("评论内容不能为空");
        comments.add(o("funnyId", s(j, "funnyId"), "funnyCommentId", String.valueOf(st.next()), "submitId", u.id,
                "submitUser", u.nickname, "content", text, "submitTime", now(), "image", u.image));
        return ok("评论成功", null);
    }

    private Object jokeVote(StubServer.Req r, String kind) {
        State.User u = s.user(r);
        if (u == null) return res("2", "请先登录", null);
        JsonObject j = st.find("jokes", "funnyId", r.get("funnyId", ""));
        if (j == null) return err("内容不存在");
        String key = "joke|" + s(j, "funnyId") + "|" + u.id + "|" + kind;
        if (st.praised.containsKey(key)) return res("3", kind.equals("praise") ? "您已经赞过了" : "您已经踩过了", null);
        st.praised.put(key, kind);
        j.addProperty(kind, i(j, kind) + 1);
        return ok(kind.equals("praise") ? "点赞成功" : "已踩", null);
    }

    private Object cateVote(StubServer.Req r, String kind) {
        State.User u = s.user(r);
        if (u == null) return noLogin();
        JsonObject c = st.find("cates", "cateId", r.get("cateId", ""));
        if (c == null) return err("餐厅不存在");
        String key = "cate|" + s(c, "cateId") + "|" + u.id + "|" + kind;
        if (st.praised.containsKey(key)) return err(kind.equals("praise") ? "您已经赞过了" : "您已经踩过了");
        st.praised.put(key, kind);
        c.addProperty(kind, i(c, kind) + 1);
        return ok(kind.equals("praise") ? "点赞成功" : "已踩", null);
    }

    private Object activities(StubServer.Req r) {
        long t = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.list("activities")) if (a.get("END_TIME").getAsLong() >= t) out.add(a);
        return page(r, out);
    }

    // ------------------------------------------------------------------ reverse geocoder

    /** Answers the nearest seed city (adcode, city, province) to the location "lat,lng". */
    static Object geocode(StubServer s, StubServer.Req r) {
        // Unlike a real reverse geocoder, which resolves the point itself, this stub picks the
        // seed city nearest by squared degree difference, so street and street_number are always
        // empty and formatted_address holds only province, city and district.
        double lat = 0, lng = 0;
        try {
            String[] ll = r.get("location", "").split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (Exception e) {
            return o("status", 2, "message", "location parameter error");
        }
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject c : s.st.list("cities")) {
            double dl = d(c, "lat") - lat, dg = d(c, "lng") - lng, dist = dl * dl + dg * dg;
            if (dist < bestD) { bestD = dist; best = c; }
        }
        if (best == null) return o("status", 1, "message", "no city");
        JsonObject comp = o("country", "中国", "province", s(best, "province"), "city", s(best, "name"),
                "district", s(best, "district"), "adcode", s(best, "adcode"), "street", "", "street_number", "");
        return o("status", 0, "result", o("location", o("lng", lng, "lat", lat),
                "formatted_address", s(best, "province") + s(best, "name") + s(best, "district"),
                "business", "", "addressComponent", comp, "cityCode", i(best, "cityCode")));
    }
}
