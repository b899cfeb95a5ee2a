// Replacement of the app's REST server (ChenBangHttp.ROOT and the VIP host), for tests and the local start.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.State.l;
import static stubserver.State.s;

/**
 * The small H5 pages the app opens in its WebViews: goods detail / purchase notice, goods share,
 * commission and points rules, help centre, help topic, article, invite and the merchant login.
 */
final class Pages {
    private Pages() {
    }

    /** The page for a path (only its last segment counts), or null when there is none. */
    static String page(String path, Map<String, String> q) {
        State st = State.get();
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "goodsInfo.html": {
                JsonObject g = st.find("goods", "goodsId", State.parseLong(q.getOrDefault("goodsId", ""), -1));
                boolean notice = "2".equals(q.get("type"));
                return g == null ? html("商品不存在", "<p>商品不存在</p>")
                        : html(s(g, "goodsName"), "<h1>" + esc(s(g, "goodsName")) + "</h1><p>"
                        + esc(notice ? s(g, "notice") : s(g, "body")) + "</p>");
            }
            case "share_goods.html": {
                JsonObject g = st.find("goods", "goodsId", State.parseLong(q.getOrDefault("goodsId", ""), -1));
                return g == null ? html("商品不存在", "<p>商品不存在</p>")
                        : html(s(g, "goodsName"), "<h1>" + esc(s(g, "goodsName")) + "</h1><img src=\"" + StubServer.base()
                        + s(g, "goodsImage") + "\"><p>¥" + Catalog.line(g, 0, 0, 1).store + "</p><p>"
                        + esc(s(g, "goodsSubtitle")) + "</p>");
            }
            case "commission.html":
                return "2".equals(q.get("type"))
                        ? html("分销说明", "<h1>分销说明</h1><p>加入分销后可获得专属邀请码，好友通过邀请注册即成为您的下级。</p>")
                        : html("积分规则", "<h1>积分规则</h1><p>购物可获得商品标注的积分，" + l(st.settings, "pointsPerYuan")
                        + " 积分可兑换 1 元余额。</p>");
            case "help-center.html":
                return html("帮助中心", "<h1>帮助中心</h1><ul><li><a href=\"help.html?helpLabelId=1\">如何下单</a></li>"
                        + "<li><a href=\"help.html?helpLabelId=2\">如何退款</a></li></ul>");
            case "help.html":
                return html("帮助", "2".equals(q.get("helpLabelId"))
                        ? "<h1>如何退款</h1><p>在订单详情中选择商品，申请退款或退货，商家处理后原路退回。</p>"
                        : "<h1>如何下单</h1><p>选择商品规格与数量，加入购物车或立即购买，确认地址后支付。</p>");
            case "article.html": {
                JsonObject a = st.find("articles", "articleId", State.parseLong(q.getOrDefault("articleId", ""), -1));
                return a == null ? html("文章不存在", "<p>文章不存在</p>")
                        : html(s(a, "articleTitle"), "<h1>" + esc(s(a, "articleTitle")) + "</h1><p>" + esc(s(a, "articleAuthor"))
                        + "</p><p>" + esc(s(a, "content")) + "</p>");
            }
            case "invite.html":
                return html("邀请注册", "<h1>邀请您注册</h1><p>邀请码：" + esc(q.getOrDefault("inviteCode", "")) + "</p>");
            case "login.html":
                return html("商家登录", "<h1>商家登录</h1><form><input name=\"account\"><input name=\"password\" type=\"password\">"
                        + "<button>登录</button></form>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
