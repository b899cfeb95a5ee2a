/*
 * Walks the after-sales path for seeded order 1: detail, the after-sales entry, then the
 * refund-only form. There it fills in a reason from the picker dialog, an amount and a message.
 * After submitting, it reads the created refund back from the server. Further tests cover the
 * goods chooser, which must hold at least one ticked good. They also check that an amount over the
 * order total is refused with a toast and no navigation.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 79: asking for a refund of a shipped order, with a reason. */
public class RefundMoneyActivityTest extends MyOrdersActivitySupport {
    /** Order 1's detail, "申请售后" on its goods, then "仅退款": the refund form with the reasons loaded. */
    private static RefundMoneyActivity refundForm() throws Exception {
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, extras("orderId", "1", "tag", "OrderFragment"));
        awaitText(detail.findViewById(R.id.rv_order_detail_goods), "申请售后").performClick();
        // follow consumes the Intent the click started, so each step opens exactly the screen the
        // previous one launched.
        ChooseRefundMoneyActivity choose = (ChooseRefundMoneyActivity) follow(detail);
        assertEquals("婴儿湿巾 80抽", text(choose, R.id.tv_refund_goodName));
        choose.findViewById(R.id.ll_refund_money).performClick();
        RefundMoneyActivity a = (RefundMoneyActivity) follow(choose);
        assertEquals("仅退款", text(a, R.id.layout_title));
        // The reason list loads asynchronously. Waiting for all four means the picker dialog will
        // have rows to show.
        TestServer.await(() -> a.getReasons().size() == 4);
        return a;
    }

    @Test
    public void asksForARefundWithAReason() throws Exception {
        RefundMoneyActivity a = refundForm();
        // The limit is the order total including shipping, written with two decimals here but one
        // for the postage.
        assertEquals("最多¥45.80，含发货邮费¥6.0", text(a, R.id.tv_refund_money_description));
        a.findViewById(R.id.ll_refundReason).performClick();
        // The reason picker is a dialog, so its rows are searched under the dialog window's decor
        // view, not the activity's.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        awaitText(picker, "不想要了").performClick();
        awaitText(picker, "确定").performClick();
        assertEquals("不想要了", text(a, R.id.tv_refund_reason));
        type(a, R.id.et_refund_money, "10");
        type(a, R.id.ev_refund_reason, "买多了");

        a.findViewById(R.id.tv_refund_confirm).performClick();
        // peek leaves the Intent queued, so the wait does not consume it before
        // getNextStartedActivity reads it.
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        // The refundId extra on the result Intent is used to read the saved refund from the
        // server.
        JSONObject refund = new JSONObject(ask(ChenBangControllor.getInstance()::getAfterSaleInfo, "refundId", result.getStringExtra("refundId")));
        assertEquals("不想要了", refund.getString("reasonInfo"));
        assertEquals("买多了", refund.getString("buyerMessage"));
        assertEquals(10.0, refund.getDouble("refundAmount"), 0.001);
        // A newly submitted refund has refundState 1, the state the cancel in
        // RefundResultActivityTest later changes to 0.
        assertEquals(1, refund.getInt("refundState"));
    }

    @Test
    public void choosesTheGoodsAndShowsARefusedAmount() throws Exception {
        RefundMoneyActivity a = refundForm();
        a.findViewById(R.id.ll_refund_goods).performClick();
        ChooseRefundGoodAcrivity goods = (ChooseRefundGoodAcrivity) follow(a);
        // Confirming with nothing ticked is refused locally with a toast.
        assertEquals("您未选择商品", clickForToast(goods, R.id.tv_choose_refund_good_confirm));
        clickRow(goods.findViewById(R.id.rv_choose_refund_goods), "婴儿湿巾 80抽");
        goods.findViewById(R.id.tv_choose_refund_good_confirm).performClick();
        assertEquals("婴儿湿巾 80抽", text(a, R.id.tv_choose_refund_goods));

        type(a, R.id.et_refund_money, "99");
        // 99 is over the 45.8 order total, so the form refuses with a toast and starts nothing.
        assertEquals("退款金额须大于0且不超过订单金额 ¥45.8", clickForToast(a, R.id.tv_refund_confirm));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aGoodCheckedThenUncheckedIsNotChosen() throws Exception {
        RefundMoneyActivity a = refundForm();
        a.findViewById(R.id.ll_refund_goods).performClick();
        ChooseRefundGoodAcrivity goods = (ChooseRefundGoodAcrivity) follow(a);
        clickRow(goods.findViewById(R.id.rv_choose_refund_goods), "婴儿湿巾 80抽");
        // A second click on the same row unticks it, so the confirm again finds no goods.
        clickRow(goods.findViewById(R.id.rv_choose_refund_goods), "婴儿湿巾 80抽");
        assertEquals("您未选择商品", clickForToast(goods, R.id.tv_choose_refund_good_confirm));
    }
}
