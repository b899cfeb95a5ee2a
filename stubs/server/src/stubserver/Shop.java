// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Catalog.Line;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
 * Buying: cart, my coupons, order amount, freight, reservation times, orders from the cart,
 * buy-now and service booking, payment (balance for real; WeChat/Alipay answer the SDK
 * parameters and leave the order unpaid), order states, logistics, reviews and after-sales.
 *
 * Order states: "0" closed/cancelled, "1" awaiting payment, "2" paid goods order awaiting
 * shipment, "3" shipped, "4" paid service order awaiting use, "5" completed (evaluationStatus
 * "0" = awaiting review, "1" = reviewed). List tabs: status 1 = state 1, 2 = state 4,
 * 3 = states 2 and 3, 4 = state 5 not reviewed. A service order's writeoffState is "0" to use,
 * "1" used, "2" expired. Refund states: 0 cancelled, 1 applied, 2 in progress, 3 done.
 */
final class Shop {
    private Shop() {
    }

    static void register() {
        member("addCart", Shop::addCart);
        member("findCartList", Shop::cartList);
        member("updateCart", Shop::updateCart);
        member("updateCartIsSel", Shop::selectCarts);
        member("deleteCart", r -> r.st.deleteIds("carts", "cartId", r.need("ids"), r.mid(), "购物车商品"));
        member("getOrderAmount", Shop::orderAmount);
        member("getOrderFreight", Shop::orderFreight);
        member("getOrderUseCoupon", Shop::orderCoupons);
        member("getReserveTime", Shop::reserveTimes);
        member("addOrder", Shop::addOrder);
        member("orderPay", r -> sdkParams(r.need("orderSn"), total(unpaid(r)), r.str("payType")));
        member("addBalancePay", Shop::balancePay);
        member("findMyCoupon", r -> myCoupons(r.st, r.mid(), r.str("state")));
        member("getMyOrderCount", Shop::orderCount);
        member("getOrderList", Shop::orderList);
        member("findOrderInfo", r -> orderInfo(r.st, myOrder(r)));
        member("updateOrderState", Shop::updateOrderState);
        member("deleteOrder", Shop::deleteOrder);
        open("getLogisticsTrack", Shop::track);
        member("saveEvaluateImage", r -> obj("goodsId", r.num("goodsId"), "imagePath", r.st.saveImages(r.need("images"))));
        member("addGoodsEvaluate", Shop::evaluate);
        member("getRefundReason", r -> r.st.where("refundReasons", x -> s(x, "type").equals(r.has("type") ? r.str("type") : "0")));
        member("addRefundApply", r -> applyRefund(r, "0"));
        member("addRefundReturn", r -> applyRefund(r, "1"));
        member("getAfterSaleInfo", Shop::afterSaleInfo);
        member("getAfterSaleList", Shop::afterSaleList);
        member("updateRefundReturn", Shop::cancelRefund);
    }

    // ---- cart ----

    private static Line cartLine(State st, JsonObject c) {
        Line p = Catalog.line(st.find("goods", "goodsId", l(c, "goodsId")), l(c, "goodsSpecId"), l(c, "packId"), (int) l(c, "goodsNum"));
        p.cart = c;
        return p;
    }

    private static boolean valid(Line p) {
        return Catalog.onSale(p.goods) && p.stock() > 0;
    }

    private static Object addCart(Req r) {
        JsonObject g = r.st.must("goods", "goodsId", r.need("goodsId"), "商品", 0);
        long packId = r.num("packageId", r.num("packId", 0));
        Line p = Catalog.line(g, r.num("goodsSpecId", 0), packId, (int) r.num("goodsNum", 1));
        if (!Catalog.onSale(g)) {
            throw refuse("商品已下架");
        }
        List<JsonObject> same = r.st.where("carts", c -> l(c, "memberId") == r.mid() && l(c, "goodsId") == p.goodsId()
                && l(c, "goodsSpecId") == p.specId() && l(c, "packId") == packId);
        long inCart = same.isEmpty() ? 0 : l(same.get(0), "goodsNum");
        if (p.num < 1 || p.stock() < p.num + inCart) {
            throw refuse(p.stock() <= 0 ? "商品库存不足" : "库存不足，最多还能加入" + Math.max(0, p.stock() - inCart) + "件");
        }
        if (!same.isEmpty()) {
            same.get(0).addProperty("goodsNum", inCart + p.num);
            return obj("cartId", l(same.get(0), "cartId"));
        }
        return obj("cartId", l(r.st.insert("carts", "cartId", "memberId", r.mid(), "goodsId", p.goodsId(),
                "goodsSpecId", p.specId(), "packId", packId, "goodsNum", p.num, "isSelected", "0"), "cartId"));
    }

    private static JsonObject cartItem(State st, JsonObject c) {
        Line p = cartLine(st, c);
        return obj("cartId", l(c, "cartId"), "storeId", p.storeId(), "storeName", s(Catalog.store(st, p.goods), "storeName"),
                "goodsId", p.goodsId(), "goodsName", s(p.goods, "goodsName"), "goodsImages", s(p.goods, "goodsImage"),
                "goodsType", p.type(), "goodsStorePrice", p.store, "goodsPlatPrice", p.plat, "goodsToshopPrice", p.toshop,
                "goodsNum", p.num, "goodsSpecId", p.specId(), "packId", l(c, "packId"), "specInfo", p.specInfo,
                "stock", p.stock(), "isSelected", s(c, "isSelected"), "isGoods", valid(p) ? "0" : "1");
    }

    private static Object cartList(Req r) {
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : Account.newestFirst(r.st.mine("carts", r.mid()))) {
            JsonObject item = cartItem(r.st, c);
            JsonObject group = groups.computeIfAbsent(l(item, "storeId"), id -> obj("storeId", id,
                    "storeName", s(item, "storeName"), "isStoreSel", "0", "carts", new JsonArray()));
            group.getAsJsonArray("carts").add(item);
            if (s(item, "isSelected").equals("1")) {
                group.addProperty("isStoreSel", "1");
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static Object updateCart(Req r) {
        JsonObject c = r.st.must("carts", "cartId", r.need("cartId"), "购物车商品", r.mid());
        if (r.has("goodsNum")) {
            long n = r.num("goodsNum");
            if (n < 1) {
                throw refuse("数量不能少于1件");
            }
            if (n > cartLine(r.st, c).stock()) {
                throw refuse("库存不足");
            }
            c.addProperty("goodsNum", n);
        }
        if (r.has("isSelected")) {
            c.addProperty("isSelected", flag(r, "isSelected"));
        }
        return cartItem(r.st, c);
    }

    private static Object selectCarts(Req r) {
        String sel = flag(r, "isSelected");
        for (long id : State.ids(r.need("cartIds"))) {
            r.st.must("carts", "cartId", "" + id, "购物车商品", r.mid()).addProperty("isSelected", sel);
        }
        return null;
    }

    private static String flag(Req r, String key) {
        String v = r.need(key);
        if (!v.matches("[01]")) {
            throw refuse("参数 " + key + " 只能是 0 或 1");
        }
        return v;
    }

    // ---- lines, groups, amounts ----

    /** The lines of a request: cartIds (the member's cart items) or a buy-now goodsId/goodsNum. */
    private static List<Line> lines(Req r) {
        List<Line> out = new ArrayList<>();
        if (r.has("cartIds")) {
            for (long id : State.ids(r.str("cartIds"))) {
                out.add(cartLine(r.st, r.st.must("carts", "cartId", "" + id, "购物车商品", r.mid())));
            }
        } else {
            JsonObject g = r.st.must("goods", "goodsId", r.need("goodsId"), "商品", 0);
            out.add(Catalog.line(g, r.num("goodsSpecId", 0), r.num("packId", 0), (int) r.num("goodsNum", 1)));
        }
        if (out.isEmpty()) {
            throw refuse("请选择商品");
        }
        return out;
    }

    /** The lines of one store and goods type, with their amounts. */
    private static final class Group {
        long storeId;
        String type;
        final List<Line> lines = new ArrayList<>();
        double goods;
        double online;
        double atShop;
        double promo;
        double coupon;
        double freight;
        JsonObject myCoupon;

        double pay() {
            return money(Math.max(0, online - promo - coupon) + freight);
        }
    }

    private static List<Group> groups(State st, List<Line> lines) {
        Map<String, Group> map = new LinkedHashMap<>();
        for (Line p : lines) {
            Group g = map.computeIfAbsent(p.storeId() + ":" + p.type(), k -> new Group());
            g.storeId = p.storeId();
            g.type = p.type();
            g.lines.add(p);
            g.goods = money(g.goods + p.store * p.num);
            g.online = money(g.online + p.plat * p.num);
            g.atShop = money(g.atShop + p.toshop * p.num);
        }
        for (Group g : map.values()) {
            if (g.type.equals("1")) {
                for (JsonObject rule : objs(a(st.find("stores", "storeId", g.storeId), "fullReductions"))) {
                    g.promo = g.goods >= d(rule, "fullPrice") ? Math.max(g.promo, d(rule, "minus")) : g.promo;
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    private static Object orderAmount(Req r) {
        List<JsonObject> amounts = new ArrayList<>();
        List<JsonObject> perGoods = new ArrayList<>();
        for (Group g : groups(r.st, lines(r))) {
            amounts.add(obj("storeId", g.storeId, "type", g.type, "amount", obj("goodsAmount", g.goods,
                    "goodsPrice", g.goods, "discountAmount", g.promo, "onePayAmount", money(g.online - g.promo),
                    "toshopAmount", g.atShop)));
            for (Line p : g.lines) {
                perGoods.add(obj("storeId", g.storeId, "goodsId", p.goodsId(), "type", g.type,
                        "goodsAmount", money(p.store * p.num)));
            }
        }
        return obj("listAmount", amounts, "orderList", perGoods);
    }

    /** Store freight; free from the store's threshold; a surcharge outside the store's city. */
    static double freight(State st, long storeId, double goodsAmount, long cityId) {
        JsonObject store = st.find("stores", "storeId", storeId);
        if (d(store, "freeFreight") > 0 && goodsAmount >= d(store, "freeFreight")) {
            return 0;
        }
        boolean remote = cityId > 0 && cityId != l(store, "cityId") && d(store, "freight") > 0;
        return money(d(store, "freight") + (remote ? d(st.settings, "remoteFreight") : 0));
    }

    private static Object orderFreight(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Group g : groups(r.st, lines(r))) {
            if (g.type.equals("1")) {
                out.add(obj("storeId", g.storeId, "freight", freight(r.st, g.storeId, g.goods, r.num("cityId", 0))));
            }
        }
        return out;
    }

    // ---- coupons ----

    private static JsonObject couponOut(State st, JsonObject mine) {
        JsonObject c = st.find("coupons", "couponId", l(mine, "couponId"));
        JsonObject o = pick(c, "couponId", "storeId", "goodsId", "couponPrice", "couponLimit", "startTime", "endTime");
        o.addProperty("id", l(mine, "id"));
        o.addProperty("storeName", s(st.find("stores", "storeId", l(c, "storeId")), "storeName"));
        o.addProperty("state", couponState(st, mine));
        return o;
    }

    private static String couponState(State st, JsonObject mine) {
        if (s(mine, "state").equals("1")) {
            return "1";
        }
        return l(st.find("coupons", "couponId", l(mine, "couponId")), "endTime") < System.currentTimeMillis() ? "2" : "0";
    }

    /** The member's coupons in a state ("0" valid, "1" used, "2" expired; anything else = all). */
    static List<JsonObject> myCoupons(State st, long memberId, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mine : Account.newestFirst(st.mine("memberCoupons", memberId))) {
            if (!state.matches("[012]") || couponState(st, mine).equals(state)) {
                out.add(couponOut(st, mine));
            }
        }
        return out;
    }

    /** Whether a valid coupon of the member fits a store/goods and an amount. */
    private static boolean fits(JsonObject coupon, long storeId, List<Long> goodsIds, double amount) {
        return l(coupon, "storeId") == storeId && (l(coupon, "goodsId") == 0 || goodsIds.contains(l(coupon, "goodsId")))
                && d(coupon, "couponLimit") <= amount;
    }

    private static Object orderCoupons(Req r) {
        Map<Long, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject want : objs(r.jsonList("json"))) {
            long storeId = l(want, "storeId");
            JsonObject g = r.st.find("goods", "goodsId", l(want, "goodsId"));
            JsonObject group = stores.computeIfAbsent(storeId, id -> obj("storeId", id, "goods", new JsonArray(), "service", new JsonArray()));
            JsonArray list = group.getAsJsonArray(s(g, "goodsType").equals("2") ? "service" : "goods");
            for (JsonObject c : myCoupons(r.st, r.mid(), "0")) {
                List<Long> goodsIds = new ArrayList<>();
                goodsIds.add(l(want, "goodsId"));
                if (fits(c, storeId, goodsIds, d(want, "amount")) && !list.toString().contains("\"id\":" + l(c, "id") + ",")) {
                    list.add(c);
                }
            }
        }
        return new ArrayList<>(stores.values());
    }

    /** The member coupon named by id (a member coupon id, or the couponId of one the member holds). */
    private static JsonObject useCoupon(Req r, String id, Group g) {
        long want = State.parseLong(id, -1);
        List<Long> goodsIds = new ArrayList<>();
        for (Line p : g.lines) {
            goodsIds.add(p.goodsId());
        }
        for (JsonObject mine : r.st.mine("memberCoupons", r.mid())) {
            if ((l(mine, "id") == want || l(mine, "couponId") == want) && couponState(r.st, mine).equals("0")
                    && fits(r.st.find("coupons", "couponId", l(mine, "couponId")), g.storeId, goodsIds, g.goods)) {
                return mine;
            }
        }
        throw refuse("优惠券不可用");
    }

    // ---- reservation times ----

    private static List<String> slots(State st, JsonObject goods) {
        JsonArray own = a(goods, "slots");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < (own.size() > 0 ? own : a(st.settings, "reserveSlots")).size(); i++) {
            out.add((own.size() > 0 ? own : a(st.settings, "reserveSlots")).get(i).getAsString());
        }
        return out;
    }

    private static int booked(State st, long goodsId, long reserveId) {
        int n = 0;
        for (JsonObject o : st.where("orders", o -> !s(o, "orderState").equals("0"))) {
            for (JsonObject item : objs(a(o, "items"))) {
                for (JsonObject res : objs(a(item, "reservations"))) {
                    n += l(item, "goodsId") == goodsId && l(res, "reserveId") == reserveId ? 1 : 0;
                }
            }
        }
        return n;
    }

    private static Object reserveTimes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (Line p : lines(r)) {
            if (!p.type().equals("2")) {
                continue;
            }
            List<JsonObject> days = new ArrayList<>();
            Calendar c = (Calendar) day.clone();
            for (int i = 0; i < 7; i++) {
                c.add(Calendar.DATE, 1);
                String date = State.date(c.getTimeInMillis(), "yyyy-MM-dd");
                List<JsonObject> times = new ArrayList<>();
                List<String> slots = slots(r.st, p.goods);
                for (int k = 0; k < slots.size(); k++) {
                    long id = Long.parseLong(State.date(c.getTimeInMillis(), "yyyyMMdd") + (k + 1));
                    if (booked(r.st, p.goodsId(), id) < l(r.st.settings, "slotCapacity")) {
                        String[] se = slots.get(k).split("-");
                        times.add(obj("reserveId", id, "startTime", se[0], "endTime", se[1]));
                    }
                }
                days.add(obj("dateTime", date, "reserveTimeList", times));
            }
            out.add(obj("goodsId", p.goodsId(), "reserveTime", days));
        }
        if (out.isEmpty()) {
            out.add(obj("goodsId", 0, "reserveTime", new JsonArray()));
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm-HH:mm" of a reservation id; refused when unknown, past or full. */
    private static String slotText(State st, Line p, long reserveId) {
        String text = "" + reserveId;
        List<String> slots = slots(st, p.goods);
        int k = (int) (reserveId % 10) - 1;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            long dayStart = f.parse(text.substring(0, 8)).getTime();
            if (text.length() != 9 || k < 0 || k >= slots.size() || dayStart + State.DAY < System.currentTimeMillis()
                    || booked(st, p.goodsId(), reserveId) >= l(st.settings, "slotCapacity")) {
                throw refuse("预约时间不可用，请重新选择");
            }
            return State.date(dayStart, "yyyy-MM-dd") + " " + slots.get(k);
        } catch (ParseException | StringIndexOutOfBoundsException e) {
            throw refuse("预约时间不可用，请重新选择");
        }
    }

    // ---- orders ----

    private static Object addOrder(Req r) {
        List<Line> lines = lines(r);
        for (Line p : lines) {
            if (!Catalog.onSale(p.goods)) {
                throw refuse("商品已下架：" + s(p.goods, "goodsName"));
            }
            if (p.num < 1 || p.stock() < p.num) {
                throw refuse("库存不足：" + s(p.goods, "goodsName"));
            }
            JsonObject act = Catalog.activity(p.goods, p.specId());
            if (act != null && l(act, "limitNum") > 0 && p.num > l(act, "limitNum")) {
                throw refuse(s(act, "actName") + "商品每人限购" + l(act, "limitNum") + "件");
            }
        }
        List<Group> groups = groups(r.st, lines);
        JsonObject address = null;
        for (Group g : groups) {
            if (g.type.equals("1") && address == null) {
                address = r.st.must("addresses", "addressId", r.need("addressId"), "收货地址", r.mid());
            }
        }
        List<JsonObject> reserves = objs(r.jsonList("reserveJson"));
        List<JsonObject> couponWants = objs(r.jsonList("couponJson"));
        Map<Line, JsonArray> reservations = new LinkedHashMap<>();
        for (Line p : lines) {
            if (p.type().equals("2")) {
                reservations.put(p, reservationsFor(r, p, reserves));
            }
        }
        for (Group g : groups) {
            g.freight = g.type.equals("1") ? freight(r.st, g.storeId, g.goods, l(address, "cityId")) : 0;
            for (JsonObject want : couponWants) {
                if (l(want, "storeId") == g.storeId && (!want.has("type") || s(want, "type").equals(g.type))) {
                    g.myCoupon = useCoupon(r, s(want, "myCouponId"), g);
                    g.coupon = Math.min(d(r.st.find("coupons", "couponId", l(g.myCoupon, "couponId")), "couponPrice"),
                            money(g.online - g.promo));
                }
            }
        }
        String paySn = "P" + sn(r.st);
        List<JsonObject> orders = new ArrayList<>();
        for (Group g : groups) {
            orders.add(createOrder(r, g, paySn, address, reservations));
        }
        return obj("orderSn", orders.size() == 1 ? s(orders.get(0), "orderSn") : paySn,
                "orderId", l(orders.get(0), "orderId"), "orderAmount", total(orders));
    }

    /** The reservation entries (family member + time slot) for one service line; one per unit. */
    private static JsonArray reservationsFor(Req r, Line p, List<JsonObject> pool) {
        JsonArray out = new JsonArray();
        for (JsonObject res : new ArrayList<>(pool)) {
            if (out.size() < p.num && l(res, "goodsId") == p.goodsId()) {
                JsonObject family = r.st.must("families", "familyId", s(res, "familyId"), "预约人", r.mid());
                long reserveId = l(res, "reserveId");
                out.add(obj("familyId", l(family, "familyId"), "nameZh", s(family, "nameZh"), "mobile", s(family, "mobile"),
                        "reserveId", reserveId, "reserveTime", reserveId > 0 ? slotText(r.st, p, reserveId) : "待预约"));
                pool.remove(res);
            }
        }
        if (out.size() < p.num) {
            throw refuse("请选择或补充预约人");
        }
        return out;
    }

    private static JsonObject createOrder(Req r, Group g, String paySn, JsonObject address, Map<Line, JsonArray> reservations) {
        JsonObject store = r.st.find("stores", "storeId", g.storeId);
        JsonObject o = r.st.insert("orders", "orderId", "memberId", r.mid(), "orderSn", sn(r.st), "paySn", paySn,
                "storeId", g.storeId, "storeName", s(store, "storeName"), "orderType", g.type, "orderState", "1",
                "evaluationStatus", "0", "writeoffState", g.type.equals("2") ? "0" : "", "goodsAmount", g.goods,
                "promoPrice", g.promo, "couponPrice", g.coupon, "discountAmount", money(g.promo + g.coupon),
                "shippingAmount", g.freight, "orderAmount", g.pay(), "orderToshopPrice", g.atShop,
                "remark", r.str("remark"), "memberName", r.str("memberName"), "myCouponId", l(g.myCoupon, "id"),
                "orderAddress", address == null || !g.type.equals("1") ? null : pick(address, "addressId", "person", "mobPhone",
                        "address", "areaInfo", "zipCode", "provinceId", "cityId", "areaId", "isDefault"),
                "tradeSn", "", "orderWriteoffCode", "", "shippingName", "", "shippingCode", "",
                "traces", new JsonArray(), "deleted", false);
        JsonArray items = new JsonArray();
        for (Line p : g.lines) {
            JsonArray res = reservations.containsKey(p) ? reservations.get(p) : new JsonArray();
            StringBuilder time = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder phones = new StringBuilder();
            for (JsonObject x : objs(res)) {
                time.append(time.length() == 0 ? "" : "、").append(s(x, "reserveTime"));
                names.append(names.length() == 0 ? "" : "、").append(s(x, "nameZh"));
                phones.append(phones.length() == 0 ? "" : "、").append(s(x, "mobile"));
            }
            items.add(obj("recId", l(o, "orderId") * 100 + items.size() + 1, "goodsId", p.goodsId(), "goodsSpecId", p.specId(),
                    "packId", l(p.pack, "id"), "goodsName", s(p.goods, "goodsName"), "goodsImage", s(p.goods, "goodsImage"),
                    "goodsNum", p.num, "goodsPrice", p.type().equals("1") ? p.store : p.plat, "specInfo", p.specInfo,
                    "reserveTime", time.toString(), "nameZh", names.toString(), "mobile", phones.toString(), "reservations", res));
            p.take(p.num);
            if (p.cart != null) {
                r.st.table("carts").remove(p.cart);
            }
        }
        o.add("items", items);
        if (g.myCoupon != null) {
            g.myCoupon.addProperty("state", "1");
            g.myCoupon.addProperty("orderId", l(o, "orderId"));
        }
        return o;
    }

    private static String sn(State st) {
        return State.date(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", st.nextId("sn", "sn"));
    }

    private static double total(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            sum += d(o, "orderAmount");
        }
        return money(sum);
    }

    /** Puts an unpaid order's stock and coupon back and closes it. */
    static void closeOrder(State st, JsonObject o, String why) {
        o.addProperty("orderState", "0");
        for (JsonObject item : objs(a(o, "items"))) {
            JsonObject g = st.find("goods", "goodsId", l(item, "goodsId"));
            Catalog.line(g, l(item, "goodsSpecId"), l(item, "packId"), 1).take(-(int) l(item, "goodsNum"));
        }
        JsonObject coupon = st.find("memberCoupons", "id", l(o, "myCouponId"));
        if (coupon != null) {
            coupon.addProperty("state", "0");
        }
        Account.note(st, l(o, "memberId"), "订单已关闭", why + "（订单号 " + s(o, "orderSn") + "）");
    }

    private static List<JsonObject> unpaid(Req r) {
        String sn = r.need("orderSn");
        List<JsonObject> all = r.st.where("orders", o -> l(o, "memberId") == r.mid() && !o.get("deleted").getAsBoolean()
                && (s(o, "orderSn").equals(sn) || s(o, "paySn").equals(sn)));
        if (all.isEmpty()) {
            throw refuse("订单不存在");
        }
        all.removeIf(o -> !s(o, "orderState").equals("1"));
        if (all.isEmpty()) {
            throw refuse("订单已支付或已关闭");
        }
        return all;
    }

    /** What the WeChat (payType 2) or Alipay (payType 1) SDK needs to pay an amount; nothing is paid here. */
    static Object sdkParams(String sn, double amount, String payType) {
        long now = System.currentTimeMillis();
        if (payType.equals("1")) {
            // Alipay's own app payment expects orderInfo with URL-encoded values, a sign_type and
            // an RSA2 signature made with the merchant's private key; this stub appends only an
            // MD5 hex of the raw, unencoded string, so the fields can be read but the Alipay SDK
            // would not accept it as a payment order.
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                    + State.date(now, "yyyy-MM-dd HH:mm:ss") + "&out_trade_no=" + sn + "&total_amount=" + money(amount)
                    + "&subject=order " + sn;
            return obj("orderInfo", info + "&sign=" + md5(info));
        }
        if (payType.equals("2")) {
            JsonObject o = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid",
                    "wx" + State.date(now, "yyyyMMddHHmmss") + State.randomHex(16), "package", "Sign=WXPay",
                    "noncestr", State.randomHex(32), "timestamp", "" + now / 1000);
            // WeChat Pay signs app parameters with an upper-case MD5 over the key=value pairs
            // sorted by name plus the merchant API key; here the MD5 runs over the JSON text
            // followed by the order number and amount, so the sign matches WeChat's only in
            // format.
            o.addProperty("sign", md5(o.toString() + sn + money(amount)).toUpperCase());
            return o;
        }
        throw refuse("请选择支付方式");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object balancePay(Req r) {
        List<JsonObject> orders = unpaid(r);
        Account.checkPayPwd(r.me(), r.str("payPwd"));
        Account.addBalance(r.st, r.me(), -total(orders), "订单支付 " + r.str("orderSn"));
        for (JsonObject o : orders) {
            paid(r.st, o, r.me());
        }
        return obj("orderSn", r.str("orderSn"), "availableAmount", d(r.me(), "balance"));
    }

    private static void paid(State st, JsonObject o, JsonObject m) {
        long now = System.currentTimeMillis();
        boolean service = s(o, "orderType").equals("2");
        o.addProperty("orderState", service ? "4" : "2");
        o.addProperty("tradeSn", "T" + State.date(now, "yyyyMMddHHmmss") + State.randomDigits(6));
        o.addProperty("payTime", now);
        o.addProperty("payType", "balance");
        long points = 0;
        long finalDate = now + 30 * State.DAY;
        for (JsonObject item : objs(a(o, "items"))) {
            JsonObject g = st.find("goods", "goodsId", l(item, "goodsId"));
            Line p = Catalog.line(g, l(item, "goodsSpecId"), l(item, "packId"), 1);
            long n = l(item, "goodsNum");
            g.addProperty("salenum", l(g, "salenum") + n);
            if (p.spec != null) {
                p.spec.addProperty("salenum", l(p.spec, "salenum") + n);
            }
            JsonObject act = Catalog.activity(g, p.specId());
            if (act != null) {
                act.addProperty("hasBeen", l(act, "hasBeen") + n);
            }
            points += l(g, "goodsPoints") * n;
            for (JsonObject res : objs(a(item, "reservations"))) {
                finalDate = Math.max(finalDate, l(res, "reserveId") > 0 ? slotDay(l(res, "reserveId")) + State.DAY : finalDate);
            }
        }
        if (service) {
            o.addProperty("orderWriteoffCode", State.randomDigits(8));
            o.addProperty("finalDate", finalDate);
        } else {
            trace(o, "订单已支付，等待商家发货");
        }
        if (points > 0) {
            Account.addPoints(st, m, points, "购物赠送积分（订单号 " + s(o, "orderSn") + "）");
        }
        Account.note(st, l(m, "memberId"), "支付成功", "订单 " + s(o, "orderSn") + " 已支付 ¥" + d(o, "orderAmount"));
    }

    private static long slotDay(long reserveId) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(("" + reserveId).substring(0, 8)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static void trace(JsonObject o, String text) {
        o.getAsJsonArray("traces").add(obj("time", System.currentTimeMillis(), "context", text));
    }

    // ---- order lists and states ----

    private static JsonObject myOrder(Req r) {
        JsonObject o = r.st.must("orders", "orderId", r.need("orderId"), "订单", r.mid());
        if (o.get("deleted").getAsBoolean()) {
            throw refuse("订单不存在");
        }
        return o;
    }

    private static List<JsonObject> orders(Req r, String status) {
        return Account.newestFirst(r.st.where("orders", o -> l(o, "memberId") == r.mid() && !o.get("deleted").getAsBoolean()
                && inTab(o, status)));
    }

    private static boolean inTab(JsonObject o, String status) {
        String st = s(o, "orderState");
        switch (status) {
            case "1":
                return st.equals("1");
            case "2":
                return st.equals("4") && s(o, "writeoffState").equals("0");
            case "3":
                return st.equals("2") || st.equals("3");
            case "4":
                return st.equals("5") && s(o, "evaluationStatus").equals("0");
            default:
                return true;
        }
    }

    private static Object orderCount(Req r) {
        return obj("noPay", orders(r, "1").size(), "noUse", orders(r, "2").size(), "noReceipt", orders(r, "3").size(),
                "noEvaluation", orders(r, "4").size());
    }

    private static JsonObject activeRefund(State st, JsonObject o) {
        for (JsonObject x : st.where("refunds", x -> l(x, "orderId") == l(o, "orderId"))) {
            if (l(x, "refundState") == 1 || l(x, "refundState") == 2) {
                return x;
            }
        }
        return null;
    }

    private static List<JsonObject> items(State st, JsonObject o) {
        JsonObject active = activeRefund(st, o);
        String state = s(o, "orderState");
        String flag = active != null ? "2" : state.equals("2") || state.equals("4") ? "1"
                : state.equals("3") || state.equals("5") ? "3" : "0";
        List<JsonObject> done = st.where("refunds", x -> l(x, "orderId") == l(o, "orderId"));
        long refundId = active != null ? l(active, "refundId") : done.isEmpty() ? 0 : l(done.get(done.size() - 1), "refundId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : objs(a(o, "items"))) {
            JsonObject x = pick(item, "recId", "goodsId", "goodsSpecId", "goodsName", "goodsImage", "goodsNum", "goodsPrice",
                    "specInfo", "reserveTime", "nameZh", "mobile");
            x.addProperty("orderId", l(o, "orderId"));
            x.addProperty("orderState", state);
            x.addProperty("refundState", flag);
            x.addProperty("returnState", flag);
            x.addProperty("refundId", refundId);
            out.add(x);
        }
        return out;
    }

    private static Object orderList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(r, r.str("status"))) {
            JsonObject x = pick(o, "orderId", "orderSn", "storeId", "storeName", "orderType", "orderState", "orderAmount",
                    "evaluationStatus", "writeoffState", "createTime");
            x.add("goodsVoList", State.el(items(r.st, o)));
            out.add(x);
        }
        return r.page(out);
    }

    private static JsonObject orderInfo(State st, JsonObject o) {
        JsonObject store = st.find("stores", "storeId", l(o, "storeId"));
        JsonObject x = pick(o, "orderId", "orderSn", "tradeSn", "createTime", "orderType", "orderState", "evaluationStatus",
                "storeId", "storeName", "goodsAmount", "orderAmount", "orderToshopPrice", "shippingAmount", "discountAmount",
                "promoPrice", "couponPrice", "orderWriteoffCode", "writeoffState", "orderAddress", "remark",
                "shippingName", "shippingCode", "payTime");
        boolean anyRefund = !st.where("refunds", f -> l(f, "orderId") == l(o, "orderId")).isEmpty();
        x.addProperty("refundState", activeRefund(st, o) != null ? "2" : "0");
        x.addProperty("isApply", anyRefund ? "1" : "0");
        x.addProperty("finalTime", l(o, "finalDate") > 0 ? State.date(l(o, "finalDate"), "yyyy-MM-dd") : "");
        x.addProperty("storeAftersales", s(store, "storeAftersales"));
        x.addProperty("storeTel", s(store, "storeTel"));
        x.addProperty("orderCloseTime", s(o, "orderState").equals("1") ? Math.max(0, l(o, "createTime")
                + l(st.settings, "orderCloseMinutes") * 60_000L - System.currentTimeMillis()) : 0);
        x.add("goodsVoList", State.el(items(st, o)));
        return x;
    }

    private static Object updateOrderState(Req r) {
        JsonObject o = myOrder(r);
        String want = r.need("orderState");
        String now = s(o, "orderState");
        if (want.equals("0") && now.equals("1")) {
            closeOrder(r.st, o, "订单已取消");
        } else if (want.equals("5") && (now.equals("2") || now.equals("3"))) {
            o.addProperty("orderState", "5");
            o.addProperty("finishTime", System.currentTimeMillis());
            JsonObject refund = activeRefund(r.st, o);
            if (refund != null) {
                refund.addProperty("refundState", 0);
                refund.addProperty("sellerMessage", "买家已确认收货，退款关闭");
                refund.addProperty("replyTime", System.currentTimeMillis());
            }
            trace(o, "买家已确认收货");
        } else if (want.equals("0") || want.equals("5")) {
            throw refuse("当前订单状态不能进行此操作");
        } else {
            throw refuse("不支持的订单状态");
        }
        return orderInfo(r.st, o);
    }

    private static Object deleteOrder(Req r) {
        JsonObject o = myOrder(r);
        if (!s(o, "orderState").equals("0") && !s(o, "orderState").equals("5")) {
            throw refuse("只有已关闭或已完成的订单可以删除");
        }
        o.addProperty("deleted", true);
        return null;
    }

    private static Object track(Req r) {
        r.me();
        JsonObject o = myOrder(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : objs(a(o, "traces"))) {
            list.add(0, obj("time", State.date(l(t, "time"), "yyyy-MM-dd HH:mm:ss"), "context", s(t, "context")));
        }
        return obj("orderId", l(o, "orderId"), "shippingName", s(o, "shippingName"), "shippingCode", s(o, "shippingCode"),
                "list", list);
    }

    private static Object evaluate(Req r) {
        JsonObject o = myOrder(r);
        if (!s(o, "orderState").equals("5")) {
            throw refuse("订单完成后才能评价");
        }
        if (s(o, "evaluationStatus").equals("1")) {
            throw refuse("该订单已评价");
        }
        List<JsonObject> entries = objs(r.jsonList("goodsEvaluateJson"));
        if (entries.isEmpty()) {
            throw refuse("请填写评价内容");
        }
        for (JsonObject e : entries) {
            JsonObject item = null;
            for (JsonObject it : objs(a(o, "items"))) {
                item = l(it, "goodsId") == l(e, "goodsId") ? it : item;
            }
            if (item == null) {
                throw refuse("订单中没有该商品");
            }
            long score = Math.max(1, Math.min(5, e.has("gevalScore") ? Math.round(d(e, "gevalScore")) : 5));
            r.st.insert("comments", "gevalId", "goodsId", l(item, "goodsId"), "orderId", l(o, "orderId"), "memberId", r.mid(),
                    "gevalFrommembername", r.has("memberName") ? r.str("memberName") : s(r.me(), "memberName"),
                    "gevalFrommemberimg", s(r.me(), "memberAvatar"), "gevalContent", s(e, "gevalContent"),
                    "gevalScores", score, "gevalIsAnonymous", 0, "specInfo", s(item, "specInfo"),
                    "gevalImage", s(e, "gevalImage").replace(StubServer.base(), ""));
        }
        o.addProperty("evaluationStatus", "1");
        return null;
    }

    // ---- after-sales ----

    private static Object applyRefund(Req r, String type) {
        JsonObject o = myOrder(r);
        if (!"2345".contains(s(o, "orderState")) || s(o, "orderState").isEmpty()) {
            throw refuse("订单当前状态不能申请售后");
        }
        if (activeRefund(r.st, o) != null) {
            throw refuse("该订单已有售后申请在处理中");
        }
        double amount = r.money("refundAmount");
        if (amount <= 0 || amount > d(o, "orderAmount")) {
            throw refuse("退款金额须大于0且不超过订单金额 ¥" + d(o, "orderAmount"));
        }
        String reason = r.need("reasonInfo");
        JsonObject x = r.st.insert("refunds", "refundId", "memberId", r.mid(), "orderId", l(o, "orderId"), "type", type,
                "refundAmount", money(amount), "reasonId", r.num("reasonId", 0), "reasonInfo", reason,
                "buyerMessage", r.str("buyerMessage"), "picInfo", r.has("picInfo") ? r.st.saveImages(r.str("picInfo")) : "",
                "refundState", 1, "replyTime", 0, "sellerMessage", "");
        Account.note(r.st, r.mid(), "售后申请已提交", "订单 " + s(o, "orderSn") + " 的" + (type.equals("1") ? "退货退款" : "退款")
                + "申请已提交，等待商家处理。");
        return l(x, "refundId");
    }

    private static JsonObject afterSale(State st, JsonObject x) {
        JsonObject o = st.find("orders", "orderId", l(x, "orderId"));
        List<JsonObject> items = items(st, o);
        long num = 0;
        for (JsonObject it : items) {
            num += l(it, "goodsNum");
        }
        JsonObject out = pick(x, "refundId", "orderId", "type", "refundState", "refundAmount", "reasonId", "reasonInfo",
                "buyerMessage", "picInfo", "createTime", "replyTime", "sellerMessage");
        out.addProperty("tradeSn", s(o, "orderSn"));
        out.addProperty("storeName", s(o, "storeName"));
        out.addProperty("goodsName", s(items.get(0), "goodsName"));
        out.addProperty("goodsImage", s(items.get(0), "goodsImage"));
        out.addProperty("goodsNum", num);
        out.add("orderGoodsVoList", State.el(items));
        return out;
    }

    private static Object afterSaleInfo(Req r) {
        if (r.has("refundId")) {
            return afterSale(r.st, r.st.must("refunds", "refundId", r.str("refundId"), "售后记录", r.mid()));
        }
        long orderId = l(myOrder(r), "orderId");
        List<JsonObject> list = Account.newestFirst(r.st.where("refunds", x -> l(x, "orderId") == orderId));
        if (list.isEmpty()) {
            throw refuse("该订单没有售后记录");
        }
        return afterSale(r.st, list.get(0));
    }

    private static Object afterSaleList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Account.newestFirst(r.st.mine("refunds", r.mid()))) {
            out.add(afterSale(r.st, x));
        }
        return r.page(out);
    }

    private static Object cancelRefund(Req r) {
        JsonObject x = r.st.must("refunds", "refundId", r.need("refundId"), "售后记录", r.mid());
        if (l(x, "refundState") != 1 && l(x, "refundState") != 2) {
            throw refuse("该售后申请不能撤销");
        }
        x.addProperty("refundState", 0);
        x.addProperty("replyTime", System.currentTimeMillis());
        return afterSale(r.st, x);
    }
}
