/*
 * Tests the goods detail screen against the stub server's seeded goods. It covers what the detail
 * shows, the rule dialog's spec and package choices with their stock checks, the cart, favourite
 * and coupon actions that need a member, sharing, store contact, and the information dialogs. Each
 * test opens the screen through open, which waits until both the goods bean and the adapter are
 * set. Taps that open dialogs go through click, which first lets time pass. Results are read from
 * views and toasts and, where the server holds them, fetched back through the controller with
 * fetch and cart.
 */
package com.calrovel.wmb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.GsonUtils;
import com.calrovel.utils.HashMapUtils;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartInfoBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.net.ChenBangHttp;
import com.calrovel.wmb.ui.activity.goods.GoodCommentActivity;
import com.calrovel.wmb.ui.activity.goods.GoodOrderActivity;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;
import com.calrovel.wmb.ui.activity.store.StoreDetailsActivity;
import com.calrovel.wmb.ui.dialog.CouponDialog;
import com.calrovel.wmb.ui.dialog.DisCompDialog;
import com.calrovel.wmb.ui.dialog.RuleDialog;
import com.calrovel.wmb.ui.dialog.ServiceDialog;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

/** Jobs D16–D24: the goods detail screen, its dialogs and the reviews screen, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest extends TestServer.AppTest {
    /**
     * Every field is read from the seed of goods 201, so a wrong field mapping shows up as a
     * mismatched text.
     */
    @Test
    public void showsGoodPricesStoreAndPromotions() throws Exception {
        GoodDetailActivity a = open("201");
        assertEquals("婴儿纸尿裤", text(a, R.id.tv_good_name));
        assertEquals("轻薄透气 夜用", text(a, R.id.tv_good_detail));
        assertEquals("89.0", text(a, R.id.tv_money));
        assertEquals("310人已购买", text(a, R.id.numer_buy));
        assertEquals("尺码:S 包装:单包", text(a, R.id.tv_specInfo));
        assertEquals("贝贝母婴生活馆", text(a, R.id.tv_store_name));
        assertEquals("满100减10", text(a, R.id.tv_fullReduction1));
        assertEquals("婴儿湿巾 80抽", text(a, R.id.tv_fullGiftGood));
        assertEquals("7天无理由退换", text(a, R.id.tv_service_detail));
        // The coupon flow layout must hold two children for this goods.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.afl_coupon)).getChildCount());
    }

    @Test
    public void serviceGoodFlashSaleAndShareLinkShowTheirPrices() throws Exception {
        // Goods 102 is a service goods, whose remaining amount has its own prefixed line in
        // tv_spare_money.
        GoodDetailActivity service = open("102");
        assertEquals("98.0", text(service, R.id.tv_money));
        assertEquals("到院再付：¥100.0", text(service, R.id.tv_spare_money));
        assertEquals("不可退", text(service, R.id.tv_service_detail));

        GoodDetailActivity sale = open("204");
        // Goods 204 is on flash sale. The activity block replaces the normal price block, the old
        // price carries a ¥ prefix, and tv_act_dd shows a count.
        assertEquals(View.VISIBLE, sale.findViewById(R.id.ll_act).getVisibility());
        assertEquals(View.GONE, sale.findViewById(R.id.ll_price).getVisibility());
        assertEquals("79.0", text(sale, R.id.tv_activiePrice));
        assertEquals("¥129.0", text(sale, R.id.tv_oldPrice));
        assertEquals("2", text(sale, R.id.tv_act_dd));

        // the link a share hands out, opened as a VIEW intent
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ChenBangHttp.HOST2 + "cowboy-api/share_goods.html?goodsId=302"));
        // Opened with only a VIEW URI and no goodsId extra, so the id must come from the link's
        // query.
        GoodDetailActivity linked = Robolectric.buildActivity(GoodDetailActivity.class, link).setup().get();
        TestServer.await(() -> linked.getGoodsBean() != null);
        assertEquals("维生素C泡腾片", text(linked, R.id.tv_good_name));
    }

    @Test
    public void showsReviewPreviewAndTheFullList() throws Exception {
        GoodDetailActivity a = open("201");
        // The count in the title and the preview list must both reflect the two seeded reviews.
        assertEquals("评价(2)", text(a, R.id.review_nm));
        RecyclerView preview = a.findViewById(R.id.rv_good_comment);
        assertEquals(2, preview.getAdapter().getItemCount());
        assertEquals("小李", text(preview.getChildAt(0), R.id.tv_comment_author));

        a.findViewById(R.id.ll_comment_more).performClick();
        // Robolectric only records the start, so the recorded intent is built into the real
        // activity here.
        GoodCommentActivity all = Robolectric.buildActivity(GoodCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestServer.await(() -> all.getAdapter() != null);
        RecyclerView list = all.findViewById(R.id.rv_goodComments);
        // Idling lets the RecyclerView lay out; before that, getChildAt returns null.
        shadowMainLooper().idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View older = list.getChildAt(1);
        assertEquals("很薄很透气，宝宝用着不红屁股。", text(older, R.id.tv_comment_context));
        assertEquals(2, ((RecyclerView) older.findViewById(R.id.rv_commentImgs)).getAdapter().getItemCount());
        assertEquals(View.GONE, all.findViewById(R.id.layout_null).getVisibility());

        // Goods 302 has no reviews, so the empty layout must become visible.
        Intent none = new Intent().putExtra("goodsId", "302");
        GoodCommentActivity empty = Robolectric.buildActivity(GoodCommentActivity.class, none).setup().get();
        TestServer.await(() -> empty.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingSpecsChecksStockBeforeBuying() throws Exception {
        GoodDetailActivity a = open("201");
        click(a.findViewById(R.id.ll_rule));
        // getLatestDialog returns the dialog this click opened; the type check guards against
        // reading a stale one.
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof RuleDialog);
        assertEquals("¥89.0", text(rule, R.id.tv_good_money));

        // Size M of the default package is out of stock in the seed. The stock check shows the
        // none label and hides the buy button, while the screen's spec line already follows the
        // choice.
        tap(rule, R.id.ssv_rules, "M");
        TestServer.await(() -> rule.findViewById(R.id.tv_good_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rule.findViewById(R.id.tv_buying).getVisibility());
        assertEquals("尺码:M 包装:单包", text(a, R.id.tv_specInfo));
        // another size stays open to choose after a size was tapped
        assertTrue(chip(rule, R.id.ssv_rules, "L").isEnabled());

        // Switching the package to 箱装 reaches an in-stock spec. Its price of ¥329.0 updates both
        // the dialog and the screen.
        tap(rule, R.id.ssv_rules, "箱装");
        TestServer.await(() -> rule.findViewById(R.id.tv_buying).getVisibility() == View.VISIBLE);
        assertEquals("¥329.0", text(rule, R.id.tv_good_money));
        assertEquals("329.0", text(a, R.id.tv_money));
        // One tap on tv_add_good raises the quantity from 1 to 2, which is read back as buyNum.
        click(rule.findViewById(R.id.tv_add_good));
        click(rule.findViewById(R.id.tv_buying));
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The chosen spec's id travels as a string extra and the quantity as an int.
        assertEquals("2014", buy.getStringExtra("buySpecId"));
        assertEquals(2, buy.getIntExtra("buyNum", 0));
    }

    @Test
    public void aPackageFixesItsSpecAndPrice() throws Exception {
        GoodDetailActivity a = open("201");
        // Opened from the buy button, the same dialog's confirm button starts a purchase that
        // carries the spec and package ids.
        click(a.findViewById(R.id.rtv_buy));
        Dialog rule = ShadowDialog.getLatestDialog();
        tap(rule, R.id.psv_packs, "纸尿裤+湿巾组合");
        assertEquals("¥105.0", text(rule, R.id.tv_good_money));
        // A package fixes the spec, so the spec chooser hides and the price becomes the package's
        // ¥105.0.
        assertEquals(View.GONE, rule.findViewById(R.id.ssv_rules).getVisibility());
        click(rule.findViewById(R.id.tv_rule_confim));
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals("2011", buy.getStringExtra("buySpecId"));
        assertEquals("31", buy.getStringExtra("packId"));
    }

    @Test
    public void goingBackToTheDefaultPackageShowsTheButtonsAgain() throws Exception {
        GoodDetailActivity a = open("201");
        click(a.findViewById(R.id.ll_rule));
        Dialog rule = ShadowDialog.getLatestDialog();
        tap(rule, R.id.ssv_rules, "箱装");
        // drain rather than await: the stock check is finished once no request is left, with no
        // view to poll.
        TestServer.drain();
        assertEquals(View.VISIBLE, rule.findViewById(R.id.tv_buying).getVisibility());
        // the package is made of another spec (S 单包): the buttons hide
        tap(rule, R.id.psv_packs, "纸尿裤+湿巾组合");
        assertEquals(View.GONE, rule.findViewById(R.id.tv_buying).getVisibility());

        // Returning to 官方套餐 must, once its stock reply lands, show both buttons again and keep the
        // none label hidden.
        tap(rule, R.id.psv_packs, "官方套餐");
        TestServer.drain();
        assertEquals(View.VISIBLE, rule.findViewById(R.id.tv_buying).getVisibility());
        assertEquals(View.VISIBLE, rule.findViewById(R.id.tv_add_cart).getVisibility());
        assertEquals(View.GONE, rule.findViewById(R.id.tv_good_none).getVisibility());
    }

    @Test
    public void addsTheChosenSpecAndQuantityToTheCart() throws Exception {
        // Logged in first, because adding to the cart needs a member.
        LoginHelper.logIn();
        GoodDetailActivity a = open("201");
        click(a.findViewById(R.id.rtv_to_shopping));
        Dialog rule = ShadowDialog.getLatestDialog();
        click(rule.findViewById(R.id.tv_add_good));
        click(rule.findViewById(R.id.tv_add_good));
        click(rule.findViewById(R.id.tv_rule_confim));
        TestServer.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the dialog.
        assertFalse(rule.isShowing());

        // Goods 302 adds without a dialog, at spec id 0 and quantity 1. Only a rise in the toast
        // count marks its reply.
        GoodDetailActivity plain = open("302");
        int toasts = ShadowToast.shownToastCount();
        click(plain.findViewById(R.id.rtv_to_shopping));
        TestServer.await(() -> ShadowToast.shownToastCount() > toasts);
        List<String> cart = cart(plain);
        assertTrue(cart.toString(), cart.contains("201/2011 x3") && cart.contains("302/0 x1"));
    }

    @Test
    public void cartRefusesGuestsAndWhatIsOutOfStock() throws Exception {
        // memberTaps has already checked that the guest tap led to login. The member's tap on
        // goods 203 is then refused by the stock check.
        GoodDetailActivity a = memberTaps("203", R.id.rtv_to_shopping);
        TestServer.await(() -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()));

        click(open("201").findViewById(R.id.rtv_to_shopping));
        Dialog rule = ShadowDialog.getLatestDialog();
        // The out-of-stock M spec is refused inside the dialog. The cart therefore keeps only the
        // seeded 404 item.
        tap(rule, R.id.ssv_rules, "M");
        TestServer.await(() -> rule.findViewById(R.id.tv_good_none).getVisibility() == View.VISIBLE);
        click(rule.findViewById(R.id.tv_rule_confim));
        assertEquals("库存不足，加入失败", ShadowToast.getTextOfLatestToast());
        assertEquals("[404/0 x1]", cart(a).toString());
    }

    @Test
    public void favouritesTheGoodOnce() throws Exception {
        LoginHelper.logIn();
        GoodDetailActivity a = open("302");
        // Opens the popup, taps its favourite entry, and reads the result back from the member's
        // favourites list.
        menu(a, R.id.tv_isGood);
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String collects = fetch(a, (l, r) -> ChenBangControllor.getInstance().findGoodsCollect(page(), l, r));
        assertTrue(collects, collects.contains("\"goodsId\":302"));

        // A second favourite of the same goods is refused with the server's message rather than
        // added twice.
        menu(a, R.id.tv_isGood);
        TestServer.await(() -> "您已收藏过该商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimsTheOfferedCouponOnce() throws Exception {
        // memberTaps first proves that a guest is sent to log in, then opens the coupon dialog as
        // a member.
        GoodDetailActivity a = memberTaps("201", R.id.rl_coupon);
        Dialog coupons = ShadowDialog.getLatestDialog();
        assertTrue(coupons instanceof CouponDialog);
        RecyclerView rows = coupons.findViewById(R.id.rv_good_dialog);
        shadowMainLooper().idle();
        // Rows are found by their limit text rather than by position.
        View fresh = row(rows, "300");
        fresh.findViewById(R.id.tv_coupon_btn).performClick();
        // The button shows its claimed label at once, before the server has replied.
        assertEquals("已领取", text(fresh, R.id.tv_coupon_btn));
        HashMap<String, String> valid = new HashMap<>();
        valid.put("state", "0");
        String mine = "";
        // The claim reply arrives in the background, so the member's valid coupons are fetched up
        // to 50 times until coupon 2 appears. The trailing comma keeps id 2 from matching 20 or
        // 21.
        for (int i = 0; i < 50 && !mine.contains("\"couponId\":2,"); i++) {
            mine = fetch(a, (l, r) -> ChenBangControllor.getInstance().getCoupons(HashMapUtils.getHashMap(valid), l, r));
        }
        assertTrue(mine, mine.contains("\"couponId\":2,"));

        // The server refuses a coupon the member already holds with its own message.
        row(rows, "99").findViewById(R.id.tv_coupon_btn).performClick();
        TestServer.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharesTheGoodLink() throws Exception {
        GoodDetailActivity a = open("201");
        menu(a, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // Tapping tv_share_wx starts a chooser wrapping a SEND intent with the goods name and a
        // text ending in the share URL, and the dialog closes.
        share.findViewById(R.id.tv_share_wx).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("婴儿纸尿裤", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ChenBangHttp.HOST2 + "cowboy-api/share_goods.html?goodsId=201"));
        assertFalse(share.isShowing());
    }

    @Test
    public void contactsAndOpensTheStore() throws Exception {
        GoodDetailActivity a = open("201");
        a.findViewById(R.id.tv_store_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI must carry a number after tel:.
        assertTrue(dial.getData().toString().startsWith("tel:") && dial.getData().toString().length() > 4);

        a.findViewById(R.id.tv_store_online).performClick();
        // No suitable app is installed under Robolectric, so the online contact only shows a
        // toast.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_store).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        // The store id is passed as a string extra; here it is the seed's store 2.
        assertEquals("2", store.getStringExtra("storeId"));
    }

    @Test
    public void showsPromotionsServiceTermsAndPointsRule() throws Exception {
        GoodDetailActivity a = open("201");
        click(a.findViewById(R.id.rl_discomp));
        Dialog promotions = ShadowDialog.getLatestDialog();
        assertTrue(promotions instanceof DisCompDialog);
        // From the seed, the promotions dialog holds two rows in its first list and one in its
        // second.
        assertEquals(2, ((RecyclerView) promotions.findViewById(R.id.rv_good_dialog)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) promotions.findViewById(R.id.rv_good_dialog2)).getAdapter().getItemCount());

        click(a.findViewById(R.id.ll_service));
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceDialog);
        assertEquals("7天无理由退换", text(service, R.id.tv_service_title));

        // The points rule opens the shared web screen on a type=0 page under HOST2.
        a.findViewById(R.id.tv_integral).performClick();
        Intent rule = shadowOf(a).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals(ChenBangHttp.HOST2 + "cowboy-api/commission.html?type=0", rule.getStringExtra("url"));
    }

    @Test
    public void promotionsAndSpecTappedBeforeTheDetailArrivesDoNotCrash() throws Exception {
        Intent intent = new Intent().putExtra("goodsId", "201");
        // started up to resumed; its window shows (and the looper runs) only after the taps
        ActivityController<GoodDetailActivity> c = Robolectric.buildActivity(GoodDetailActivity.class, intent)
                .create().start().postCreate(null).resume();
        GoodDetailActivity a = c.get();
        // No detail has arrived yet, so the taps below meet a null goods bean and must not throw.
        assertNull(a.getGoodsBean());
        a.findViewById(R.id.rl_discomp).performClick();
        a.findViewById(R.id.ll_rule).performClick();

        // visible lets the looper run, so the pending detail request is answered.
        c.visible();
        TestServer.await(() -> a.getGoodsBean() != null && a.getAdapter() != null);
        assertEquals("婴儿纸尿裤", text(a, R.id.tv_good_name));
        // After the early taps, a normal tap must still open a RuleDialog showing the price.
        click(a.findViewById(R.id.ll_rule));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof RuleDialog);
        assertEquals("¥89.0", text(rule, R.id.tv_good_money));
    }

    /**
     * Waits for both the goods bean and the adapter because the tests read views filled from each.
     * It fails after ten seconds.
     */
    private static GoodDetailActivity open(String goodsId) throws InterruptedException {
        Intent intent = new Intent().putExtra("goodsId", goodsId);
        GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        TestServer.await(() -> a.getGoodsBean() != null && a.getAdapter() != null);
        return a;
    }

    /** A guest's tap on this button opens the login screen; a member's tap (logged in now) acts. */
    private static GoodDetailActivity memberTaps(String goodsId, int button) throws InterruptedException {
        GoodDetailActivity guest = open(goodsId);
        click(guest.findViewById(button));
        // Robolectric records the started login screen rather than showing it, so only its class
        // is checked.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        LoginHelper.logIn();
        // The member acts on a freshly opened screen; the guest's screen is left as it was.
        GoodDetailActivity member = open(goodsId);
        click(member.findViewById(button));
        return member;
    }

    /** Clicks after the repeat-tap window of ClickedUtils has passed. */
    private static void click(View v) {
        // Idling before the tap advances the looper clock. Idling after it runs what the tap
        // posted, such as showing a dialog.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        v.performClick();
        shadowMainLooper().idle();
    }

    /** Opens the "more" popup of the detail screen and taps one of its entries. */
    private static void menu(GoodDetailActivity a, int entry) {
        click(a.findViewById(R.id.iv_good_dialog));
        // The latest popup is the one the tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        shadowMainLooper().idle();
    }

    /** Taps the chip with this text in one of the rule dialog's choice views. */
    private static void tap(Dialog rule, int choices, String name) {
        click(chip(rule, choices, name));
    }

    /** The chip with this text in one of the rule dialog's choice views. */
    private static View chip(Dialog rule, int choices, String name) {
        ArrayList<View> found = new ArrayList<>();
        rule.findViewById(choices).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any chip containing the text. Requiring exactly one match
        // keeps a name that is part of another chip's text from tapping the wrong chip.
        assertEquals(name, 1, found.size());
        return found.get(0);
    }

    /** The coupon row whose limit reads 满{limit}可使用. */
    private static View row(RecyclerView rows, String limit) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches the whole text; for example, limit 300 needs 满300可使用.
            if (text(rows.getChildAt(i), R.id.tv_coupon_title).equals("满" + limit + "可使用")) {
                return rows.getChildAt(i);
            }
        }
        // Thrown when no row matches, which includes a list that has not yet laid out.
        throw new AssertionError("no coupon row 满" + limit);
    }

    /** The member's cart on the server, a "goodsId/goodsSpecId xNum" line per item. */
    private static List<String> cart(Activity a) throws InterruptedException {
        // The cart request takes an empty map passed through HashMapUtils.
        String data = fetch(a, (l, r) -> ChenBangControllor.getInstance().getCartList(HashMapUtils.getHashMap(new HashMap<>()), l, r));
        List<String> lines = new ArrayList<>();
        for (CartInfoBean store : GsonUtils.GsonToList(data, new TypeToken<List<CartInfoBean>>() {
        })) {
            for (CartBean item : store.getCarts()) {
                // For example, goods 302 with no spec and one unit gives 302/0 x1.
                lines.add(item.getGoodsId() + "/" + item.getGoodsSpecId() + " x" + item.getGoodsNum());
            }
        }
        return lines;
    }

    private static HashMap<String, String> page() {
        HashMap<String, String> map = new HashMap<>();
        // The first page of ten rows, which is enough for the single favourite this test looks
        // for.
        map.put("page", "1");
        map.put("rows", "10");
        return HashMapUtils.getHashMap(map);
    }

    /** What one controller call answered (its data, or its error message). */
    private static String fetch(Activity a, BiConsumer<Activity, OnBaseDataListener<String>> call) throws InterruptedException {
        // A one-element array lets the anonymous listener set the reply from inside.
        String[] reply = new String[1];
        call.accept(a, new OnBaseDataListener<String>() {
            @Override
            public void onNewData(String data) {
                reply[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                // Errors come back as text too, so a caller's contains check fails with the
                // message shown.
                reply[0] = "error " + code + ": " + msg;
            }
        });
        // Waits until either callback has set the reply, for ten seconds at most.
        TestServer.await(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Casts to TextView, so the id must name one.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
