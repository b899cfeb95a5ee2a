// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.d;
import static stubserver.State.l;
import static stubserver.State.money;
import static stubserver.State.obj;
import static stubserver.State.pick;
import static stubserver.State.s;
import static stubserver.StubServer.member;
import static stubserver.StubServer.open;
import static stubserver.StubServer.refuse;

/**
 * Members and their money: login (password or SMS code), register, passwords, profile, avatar,
 * pay password, SMS codes, messages, feedback, city partners, wallet, withdrawals, points,
 * commission membership, invite codes, subordinates and the VIP card.
 */
final class Account {
    /** Profile fields updateMember may change: name, the form a value must have, the refusal. */
    private static final String[][] PROFILE = {
            {"memberName", ".{1,20}", "昵称须为1-20个字"},
            {"memberSex", "[12]", "性别只能是 1 男 或 2 女"},
            {"qqCode", "\\d{5,12}", "QQ号格式不正确"},
            {"memberEmail", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "邮箱格式不正确"}};

    private Account() {
    }

    static void register() {
        open("login", Account::login);
        open("login/register", Account::registerMember);
        open("login/sendRegisterSmsCode", r -> sms(r, "account", false));
        open("login/sendLoginSmsCode", r -> sms(r, "account", true));
        open("login/sendForgetSmsCode", r -> sms(r, "account", true));
        open("login/sendSmsCode", r -> sms(r, "account", null));
        member("sendUpMobileSmsCode", r -> sms(r, "mobile", null));
        open("login/updatePassword", Account::resetPassword);
        open("login/logout", Account::logout);
        open("login/addPartnerApplication", Account::addPartner);
        member("updateMemberMobile", Account::updateMobile);
        member("updateMemberPwd", Account::updatePassword);
        member("updateMember", Account::updateMember);
        member("getMemberDetail", Account::memberDetail);
        open("getNoReadMsg", r -> r.member == null ? 0 : unread(r).size());
        member("getMemberMessage", Account::messages);
        open("api/updateMsgRead", Account::markRead);
        member("addFeedBack", Account::feedback);
        member("verifyPayPwd", Account::verifyPayPwd);
        member("updatePayPwd", Account::setPayPwdBySms);
        member("updatePayPassword", Account::changePayPwd);
        member("getMemberWallet", Account::wallet);
        member("getMemberBalance", r -> r.page(newestFirst(r.st.mine("balanceLogs", r.mid()))));
        member("addWithdrawAppli", Account::withdraw);
        member("getMemberPointsList", Account::pointsList);
        member("getMemberPoints", r -> obj("points", l(r.me(), "points"), "pointsRate", rate(r)));
        member("addPointsToBalance", Account::pointsToBalance);
        member("getMyCommCord", Account::commissionCard);
        member("addCommission", Account::joinCommission);
        member("getMySubordinate", Account::subordinates);
        open("getVipGrade", r -> obj("url", s(r.st.settings, "vipGradeImage"), "price", d(r.st.settings, "vipPrice")));
        open("purchaseMembershipCard", Account::vipBySdk);
        open("payMembershipBalance", Account::vipByBalance);
    }

    // ---- login and register ----

    private static Object login(Req r) {
        JsonObject m = byPhone(r, phone(r, "account"));
        if (m == null) {
            throw refuse("该账号未注册");
        }
        if (r.has("loginPwd")) {
            if (!s(m, "password").equals(r.str("loginPwd"))) {
                throw refuse("账号或密码错误");
            }
        } else if (r.has("msgCode")) {
            r.st.checkSms(s(m, "memberMobile"), r.str("msgCode"));
        } else {
            throw refuse("请输入密码或验证码");
        }
        return user(r, m, newToken(r, m));
    }

    private static Object registerMember(Req r) {
        String phone = phone(r, "account");
        String pwd = password(r, "password");
        if (byPhone(r, phone) != null) {
            throw refuse("该手机号已注册");
        }
        r.st.checkSms(phone, r.str("msgCode"));
        JsonObject m = r.st.insert("members", "memberId", "memberMobile", phone, "password", pwd, "payPwd", "",
                "memberName", "用户" + phone.substring(phone.length() - 4), "memberAvatar", "/img/avatar/default.png",
                "memberSex", "1", "qqCode", "", "memberEmail", "", "balance", 0, "points", 0, "isCommiss", "1",
                "gradeName", "普通会员", "commGradeName", "普通会员", "vip", false, "invitedBy", 0);
        m.addProperty("inviteCode", "WMB" + String.format("%03d", l(m, "memberId")));
        note(r.st, l(m, "memberId"), "欢迎加入", "注册成功，欢迎使用本应用。");
        return user(r, m, newToken(r, m));
    }

    private static Object resetPassword(Req r) {
        JsonObject m = byPhone(r, phone(r, "account"));
        if (m == null) {
            throw refuse("该账号未注册");
        }
        String pwd = password(r, "password");
        r.st.checkSms(s(m, "memberMobile"), r.str("msgCode"));
        m.addProperty("password", pwd);
        r.st.tokens.values().removeIf(x -> x == m);
        return null;
    }

    private static Object logout(Req r) {
        if (r.st.tokens.remove(r.str("token")) == null && r.member != null) {
            r.st.tokens.values().removeIf(x -> x == r.member);
        }
        return null;
    }

    private static Object sms(Req r, String key, Boolean registered) {
        String phone = phone(r, key);
        boolean known = byPhone(r, phone) != null;
        if (registered != null && registered && !known) {
            throw refuse("该手机号未注册");
        }
        if (registered != null && !registered && known) {
            throw refuse("该手机号已注册");
        }
        r.st.sendSms(phone);
        return null;
    }

    private static Object addPartner(Req r) {
        String mobile = phone(r, "mobile");
        for (String k : new String[]{"contactBy", "mechanismName", "provinceId", "cityId", "areaId"}) {
            r.need(k);
        }
        password(r, "partnerPwd");
        if (!r.st.where("partners", p -> s(p, "mobile").equals(mobile)).isEmpty()) {
            throw refuse("该手机号已提交过申请，请等待审核");
        }
        r.st.checkSms(mobile, r.str("msgCode"));
        JsonObject p = r.st.insert("partners", "partnerId", "state", "0");
        for (String k : new String[]{"contactBy", "mobile", "mechanismName", "provinceId", "provinceName",
                "cityId", "cityName", "areaId", "areaName", "areaInfo"}) {
            p.addProperty(k, r.str(k));
        }
        return obj("partnerId", l(p, "partnerId"));
    }

    // ---- profile ----

    private static Object updateMobile(Req r) {
        String mobile = phone(r, "mobile");
        if (byPhone(r, mobile) != null) {
            throw refuse("该手机号已被使用");
        }
        r.st.checkSms(mobile, r.str("msgCode"));
        r.me().addProperty("memberMobile", mobile);
        return null;
    }

    private static Object updatePassword(Req r) {
        if (!s(r.me(), "password").equals(r.str("oldPwd"))) {
            throw refuse("原密码错误");
        }
        r.me().addProperty("password", password(r, "newPwd"));
        return null;
    }

    private static Object updateMember(Req r) {
        JsonObject m = r.me();
        boolean changed = false;
        for (String[] field : PROFILE) {
            if (r.has(field[0])) {
                if (!r.str(field[0]).matches(field[1])) {
                    throw refuse(field[2]);
                }
                m.addProperty(field[0], r.str(field[0]));
                changed = true;
            }
        }
        if (r.has("memberAvatar")) {
            m.addProperty("memberAvatar", r.st.saveImage(r.str("memberAvatar")));
            changed = true;
        }
        if (!changed) {
            throw refuse("没有要修改的资料");
        }
        return user(r, m, r.str("token"));
    }

    private static Object memberDetail(Req r) {
        JsonObject m = r.me();
        return obj("memberId", l(m, "memberId"), "memberName", s(m, "memberName"), "memberAvatar", s(m, "memberAvatar"),
                "points", l(m, "points"), "availableAmount", d(m, "balance"), "commGradeName", s(m, "commGradeName"),
                "gradeName", s(m, "gradeName"), "couponTotal", Shop.myCoupons(r.st, r.mid(), "0").size(),
                "isCommission", s(m, "isCommiss").equals("0") ? "1" : "0", "vip", m.get("vip"));
    }

    // ---- messages and feedback ----

    private static List<JsonObject> unread(Req r) {
        return r.st.where("messages", x -> l(x, "memberId") == l(r.member, "memberId") && !x.get("read").getAsBoolean());
    }

    private static Object messages(Req r) {
        List<JsonObject> all = r.st.mine("messages", r.mid());
        all.sort(Comparator.comparingLong((JsonObject x) -> l(x, "createDate")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : all) {
            out.add(pick(x, "id", "title", "context", "createDate", "read"));
        }
        return r.page(out);
    }

    private static Object markRead(Req r) {
        r.me();
        List<JsonObject> list = unread(r);
        for (JsonObject x : list) {
            x.addProperty("read", true);
        }
        return list.size();
    }

    static void note(State st, long memberId, String title, String text) {
        st.insert("messages", "id", "memberId", memberId, "title", title, "context", text, "read", false)
                .addProperty("createDate", System.currentTimeMillis());
    }

    private static Object feedback(Req r) {
        String content = r.need("content");
        if (content.length() > 500) {
            throw refuse("反馈内容不能超过500字");
        }
        return obj("feedbackId", l(r.st.insert("feedbacks", "feedbackId", "memberId", r.mid(), "content", content,
                "phone", r.str("phone"), "phoneType", r.str("phoneType")), "feedbackId"));
    }

    // ---- pay password ----

    private static Object verifyPayPwd(Req r) {
        if (s(r.me(), "payPwd").isEmpty()) {
            throw refuse("您还未设置支付密码");
        }
        return s(r.me(), "payPwd").equals(r.str("payPwd")) ? "true" : "false";
    }

    private static Object setPayPwdBySms(Req r) {
        if (!phone(r, "mobile").equals(s(r.me(), "memberMobile"))) {
            throw refuse("手机号与当前账号不一致");
        }
        String pwd = payPassword(r, "payPwd");
        r.st.checkSms(r.str("mobile"), r.str("msgCode"));
        r.me().addProperty("payPwd", pwd);
        return null;
    }

    private static Object changePayPwd(Req r) {
        checkPayPwd(r.me(), r.str("oldPassword"));
        r.me().addProperty("payPwd", payPassword(r, "newPassword"));
        return null;
    }

    /** Refuses when the member has no pay password or pwd is not it. */
    static void checkPayPwd(JsonObject m, String pwd) {
        if (s(m, "payPwd").isEmpty()) {
            throw refuse("请先设置支付密码");
        }
        if (!s(m, "payPwd").equals(pwd)) {
            throw refuse("支付密码错误");
        }
    }

    // ---- wallet and points ----

    private static Object wallet(Req r) {
        double balance = d(r.me(), "balance");
        double pending = 0;
        for (JsonObject w : r.st.mine("withdrawals", r.mid())) {
            pending += s(w, "state").equals("0") ? d(w, "amount") : 0;
        }
        return obj("availableAmount", balance, "withdrawAmount", balance, "consumptionAmount", balance,
                "frozenAmount", money(pending), "totalAmount", money(balance + pending));
    }

    /** Changes the balance and writes a history row (type "1" income, "2" spending); refuses overdraft. */
    static void addBalance(State st, JsonObject m, double delta, String remark) {
        double after = money(d(m, "balance") + delta);
        if (after < 0) {
            throw refuse("余额不足");
        }
        m.addProperty("balance", after);
        st.insert("balanceLogs", "id", "memberId", l(m, "memberId"), "remark", remark,
                "type", delta >= 0 ? "1" : "2", "amount", money(Math.abs(delta)));
    }

    /** Changes the points and writes a points row (pointsType "1" gained, "2" spent); refuses overdraft. */
    static void addPoints(State st, JsonObject m, long delta, String remark) {
        if (l(m, "points") + delta < 0) {
            throw refuse("积分不足");
        }
        m.addProperty("points", l(m, "points") + delta);
        st.insert("pointsLogs", "pointsId", "memberId", l(m, "memberId"), "pointsType", delta >= 0 ? "1" : "2",
                "points", Math.abs(delta), "remark", remark);
    }

    private static Object withdraw(Req r) {
        double amount = r.money("amount");
        double min = d(r.st.settings, "withdrawMin");
        if (amount < min) {
            throw refuse("提现金额不能少于" + (long) min + "元");
        }
        String type = r.need("type");
        if (!type.matches("[12]")) {
            throw refuse("请选择提现方式");
        }
        String account = r.need("accountNo");
        addBalance(r.st, r.me(), -amount, "提现到" + (type.equals("1") ? "支付宝" : "微信") + " " + account);
        return obj("withdrawId", l(r.st.insert("withdrawals", "withdrawId", "memberId", r.mid(), "amount", money(amount),
                "type", type, "accountNo", account, "accountName", r.str("accountName"), "state", "0"), "withdrawId"));
    }

    private static Object pointsList(Req r) {
        String type = r.str("type");
        List<JsonObject> list = r.st.where("pointsLogs", p -> l(p, "memberId") == r.mid()
                && (!type.matches("[12]") || s(p, "pointsType").equals(type)));
        return r.page(newestFirst(list));
    }

    private static long rate(Req r) {
        return l(r.st.settings, "pointsPerYuan");
    }

    private static Object pointsToBalance(Req r) {
        long points = r.num("points");
        if (points <= 0 || points % rate(r) != 0) {
            throw refuse("兑换积分须为" + rate(r) + "的整数倍");
        }
        addPoints(r.st, r.me(), -points, "积分兑换余额");
        addBalance(r.st, r.me(), (double) points / rate(r), "积分兑换余额");
        return obj("points", l(r.me(), "points"), "availableAmount", d(r.me(), "balance"));
    }

    // ---- commission ----

    private static Object commissionCard(Req r) {
        JsonObject m = r.me();
        if (!s(m, "isCommiss").equals("0")) {
            throw refuse("您还不是分销会员");
        }
        String code = s(m, "inviteCode");
        return obj("total", r.st.where("members", x -> l(x, "invitedBy") == r.mid()).size(),
                "code", "/img/qr/" + code + ".png", "commLink", StubServer.base() + "/cowboy-api/invite.html?inviteCode=" + code,
                "inviteCode", code, "shareCart", "/img/poster/" + code + ".png");
    }

    private static Object joinCommission(Req r) {
        if (s(r.me(), "isCommiss").equals("0")) {
            throw refuse("您已是分销会员");
        }
        r.me().addProperty("isCommiss", "0");
        r.me().addProperty("commGradeName", "分销会员");
        return null;
    }

    private static Object subordinates(Req r) {
        List<JsonObject> direct = r.st.where("members", x -> l(x, "invitedBy") == r.mid());
        List<JsonObject> list = direct;
        if (r.str("type").equals("2")) {
            list = r.st.where("members", x -> direct.stream().anyMatch(d -> l(d, "memberId") == l(x, "invitedBy")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(list)) {
            long total = 0;
            for (JsonObject p : r.st.where("pointsLogs", p -> l(p, "memberId") == l(x, "memberId") && s(p, "pointsType").equals("1"))) {
                total += l(p, "points");
            }
            JsonObject o = pick(x, "memberAvatar", "memberName", "commGradeName", "createTime", "points");
            o.addProperty("totalPoints", total);
            out.add(o);
        }
        return r.page(out);
    }

    // ---- VIP card ----

    private static Object vipBySdk(Req r) {
        notVip(r);
        return Shop.sdkParams("VIP" + r.mid() + System.currentTimeMillis(), d(r.st.settings, "vipPrice"), r.str("payType"));
    }

    private static Object vipByBalance(Req r) {
        notVip(r);
        checkPayPwd(r.me(), r.str("payPwd"));
        addBalance(r.st, r.me(), -d(r.st.settings, "vipPrice"), "购买尊享会员");
        r.me().addProperty("vip", true);
        r.me().addProperty("gradeName", "VIP会员");
        note(r.st, r.mid(), "会员开通成功", "您已成为尊享VIP会员。");
        return null;
    }

    private static void notVip(Req r) {
        if (r.me().get("vip").getAsBoolean()) {
            throw refuse("您已是VIP会员");
        }
    }

    // ---- helpers ----

    private static JsonObject user(Req r, JsonObject m, String token) {
        JsonObject u = pick(m, "memberId", "memberName", "memberAvatar", "memberSex", "qqCode", "memberEmail",
                "memberMobile", "isCommiss", "gradeName");
        u.addProperty("token", token);
        u.addProperty("isSetPPwd", s(m, "payPwd").isEmpty() ? "1" : "0");
        return u;
    }

    private static String newToken(Req r, JsonObject m) {
        String token = State.randomHex(32);
        r.st.tokens.put(token, m);
        return token;
    }

    private static JsonObject byPhone(Req r, String phone) {
        List<JsonObject> found = r.st.where("members", m -> s(m, "memberMobile").equals(phone));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String phone(Req r, String key) {
        String phone = r.need(key);
        if (!phone.matches("\\d{6,15}")) {
            throw refuse("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(Req r, String key) {
        String pwd = r.need(key);
        if (pwd.length() < 6 || pwd.length() > 18) {
            throw refuse("请输入6-18位的密码");
        }
        return pwd;
    }

    private static String payPassword(Req r, String key) {
        String pwd = r.need(key);
        if (!pwd.matches("\\d{6}")) {
            throw refuse("支付密码须为6位数字");
        }
        return pwd;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject x) -> l(x, "createTime")).reversed());
        return list;
    }
}
