// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import static stubserver.State.a;
import static stubserver.State.d;
import static stubserver.State.l;
import static stubserver.State.money;
import static stubserver.State.obj;
import static stubserver.State.objs;
import static stubserver.State.pick;
import static stubserver.State.s;
import static stubserver.StubServer.member;
import static stubserver.StubServer.open;
import static stubserver.StubServer.refuse;

/**
 * What anybody may browse: banners, classes, home page, articles, goods (specs, packages, stock,
 * prices, flash sales, comments), search with sorting and filters, stores (nearby, licences,
 * classes, goods), areas and the coupons offered by stores and goods.
 */
final class Catalog {
    private Catalog() {
    }

    static void register() {
        open("advertising/findAdvertising", r -> banners(r.st, r.has("type") ? r.num("type") : 1));
        open("class/findTwoList", r -> classes(r.st, c -> l(c, "gcParentId") != 0));
        open("class/findClassList", r -> classes(r.st, c -> l(c, "gcParentId") == r.num("pId", 0)));
        open("goods/findHome", Catalog::home);
        open("article/findList", Catalog::articles);
        open("goods/findGoodsRecommend", r -> r.page(summaries(r.st, bySales(r.st.where("goods",
                g -> onSale(g) && inClass(r.st, g, r.num("classId")))))));
        open("goods/getActGoodsList", Catalog::activityGoods);
        open("goods/getPopularSearch", Catalog::hotWords);
        open("goods/getSearchResult", Catalog::search);
        open("goods/getGoodsAddress", r -> obj("cityMap", mapItems(r.st, r.st.table("stores"), "cityId")));
        open("store/getStoreAddress", r -> obj("provinceMap", mapItems(r.st, r.st.table("stores"), "provinceId"),
                "cityMap", mapItems(r.st, r.st.table("stores"), "cityId")));
        open("goods/getGoodsPriceRange", Catalog::priceRange);
        open("area/findAreaList", Catalog::areas);
        open("goods/findGoodsInfo", Catalog::goodsInfo);
        open("goods/findGoodsInfoTwo", r -> pick(visibleGoods(r), "goodsId", "goodsName", "body", "notice"));
        open("goods/findEvaluateGoods", Catalog::comments);
        open("goods/verifySpecStorage", Catalog::verifyStock);
        open("goods/findGoodsFreight", Catalog::goodsFreight);
        open("coupon/findAllCoupon", r -> coupons(r, storeOf(r).get("storeId").getAsLong(), 0));
        member("addMyCoupon", Catalog::claimCoupon);
        open("store/getNearbyStore", Catalog::nearby);
        open("store/findStoreInfo", r -> pick(storeOf(r), "storeId", "storeName", "storeLogo", "storeAddress", "storeTel",
                "storePresales", "storeAtitude", "storeLongitude", "mainBusiness", "storeAftersales"));
        open("store/getStoreClass", Catalog::storeClasses);
        open("store/getStoreGoods", Catalog::storeGoods);
        open("store/getStoreLicense", r -> pick(storeOf(r), "license", "medicalLicense", "introduction"));
    }

    // ---- banners, classes, home, articles ----

    private static List<JsonObject> banners(State st, long type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.where("banners", b -> l(b, "type") == type)) {
            out.add(pick(b, "id", "advTitle", "advUrl", "resUrl"));
        }
        return out;
    }

    private static List<JsonObject> classes(State st, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("classes", p)) {
            out.add(pick(c, "gcId", "gcName", "gcPic", "gcDescription", "gcType", "gcParentId"));
        }
        return out;
    }

    private static Object home(Req r) {
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject c : r.st.where("classes", c -> l(c, "gcParentId") == 0)) {
            List<JsonObject> goods = bySales(r.st.where("goods", g -> onSale(g) && inClass(r.st, g, l(c, "gcId"))));
            if (!goods.isEmpty()) {
                recommend.add(obj("classId", l(c, "gcId"), "className", s(c, "gcName"),
                        "goodsListVo", summaries(r.st, goods.subList(0, Math.min(6, goods.size())))));
            }
        }
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : r.st.table("articleClasses")) {
            classes.add(pick(c, "acId", "acName"));
        }
        List<JsonObject> articles = classes.isEmpty() ? new ArrayList<>() : articleList(r.st, l(classes.get(0), "acId"));
        return obj("homeRecommend", recommend, "head_one_adv", banners(r.st, 3), "head_two_adv", banners(r.st, 4),
                "head_three_adv", banners(r.st, 5), "articleClasses", classes,
                "articles", articles.subList(0, Math.min(10, articles.size())));
    }

    private static Object articles(Req r) {
        return r.page(articleList(r.st, r.num("artClassId")));
    }

    private static List<JsonObject> articleList(State st, long classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Account.newestFirst(st.where("articles", x -> l(x, "acId") == classId))) {
            out.add(pick(x, "articleId", "acId", "articleTitle", "articleAuthor", "createTime", "articleIcon"));
        }
        return out;
    }

    private static Object areas(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : r.st.where("areas", x -> l(x, "parentId") == r.num("parentId", 0))) {
            out.add(pick(x, "areaId", "areaName", "parentId"));
        }
        return out;
    }

    private static List<JsonObject> mapItems(State st, List<JsonObject> rows, String key) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject x : rows) {
            ids.add(l(x, key));
        }
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            out.add(obj("id", id, "areaname", s(st.find("areas", "areaId", id), "areaName")));
        }
        return out;
    }

    // ---- goods ----

    static boolean onSale(JsonObject g) {
        return !g.has("onSale") || g.get("onSale").getAsBoolean();
    }

    static boolean inClass(State st, JsonObject g, long classId) {
        long gc = l(g, "gcId");
        return gc == classId || l(st.find("classes", "gcId", gc), "gcParentId") == classId;
    }

    static JsonObject store(State st, JsonObject g) {
        return st.find("stores", "storeId", l(g, "storeId"));
    }

    /** The goods named by the goodsId parameter; refused when unknown or off the shelf. */
    private static JsonObject visibleGoods(Req r) {
        JsonObject g = r.st.find("goods", "goodsId", r.num("goodsId"));
        if (g == null) {
            throw refuse("商品不存在");
        }
        if (!onSale(g)) {
            throw refuse("商品已下架");
        }
        return g;
    }

    private static JsonObject storeOf(Req r) {
        return r.st.must("stores", "storeId", r.need("storeId"), "店铺", 0);
    }

    static long defaultSpec(JsonObject g) {
        JsonArray specs = a(g, "specGoods");
        return specs.size() == 0 ? 0 : l(specs.get(0).getAsJsonObject(), "goodsSpecId");
    }

    /** The running flash sale of a goods (and spec), or null. */
    static JsonObject activity(JsonObject g, long specId) {
        JsonObject act = g.has("activity") ? g.getAsJsonObject("activity") : null;
        if (act == null || l(act, "endTime") < System.currentTimeMillis() || l(act, "startTime") > System.currentTimeMillis()
                || l(act, "hasBeen") >= l(act, "actRepertory")
                || (l(act, "goodsSpecId") != 0 && l(act, "goodsSpecId") != specId)) {
            return null;
        }
        return act;
    }

    /** One goods line: the goods with a spec and/or package, a quantity and its unit prices. */
    static final class Line {
        JsonObject goods;
        JsonObject spec;
        JsonObject pack;
        JsonObject cart;
        int num;
        double store;
        double plat;
        double toshop;
        String specInfo = "";

        long goodsId() {
            return l(goods, "goodsId");
        }

        long specId() {
            return l(spec, "goodsSpecId");
        }

        long storeId() {
            return l(goods, "storeId");
        }

        String type() {
            return s(goods, "goodsType");
        }

        int stock() {
            return (int) l(spec != null ? spec : goods, "stock");
        }

        /** Takes n from the stock (negative n puts it back). */
        void take(int n) {
            JsonObject holder = spec != null ? spec : goods;
            holder.addProperty("stock", stock() - n);
        }
    }

    /** Prices a goods for a spec (0 = its default) and package (0 = none); refuses unknown ones. */
    static Line line(JsonObject g, long specId, long packId, int num) {
        Line p = new Line();
        p.goods = g;
        p.num = num;
        if (packId > 0) {
            p.pack = byId(a(g, "pack"), "id", packId, "套餐");
            specId = l(p.pack, "goodsSpecId");
        }
        if (specId <= 0) {
            specId = defaultSpec(g);
        }
        if (specId > 0) {
            p.spec = byId(a(g, "specGoods"), "goodsSpecId", specId, "规格");
            p.specInfo = s(p.spec, "specInfo");
        }
        JsonObject src = p.spec != null ? p.spec : g;
        p.store = d(src, "price");
        p.plat = d(src, "platPrice");
        p.toshop = d(src, "toshopPrice");
        if (p.pack != null) {
            p.store = d(p.pack, "gcPrice");
            p.plat = d(p.pack, "gcPlatPrice");
            p.toshop = d(p.pack, "gcToshopPrice");
            p.specInfo = (p.specInfo + " " + s(p.pack, "gcName")).trim();
        }
        JsonObject act = activity(g, specId);
        if (act != null) {
            p.store = d(act, "actPrice");
            p.plat = money(Math.max(0, p.store - p.toshop));
        }
        if (p.type().equals("1")) {
            p.plat = p.store;
            p.toshop = 0;
        }
        return p;
    }

    private static JsonObject byId(JsonArray list, String key, long id, String what) {
        for (JsonObject o : objs(list)) {
            if (l(o, key) == id) {
                return o;
            }
        }
        throw refuse(what + "不存在");
    }

    static double score(State st, JsonObject g) {
        List<JsonObject> cs = st.where("comments", c -> l(c, "goodsId") == l(g, "goodsId"));
        double sum = 0;
        for (JsonObject c : cs) {
            sum += d(c, "gevalScores");
        }
        return cs.isEmpty() ? 0 : money(sum / cs.size());
    }

    /** The shape the app's goods lists read (GoodListBean). */
    static JsonObject summary(State st, JsonObject g) {
        Line p = line(g, 0, 0, 1);
        return obj("goodsId", l(g, "goodsId"), "goodsName", s(g, "goodsName"), "goodsImage", s(g, "goodsImage"),
                "goodsStorePrice", p.store, "goodsPlatPrice", p.plat, "goodsToshopPrice", p.toshop,
                "salenum", l(g, "salenum"), "storeId", l(g, "storeId"), "storeName", s(store(st, g), "storeName"),
                "isInsurance", s(g, "isInsurance"), "gcId", l(g, "gcId"), "goodsType", s(g, "goodsType"),
                "score", score(st, g));
    }

    private static List<JsonObject> summaries(State st, List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            out.add(summary(st, g));
        }
        return out;
    }

    private static List<JsonObject> bySales(List<JsonObject> goods) {
        goods.sort(Comparator.comparingLong((JsonObject g) -> l(g, "salenum")).reversed());
        return goods;
    }

    private static Object goodsInfo(Req r) {
        JsonObject g = visibleGoods(r);
        if (r.member != null) {
            Mine.footprint(r.st, r.mid(), g);
        }
        long specId = defaultSpec(g);
        Line p = line(g, specId, 0, 1);
        JsonObject act = activity(g, specId);
        JsonObject store = store(r.st, g);
        List<JsonObject> reductions = new ArrayList<>();
        for (JsonObject x : objs(a(store, "fullReductions"))) {
            reductions.add(pick(x, "fullName", "fullPrice"));
        }
        int stock = 0;
        for (JsonObject sg : objs(a(g, "specGoods"))) {
            stock += l(sg, "stock");
        }
        JsonObject o = obj("goodsId", l(g, "goodsId"), "goodsName", s(g, "goodsName"), "goodsSubtitle", s(g, "goodsSubtitle"),
                "goodsImage", s(g, "goodsImage"), "goodsImageMore", String.join(",", strings(a(g, "goodsImageMore"))),
                "goodsType", s(g, "goodsType"), "goodsStorePrice", p.store, "goodsPlatPrice", p.plat,
                "goodsToshopPrice", p.toshop, "originalPrice", d(p.spec != null ? p.spec : g, "price"),
                "goodsSpec", s(g, "goodsSpec"), "specId", specId, "isActivity", act == null ? 0 : 1,
                "actRemainingTime", act == null ? 0 : l(act, "endTime") - System.currentTimeMillis(),
                "evaluateNum", r.st.where("comments", c -> l(c, "goodsId") == l(g, "goodsId")).size(),
                "salenum", l(g, "salenum"), "refundType", s(g, "refundType"), "returnType", s(g, "returnType"),
                "goodsPoints", l(g, "goodsPoints"), "storeId", l(g, "storeId"), "cityId", l(store, "cityId"),
                "gcId", l(g, "gcId"), "stock", specId > 0 ? stock : l(g, "stock"),
                "store", pick(store, "storeId", "storeName", "storeLogo", "storeAddress", "storeTel", "storePresales"),
                "coupons", coupons(r, l(g, "storeId"), l(g, "goodsId")), "fullReductions", reductions,
                "fullGiftGoods", a(g, "fullGiftGoods"));
        if (specId > 0) {
            o.add("spec", specGroups(g));
            o.add("specGoods", State.el(specGoods(g)));
            o.add("pack", a(g, "pack"));
        }
        return o;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** The spec groups with, per value, the stock of all spec goods that use it. */
    private static JsonArray specGroups(JsonObject g) {
        JsonArray out = new JsonArray();
        int level = 0;
        for (JsonObject group : objs(a(g, "spec"))) {
            JsonArray values = new JsonArray();
            for (JsonObject v : objs(a(group, "specList"))) {
                long stock = 0;
                for (JsonObject sg : objs(a(g, "specGoods"))) {
                    stock += (s(sg, "gsId") + ",").contains(l(v, "specId") + ",") ? l(sg, "stock") : 0;
                }
                values.add(obj("specId", l(v, "specId"), "specName", s(v, "specName"), "specGoodsStorage", stock));
            }
            out.add(obj("name", s(group, "name"), "leven", ++level, "specList", values));
        }
        return out;
    }

    private static List<JsonObject> specGoods(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sg : objs(a(g, "specGoods"))) {
            Line p = line(g, l(sg, "goodsSpecId"), 0, 1);
            JsonObject act = activity(g, l(sg, "goodsSpecId"));
            out.add(obj("goodsSpecId", l(sg, "goodsSpecId"), "gsId", s(sg, "gsId"), "specInfo", s(sg, "specInfo"),
                    "specGoodsPrice", p.store, "goodsPlatPrice", p.plat, "goodsToshopPrice", p.toshop,
                    "originalPrice", d(sg, "price"), "specGoodsStorage", l(sg, "stock"), "isActivity", act == null ? 0 : 1,
                    "actRemainingTime", act == null ? 0 : l(act, "endTime") - System.currentTimeMillis(),
                    "specSalenum", l(sg, "salenum"), "goodsPoints", l(g, "goodsPoints")));
        }
        return out;
    }

    private static Object comments(Req r) {
        long goodsId = r.num("goodsId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Account.newestFirst(r.st.where("comments", c -> l(c, "goodsId") == goodsId))) {
            out.add(pick(c, "gevalId", "goodsId", "gevalScores", "gevalContent", "gevalIsAnonymous", "createTime",
                    "gevalFrommembername", "gevalFrommemberimg", "gevalImage", "specInfo"));
        }
        return r.page(out);
    }

    private static Object verifyStock(Req r) {
        long specId = r.num("goodsSpecId");
        JsonObject owner = null;
        for (JsonObject g : r.st.table("goods")) {
            for (JsonObject sg : objs(a(g, "specGoods"))) {
                owner = l(sg, "goodsSpecId") == specId ? g : owner;
            }
        }
        if (owner == null) {
            throw refuse("规格不存在");
        }
        Line p = line(owner, specId, r.num("packId", 0), 1);
        if (p.stock() < r.num("goodsNum", 1)) {
            throw refuse("库存不足");
        }
        return obj("goodsSpecId", specId, "stock", p.stock());
    }

    private static Object goodsFreight(Req r) {
        Line p = line(visibleGoods(r), r.num("goodsSpecId", 0), 0, (int) r.num("goodsNum", 1));
        return obj("freight", Shop.freight(r.st, p.storeId(), p.store * p.num, r.num("cityId", 0)));
    }

    private static Object activityGoods(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.st.where("goods", g -> onSale(g) && g.has("activity"))) {
            JsonObject act = g.getAsJsonObject("activity");
            if (activity(g, l(act, "goodsSpecId") == 0 ? defaultSpec(g) : l(act, "goodsSpecId")) == null) {
                continue;
            }
            Line now = line(g, l(act, "goodsSpecId"), 0, 1);
            double normal = d(now.spec != null ? now.spec : g, "price");
            out.add(obj("actGoodsId", l(g, "goodsId"), "actId", l(act, "actId"), "actName", s(act, "actName"),
                    "goodsId", l(g, "goodsId"), "goodsName", s(g, "goodsName"), "goodsImage", s(g, "goodsImage"),
                    "actRepertory", l(act, "actRepertory"), "hasBeen", l(act, "hasBeen"), "limitNum", l(act, "limitNum"),
                    "startTime", l(act, "startTime"), "endTime", l(act, "endTime"),
                    "activityGoodsSpecs", obj("goodsSpecId", l(act, "goodsSpecId"), "specPrice", normal,
                            "actPrice", now.store, "actPlatPrice", now.plat, "actToshopPrice", now.toshop,
                            "discountPrice", money(normal - now.store))));
        }
        return r.page(out);
    }

    // ---- search ----

    private static Object hotWords(Req r) {
        List<JsonObject> words = new ArrayList<>(r.st.table("hotWords"));
        words.sort(Comparator.comparingLong((JsonObject w) -> l(w, "count")).reversed());
        List<String> out = new ArrayList<>();
        for (JsonObject w : words.subList(0, Math.min(8, words.size()))) {
            out.add(s(w, "word"));
        }
        return out;
    }

    private static Object search(Req r) {
        String name = r.str("name").toLowerCase();
        if (!name.isEmpty() && name.length() <= 20) {
            List<JsonObject> known = r.st.where("hotWords", w -> s(w, "word").equalsIgnoreCase(name));
            if (known.isEmpty()) {
                r.st.table("hotWords").add(obj("word", r.str("name"), "count", 1));
            } else {
                known.get(0).addProperty("count", l(known.get(0), "count") + 1);
            }
        }
        long city = r.num("cityId", 0);
        if (r.str("type").equals("2")) {
            List<JsonObject> stores = r.st.where("stores", x -> (s(x, "storeName") + s(x, "mainBusiness")).toLowerCase().contains(name)
                    && (city <= 0 || l(x, "cityId") == city || l(x, "provinceId") == city));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : stores) {
                long sales = 0;
                for (JsonObject g : r.st.where("goods", g -> l(g, "storeId") == l(x, "storeId"))) {
                    sales += l(g, "salenum");
                }
                JsonObject o = pick(x, "storeId", "storeName", "storeAddress", "storeLogo", "mainBusiness");
                o.addProperty("salenum", sales);
                out.add(o);
            }
            return r.page(sorted(r, out, "2".equals(r.str("conditions")) ? o -> d(o, "salenum") : null, "desc"));
        }
        long classId = r.num("classId", 0);
        String welfare = r.str("welfare");
        double from = r.has("sPrice") ? r.money("sPrice") : 0;
        double to = r.has("ePrice") ? r.money("ePrice") : Double.MAX_VALUE;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.st.where("goods", Catalog::onSale)) {
            JsonObject sum = summary(r.st, g);
            JsonObject store = store(r.st, g);
            if ((s(g, "goodsName") + s(g, "goodsSubtitle")).toLowerCase().contains(name)
                    && (classId <= 0 || inClass(r.st, g, classId))
                    && (!r.str("service").equals("2") || s(g, "goodsType").equals("2"))
                    && welfareOk(g, store, welfare)
                    && d(sum, "goodsStorePrice") >= from && d(sum, "goodsStorePrice") <= to
                    && (city <= 0 || l(store, "cityId") == city || l(store, "provinceId") == city)) {
                out.add(sum);
            }
        }
        String c = r.str("conditions");
        ToDoubleFunction<JsonObject> key = c.equals("2") ? o -> d(o, "salenum") : c.equals("3") ? o -> d(o, "goodsStorePrice")
                : c.equals("4") ? o -> d(o, "score") : null;
        return r.page(sorted(r, out, key, c.equals("3") ? "asc" : "desc"));
    }

    /** Welfare codes: 1 free shipping, 2 gives points, 3 insured; every code asked must hold. */
    private static boolean welfareOk(JsonObject g, JsonObject store, String welfare) {
        for (String code : welfare.split(",")) {
            boolean ok = code.isEmpty() || (code.equals("1") && d(store, "freight") == 0)
                    || (code.equals("2") && l(g, "goodsPoints") > 0) || (code.equals("3") && s(g, "isInsurance").equals("1"));
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by key in the order parameter's direction (default dir); a null key keeps the list as it is. */
    private static List<JsonObject> sorted(Req r, List<JsonObject> list, ToDoubleFunction<JsonObject> key, String dir) {
        if (key != null) {
            Comparator<JsonObject> cmp = Comparator.comparingDouble(key);
            list.sort((r.has("order") ? r.str("order") : dir).equalsIgnoreCase("asc") ? cmp : cmp.reversed());
        }
        return list;
    }

    private static Object priceRange(Req r) {
        long classId = r.num("classId", 0);
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject g : r.st.where("goods", g -> onSale(g) && (classId <= 0 || inClass(r.st, g, classId)))) {
            double p = line(g, 0, 0, 1).store;
            min = Math.min(min, p);
            max = Math.max(max, p);
        }
        return obj("minPrice", max == 0 ? 0 : min, "maxPrice", max);
    }

    // ---- coupons offered ----

    /** Unexpired coupons of a store (goodsId 0: store coupons only, else also that goods' ones), with the member's state. */
    private static List<JsonObject> coupons(Req r, long storeId, long goodsId) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject c : r.st.where("coupons", c -> l(c, "storeId") == storeId && l(c, "endTime") > now
                && (l(c, "goodsId") == 0 || l(c, "goodsId") == goodsId))) {
            JsonObject o = pick(c, "couponId", "storeId", "goodsId", "couponPrice", "couponLimit", "startTime", "endTime");
            o.addProperty("id", l(c, "couponId"));
            o.addProperty("state", r.member != null && claimed(r.st, r.mid(), l(c, "couponId")) ? "0" : "-1");
            out.add(o);
        }
        return out;
    }

    private static boolean claimed(State st, long memberId, long couponId) {
        return !st.where("memberCoupons", m -> l(m, "memberId") == memberId && l(m, "couponId") == couponId).isEmpty();
    }

    private static Object claimCoupon(Req r) {
        JsonObject c = r.st.must("coupons", "couponId", r.need("couponId"), "优惠券", 0);
        if (l(c, "endTime") < System.currentTimeMillis()) {
            throw refuse("优惠券已过期");
        }
        if (claimed(r.st, r.mid(), l(c, "couponId"))) {
            throw refuse("您已领取过该优惠券");
        }
        JsonObject mine = r.st.insert("memberCoupons", "id", "memberId", r.mid(), "couponId", l(c, "couponId"), "state", "0");
        return obj("id", l(mine, "id"), "couponId", l(c, "couponId"));
    }

    // ---- stores ----

    private static Object nearby(Req r) {
        long classId = r.num("classId", 0);
        String name = r.str("name").toLowerCase();
        double lon = r.has("longitude") ? r.money("longitude") : Double.NaN;
        double lat = r.has("latitude") ? r.money("latitude") : Double.NaN;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : r.st.table("stores")) {
            boolean sells = classId <= 0 || !r.st.where("goods", g -> l(g, "storeId") == l(x, "storeId")
                    && inClass(r.st, g, classId)).isEmpty();
            if (sells && (s(x, "storeName") + s(x, "mainBusiness")).toLowerCase().contains(name)) {
                JsonObject o = pick(x, "storeId", "storeName", "mainBusiness", "storeLongitude", "storeAtitude",
                        "storeAddress", "storeLogo");
                o.addProperty("distance", Double.isNaN(lat) || Double.isNaN(lon) ? 0
                        : km(lat, lon, d(x, "storeAtitude"), d(x, "storeLongitude")));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        return out;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return money(12742 * Math.asin(Math.sqrt(h)));
    }

    private static Object storeClasses(Req r) {
        long storeId = l(storeOf(r), "storeId");
        List<JsonObject> out = new ArrayList<>();
        out.add(obj("gcId", 0, "gcName", "全部"));
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject g : r.st.where("goods", g -> onSale(g) && l(g, "storeId") == storeId)) {
            if (seen.add(l(g, "gcId"))) {
                out.add(pick(r.st.find("classes", "gcId", l(g, "gcId")), "gcId", "gcName"));
            }
        }
        return out;
    }

    private static Object storeGoods(Req r) {
        long storeId = l(storeOf(r), "storeId");
        long gcId = r.num("gcId", 0);
        List<JsonObject> goods = summaries(r.st, bySales(r.st.where("goods", g -> onSale(g) && l(g, "storeId") == storeId
                && (gcId <= 0 || inClass(r.st, g, gcId)))));
        return obj("total", goods.size(), "goodsList", r.page(goods));
    }
}
