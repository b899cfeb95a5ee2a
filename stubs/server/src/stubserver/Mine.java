// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.l;
import static stubserver.State.obj;
import static stubserver.State.objs;
import static stubserver.State.pick;
import static stubserver.State.s;
import static stubserver.StubServer.member;
import static stubserver.StubServer.refuse;

/**
 * A member's own records: shipping addresses (exactly one default, isDefault "0"), family members
 * and other contacts (type 1 / 2) with their health archives, favourites and footprints.
 */
final class Mine {
    private static final String[] ADDRESS = {"addressId", "person", "mobPhone", "address", "areaInfo", "zipCode",
            "provinceId", "cityId", "areaId", "isDefault"};
    private static final String[] FAMILY = {"familyId", "type", "nameZh", "nameEn", "mobile", "sex", "paperworkType",
            "paperworkCode", "pass", "passport", "email", "address", "birthday", "avatar"};

    private Mine() {
    }

    static void register() {
        member("findAddressList", Mine::addresses);
        member("addAddress", r -> saveAddress(r, null));
        member("updateAddress", r -> saveAddress(r, r.st.must("addresses", "addressId", r.need("addressId"), "地址", r.mid())));
        member("deleteAddress", Mine::deleteAddresses);
        member("findMemberFamily", Mine::families);
        member("addMemberFamily", r -> saveFamily(r, null));
        member("updateMemberFamily", r -> saveFamily(r, r.st.must("families", "familyId", r.need("familyId"), "家庭成员", r.mid())));
        member("deleteMemberFamily", Mine::deleteFamily);
        member("findFamilyFiles", Mine::files);
        member("deleteFamilyFiles", Mine::deleteFile);
        member("addFamilyFiles", Mine::addFile);
        member("addGoodsCollect", Mine::collect);
        member("findGoodsCollect", Mine::collects);
        member("deleteGoodsCollects", r -> r.st.deleteIds("collects", "collectId", r.need("ids"), r.mid(), "收藏"));
        member("getMemberBrowse", Mine::footprints);
        member("deleteMemberBrowse", r -> r.st.deleteIds("browses", "id", r.need("ids"), r.mid(), "足迹"));
    }

    // ---- addresses ----

    private static List<JsonObject> addresses(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : r.st.mine("addresses", r.mid())) {
            JsonObject o = pick(x, ADDRESS);
            o.addProperty("addressId", s(x, "addressId"));
            out.add(s(x, "isDefault").equals("0") ? 0 : out.size(), o);
        }
        return out;
    }

    private static Object saveAddress(Req r, JsonObject existing) {
        for (String k : new String[]{"person", "mobPhone", "address", "provinceId", "cityId", "areaId"}) {
            r.need(k);
        }
        if (!r.str("mobPhone").matches("\\d{6,15}")) {
            throw refuse("请输入正确的手机号");
        }
        for (String k : new String[]{"provinceId", "cityId", "areaId"}) {
            if (r.st.find("areas", "areaId", r.num(k)) == null) {
                throw refuse("所选地区不存在");
            }
        }
        JsonObject x = existing != null ? existing : r.st.insert("addresses", "addressId", "memberId", r.mid());
        for (String k : new String[]{"person", "mobPhone", "address", "areaInfo", "zipCode"}) {
            x.addProperty(k, r.str(k));
        }
        for (String k : new String[]{"provinceId", "cityId", "areaId"}) {
            x.addProperty(k, r.num(k));
        }
        List<JsonObject> all = r.st.mine("addresses", r.mid());
        boolean makeDefault = r.str("isDefault").equals("0") || all.size() == 1;
        for (JsonObject other : all) {
            if (makeDefault && other != x) {
                other.addProperty("isDefault", "1");
            }
        }
        x.addProperty("isDefault", makeDefault ? "0" : "1");
        keepOneDefault(all);
        return pick(x, ADDRESS);
    }

    private static void keepOneDefault(List<JsonObject> all) {
        boolean any = false;
        for (JsonObject x : all) {
            any |= s(x, "isDefault").equals("0");
        }
        if (!any && !all.isEmpty()) {
            all.get(0).addProperty("isDefault", "0");
        }
    }

    private static Object deleteAddresses(Req r) {
        int n = r.st.deleteIds("addresses", "addressId", r.need("ids"), r.mid(), "地址");
        keepOneDefault(r.st.mine("addresses", r.mid()));
        return n;
    }

    // ---- family and archives ----

    private static JsonObject family(Req r) {
        return r.st.must("families", "familyId", r.need("familyId"), "家庭成员", r.mid());
    }

    private static Object families(Req r) {
        String type = r.str("type");
        String name = r.str("name").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.st.mine("families", r.mid())) {
            if ((type.isEmpty() || s(f, "type").equals(type)) && (s(f, "nameZh") + " " + s(f, "nameEn")).toLowerCase().contains(name)) {
                out.add(pick(f, FAMILY));
            }
        }
        return r.page(out);
    }

    private static Object saveFamily(Req r, JsonObject existing) {
        String type = r.need("type");
        if (!type.matches("[12]")) {
            throw refuse("成员类型只能是 1 家庭成员 或 2 其他");
        }
        r.need("nameZh");
        if (!r.need("mobile").matches("\\d{6,15}")) {
            throw refuse("请输入正确的手机号");
        }
        JsonObject f = existing != null ? existing : r.st.insert("families", "familyId", "memberId", r.mid(), "avatar", "");
        for (String k : FAMILY) {
            if (!k.equals("familyId") && !k.equals("avatar") && (existing == null || r.p.containsKey(k))) {
                f.addProperty(k, r.str(k));
            }
        }
        if (r.has("avatar")) {
            f.addProperty("avatar", r.st.saveImage(r.str("avatar")));
        }
        return pick(f, FAMILY);
    }

    private static Object deleteFamily(Req r) {
        JsonObject f = family(r);
        r.st.table("families").remove(f);
        r.st.table("familyFiles").removeIf(x -> l(x, "familyId") == l(f, "familyId"));
        return null;
    }

    private static Object files(Req r) {
        long familyId = l(family(r), "familyId");
        return r.page(Account.newestFirst(r.st.where("familyFiles", f -> l(f, "familyId") == familyId)));
    }

    private static Object deleteFile(Req r) {
        JsonObject file = r.st.must("familyFiles", "filesId", r.need("filesId"), "档案", 0);
        if (l(r.st.find("families", "familyId", l(file, "familyId")), "memberId") != r.mid()) {
            throw refuse("档案不存在");
        }
        r.st.table("familyFiles").remove(file);
        return null;
    }

    private static Object addFile(Req r) {
        JsonObject f = family(r);
        String images = r.has("images") ? r.st.saveImages(r.str("images")) : "";
        if (!r.has("description") && images.isEmpty()) {
            throw refuse("请填写档案描述或上传图片");
        }
        return r.st.insert("familyFiles", "filesId", "familyId", l(f, "familyId"), "description", r.str("description"),
                "images", images);
    }

    // ---- favourites and footprints ----

    private static Object collect(Req r) {
        JsonObject g = r.st.must("goods", "goodsId", r.need("goodsId"), "商品", 0);
        if (!r.st.where("collects", c -> l(c, "memberId") == r.mid() && l(c, "goodsId") == l(g, "goodsId")).isEmpty()) {
            throw refuse("您已收藏过该商品");
        }
        double price = r.has("collectPrice") ? r.money("collectPrice") : Catalog.line(g, 0, 0, 1).store;
        return pick(r.st.insert("collects", "collectId", "memberId", r.mid(), "goodsId", l(g, "goodsId"), "collectPrice", price),
                "collectId", "goodsId", "collectPrice");
    }

    private static Object collects(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Account.newestFirst(r.st.mine("collects", r.mid()))) {
            JsonObject o = goodsView(r.st, c, "collectId");
            o.addProperty("collectPrice", State.d(c, "collectPrice"));
            out.add(o);
        }
        return r.page(out);
    }

    private static JsonObject goodsView(State st, JsonObject row, String idKey) {
        JsonObject g = st.find("goods", "goodsId", l(row, "goodsId"));
        return obj(idKey, l(row, idKey), "goodsId", l(g, "goodsId"), "goodsName", s(g, "goodsName"),
                "goodsImage", s(g, "goodsImage"), "goodsType", s(g, "goodsType"),
                "goodsPrice", Catalog.line(g, 0, 0, 1).store, "storeName", s(Catalog.store(st, g), "storeName"));
    }

    /** Records that the member looked at a goods (one footprint per goods and day). */
    static void footprint(State st, long memberId, JsonObject g) {
        long now = System.currentTimeMillis();
        String today = State.date(now, "yyyy-MM-dd");
        st.table("browses").removeIf(b -> l(b, "memberId") == memberId && l(b, "goodsId") == l(g, "goodsId")
                && State.date(l(b, "createTime"), "yyyy-MM-dd").equals(today));
        st.insert("browses", "id", "memberId", memberId, "goodsId", l(g, "goodsId"));
    }

    private static Object footprints(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : Account.newestFirst(r.st.mine("browses", r.mid()))) {
            JsonObject o = goodsView(r.st, b, "id");
            o.addProperty("createTime", l(b, "createTime"));
            rows.add(o);
        }
        Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
        for (JsonObject o : objs(r.page(rows))) {
            byDay.computeIfAbsent(State.date(l(o, "createTime"), "yyyy-MM-dd"), k -> new ArrayList<>()).add(o);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            out.add(obj("date", e.getKey(), "list", e.getValue()));
        }
        return out;
    }
}
