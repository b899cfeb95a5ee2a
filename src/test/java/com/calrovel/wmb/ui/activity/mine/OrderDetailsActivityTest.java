/*
 * Opens the order detail screen for seeded and freshly placed orders and checks the fields and
 * buttons it shows for each state. The tests then press those buttons: pay, cancel, delete,
 * confirm receipt, after-sales. The resulting Intent, confirmation dialog, toast or server state
 * must match. One test changes the order on the server behind the open screen and expects the
 * server's refusal to be shown.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.toast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.goods.PayMoneyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 73, 74 and 76: an order's detail; paying or cancelling an unpaid order; deleting a closed one. */
public class OrderDetailsActivityTest extends MyOrdersActivitySupport {
    /**
     * The id goes in as a String, and "OrderFragment" as the tag of the screen it was opened from,
     * matching what the list passes.
     */
    private static OrderDetailsActivity detail(Object orderId) {
        return start(OrderDetailsActivity.class, extras("orderId", "" + orderId, "tag", "OrderFragment"));
    }

    @Test
    public void showsAShippedGoodsOrderAndAServiceOrder() throws Exception {
        OrderDetailsActivity a = detail(1);
        // The heading lives in order_dvone. Waiting for it ensures the detail fetch has finished
        // before the other fields are read.
        awaitText(a.findViewById(R.id.order_dvone), "订单已发货");
        assertEquals("张三", text(a, R.id.tv_order_user));
        assertEquals("福华三路 100 号", text(a, R.id.tv_order_address));
        assertEquals("订单编号：202401010900000001", text(a, R.id.tv_orderSn));
        // Price is shown without currency sign or padding: 45.8, not 45.80.
        assertEquals("45.8", text(a, R.id.tv_orders_price));
        assertEquals("确认收货", text(a, R.id.tv_orders_confirm));
        assertTrue(texts(a.findViewById(R.id.rv_order_detail_goods)).containsAll(asList("婴儿湿巾 80抽", "申请售后")));

        // Seeded order 2 is a service order. It shows a reservation code and booker, hides the
        // address block and offers no confirm button.
        OrderDetailsActivity service = detail(2);
        awaitText(service.findViewById(R.id.tv_order_state), "待消费");
        assertEquals("预约码：83920461", text(service, R.id.tv_recerveCode));
        assertEquals("预约人：张小明", text(service, R.id.tv_nameZh));
        assertEquals(View.GONE, service.findViewById(R.id.fl_address).getVisibility());
        assertEquals(View.GONE, service.findViewById(R.id.tv_orders_confirm).getVisibility());
    }

    @Test
    public void aCompletedUnratedOrderOffersAfterSalesPerItem() throws Exception {
        OrderDetailsActivity a = detail(3);
        // Seeded order 3 is completed but unrated, so the main button reads "评价". Its goods rows
        // still offer after-sales.
        awaitText(a.findViewById(R.id.tv_orders_confirm), "评价");
        View goods = a.findViewById(R.id.rv_order_detail_goods);
        awaitText(goods, "复合维生素片");
        // The list of texts is the failure message, so a miss shows what the rows actually held.
        assertTrue(texts(goods).toString(), texts(goods).contains("申请售后"));
        awaitText(goods, "申请售后").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseRefundMoneyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paysOrCancelsAnUnpaidOrder() throws Exception {
        // A fresh unpaid order is placed, so the screen shows pay and cancel.
        JSONObject placed = placeOrder();
        OrderDetailsActivity a = detail(placed.getLong("orderId"));
        awaitText(a.findViewById(R.id.tv_orders_confirm), "付款").performClick();
        // The unpaid order card is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_wait_pay).getVisibility());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(placed.getString("orderSn"), pay.getStringExtra("orderSn"));
        // The amount travels as a String extra "money" and is parsed back; 0.001 absorbs float
        // rounding.
        assertEquals(placed.getDouble("orderAmount"), Double.parseDouble(pay.getStringExtra("money")), 0.001);

        // The same view serves as the cancel button now and the delete button after closing. Its
        // text is checked below.
        a.findViewById(R.id.tv_orders_cancle).performClick();
        assertEquals("确定取消订单？", confirm());
        awaitText(a.findViewById(R.id.tv_order_state), "已关闭");
        assertEquals("删除订单", text(a, R.id.tv_orders_cancle));
        // Cancelling sets the server state to "0", the state deletesAClosedOrder also creates
        // directly.
        assertEquals("0", order(placed.getLong("orderId")).getString("orderState"));
    }

    @Test
    public void deletesAClosedOrder() throws Exception {
        long id = placeOrder().getLong("orderId");
        // The order is closed straight through the server rather than the UI, so this test covers
        // only deletion.
        ask(ChenBangControllor.getInstance()::updateOrderState, "orderId", "" + id, "orderState", "0");
        OrderDetailsActivity a = detail(id);
        awaitText(a.findViewById(R.id.tv_orders_cancle), "删除订单").performClick();
        assertEquals("确定删除订单？", confirm());
        // The screen finishes after a successful delete, and its toast is read only after that.
        TestServer.await(a::isFinishing);
        assertEquals("删除成功", toast());
        // Only the first 10 orders of the status "0" list are checked. That covers this test's few
        // orders.
        JSONArray all = new JSONArray(ask(ChenBangControllor.getInstance()::myOrderList, "status", "0", "page", "1", "rows", "10"));
        for (int i = 0; i < all.length(); i++) {
            assertNotEquals(id, all.getJSONObject(i).getLong("orderId"));
        }
    }

    @Test
    public void showsTheRefusalWhenTheOrderWasPaidMeanwhile() throws Exception {
        JSONObject placed = placeOrder();
        OrderDetailsActivity a = detail(placed.getLong("orderId"));
        TextView cancel = awaitText(a.findViewById(R.id.tv_orders_cancle), "取消订单");
        // The order is paid with the balance behind the open screen, which still shows "取消订单". The
        // cancel then reaches the server with an outdated state.
        ask(ChenBangControllor.getInstance()::balancePay, "orderSn", placed.getString("orderSn"), "payPwd", "123456");
        // Earlier toasts are cleared so that the wait below ends only on the refusal.
        ShadowToast.reset();
        cancel.performClick();
        confirm();
        TestServer.await(() -> toast() != null);
        assertEquals("当前订单状态不能进行此操作", toast());
        // The refused cancel leaves the order in state "2", where the balance payment put it.
        assertEquals("2", order(placed.getLong("orderId")).getString("orderState"));
    }
}
