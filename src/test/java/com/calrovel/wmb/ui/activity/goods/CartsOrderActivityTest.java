/*
 * Tests checkout from a logged-in cart using the CartsOrderScreens helpers. Goods are added
 * through the server, and CartsOrderActivity is built from a checkout intent. The tests read the
 * store rows, per-store freight and coupons, and the grand total, then submit and inspect the
 * unpaid orders the server holds. Service goods need a reservation person, given by posting a
 * family-member event as the family screen would, and a time slot from a dialog. open() sets the
 * controller and order fields that every helper reads, so each test calls it first.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.addToCart;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.await;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.cart;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.checkout;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.dialog;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.familyMember;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.orders;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.row;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.base.RefreshListener;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartFamilyBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartsOrderActivityTest extends LoginHelper.LoggedIn {
    /**
     * The controller is kept so pickPerson can pause and resume the activity, imitating a return
     * from another screen.
     */
    private ActivityController<CartsOrderActivity> controller;
    private CartsOrderActivity order;

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(CartsOrderActivity.class, checkout()).setup();
        order = controller.get();
    }

    /**
     * The grand total is read as shown text, such as "159.50", so comparisons are exact string
     * matches.
     */
    private String total() {
        return text(order.getWindow().getDecorView(), R.id.tv_orders_money);
    }

    /** The order row of a store and goods type. */
    private View store(int storeId) {
        RecyclerView stores = order.findViewById(R.id.rv_goods_order);
        // Store rows follow the order of getStoreList. The index of the matching id is used as the
        // row position, so stores are found by id rather than by a fixed position.
        for (int i = 0; i < order.getStoreList().size(); i++) {
            if (order.getStoreList().get(i).getId() == storeId) {
                return row(stores, i);
            }
        }
        // A store missing from the list fails the test at once instead of returning null.
        throw new AssertionError("store " + storeId + " not shown");
    }

    /** As the family screen does: the member's family member 1 for a cart line, then back on this screen. */
    private void pickPerson(CartBean line) throws InterruptedException {
        // The time slots must have arrived before the person is delivered, because the time dialog
        // that follows is read straight after.
        await(() -> order.getTimeList() != null);
        CartFamilyBean person = new CartFamilyBean();
        person.setCartBean(line);
        person.setFamilyBean(familyMember());
        // The event is posted under the "CartsOrderActivity" key. The pause and resume then play
        // out the screen coming back into view, which opens the time dialog.
        RefreshListener.onNotity("CartsOrderActivity", person);
        controller.pause().resume();
    }

    @Test
    public void checkoutShowsAmountsFreightAndCouponAndSubmitsTheOrdersForPayment() throws Exception {
        // addToCart takes pairs of goods id and count: here 5 of goods 202 and 1 of goods 401.
        addToCart("202", "5", "401", "1");
        open();
        await(() -> !text(order.getWindow().getDecorView(), R.id.tv_default_user_orders).isEmpty());
        assertEquals("张三", text(order.getWindow().getDecorView(), R.id.tv_default_user_orders));
        // store 2: 5 x 19.90 with free freight; store 4 in another city: 45.00 + 15.00 freight
        await(() -> "159.50".equals(total()));
        assertEquals("15.0", text(store(4), R.id.tv_goodType_freight));
        // The coupon label fills separately from the totals, so it is awaited on its own.
        await(() -> text(store(2), R.id.tv_coupon_good).equals("1个红包可用"));

        store(2).findViewById(R.id.ll_select_coupon).performClick();
        Dialog coupons = dialog();
        // Picking the first coupon applies it. 99.50 meets the 99.0 threshold, so 10.0 comes off
        // and the total drops from 159.50 to 149.50.
        row(coupons.findViewById(R.id.rv_good_dialog), 0).performClick();
        await(() -> "149.50".equals(total()));
        assertEquals("满99.0减10.0", text(store(2), R.id.tv_coupon_good));

        // Confirming submits one order per store. The screen then finishes and starts payment with
        // the combined amount.
        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        await(() -> order.isFinishing());
        Intent pay = started(order);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("149.50", pay.getStringExtra("money"));
        JSONArray unpaid = orders("1");
        assertEquals(2, unpaid.length());
        // The two unpaid orders split the amount by store, 89.50 + 60.00, and must sum to the
        // 149.50 sent to payment.
        assertEquals(149.5, unpaid.getJSONObject(0).getDouble("orderAmount") + unpaid.getJSONObject(1).getDouble("orderAmount"), 0.001);
        assertEquals(1, cart().size());
    }

    @Test
    public void aServiceLineTakesAReservationPersonAndTimeSlot() throws Exception {
        addToCart("102", "1");
        open();
        View line = row(store(1).findViewById(R.id.rv_good_list), 0);
        // The add-reservation icon starts MyFamilyActivity with tag 2 and the cart line as a
        // serializable extra. pickPerson hands that line back.
        line.findViewById(R.id.iv_add_reserveTime).performClick();
        Intent family = started(order);
        assertEquals(MyFamilyActivity.class.getName(), family.getComponent().getClassName());
        assertEquals(2, family.getIntExtra("tag", 0));

        pickPerson((CartBean) family.getSerializableExtra("cartBean"));
        Dialog times = dialog();
        // The first date's label is read from the dialog, so the expected strings do not depend on
        // the current date.
        String day = text(row(times.findViewById(R.id.rv_dates), 0), R.id.tv_date);
        // Time row 1 is picked, and the reserved text shows it as 10:00-11:00.
        row(times.findViewById(R.id.rv_times), 1).performClick();
        times.findViewById(R.id.tv_dialog_confirm).performClick();
        View reserved = row(row(store(1).findViewById(R.id.rv_good_list), 0).findViewById(R.id.rv_reserveMsg), 0);
        assertEquals("预约人：张小明", text(reserved, R.id.tv_people));
        assertEquals("预约时间：" + day + " 10:00-11:00", text(reserved, R.id.tv_time));

        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        await(() -> order.isFinishing());
        // The person and time are stored on the order's first goods line as nameZh and
        // reserveTime.
        JSONObject booked = orders("1").getJSONObject(0).getJSONArray("goodsVoList").getJSONObject(0);
        assertEquals("张小明", booked.getString("nameZh"));
        assertEquals(day + " 10:00-11:00", booked.getString("reserveTime"));
    }

    @Test
    public void aServiceOrderNeedsAPersonForEveryUnit() throws Exception {
        addToCart("102", "2");
        open();
        await(() -> order.getTimeList() != null);
        // Resetting the toast shadow clears earlier toasts, so the await sees only the toast from
        // this click.
        ShadowToast.reset();
        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择或补充预约人", ShadowToast.getTextOfLatestToast());

        View line = row(store(1).findViewById(R.id.rv_good_list), 0);
        line.findViewById(R.id.iv_add_reserveTime).performClick();
        pickPerson((CartBean) started(order).getSerializableExtra("cartBean"));
        // Only one person is given for two units, and the dialog is confirmed without choosing a
        // time. Submit still refuses, so no unpaid order exists afterwards.
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        ShadowToast.reset();
        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        assertEquals("请选择或补充预约人", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders("1").length());
    }

    @Test
    public void theSecondPersonsTimeDialogStartsOnTheFirstDateAgain() throws Exception {
        addToCart("102", "2");
        open();
        row(store(1).findViewById(R.id.rv_good_list), 0).findViewById(R.id.iv_add_reserveTime).performClick();
        pickPerson((CartBean) started(order).getSerializableExtra("cartBean"));
        Dialog first = dialog();
        String laterDay = text(row(first.findViewById(R.id.rv_dates), 1), R.id.tv_date);
        // The first person takes date row 1 and time row 1, which is later than the default first
        // date.
        row(first.findViewById(R.id.rv_dates), 1).performClick();
        row(first.findViewById(R.id.rv_times), 1).performClick();
        first.findViewById(R.id.tv_dialog_confirm).performClick();

        row(store(1).findViewById(R.id.rv_good_list), 0).findViewById(R.id.iv_add_reserveTime).performClick();
        pickPerson((CartBean) started(order).getSerializableExtra("cartBean"));
        Dialog second = dialog();
        // The second dialog's first date row is read as the expected day, showing that the date
        // chosen for the first person was not carried over.
        String firstDay = text(row(second.findViewById(R.id.rv_dates), 0), R.id.tv_date);
        row(second.findViewById(R.id.rv_times), 0).performClick();
        second.findViewById(R.id.tv_dialog_confirm).performClick();

        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        await(() -> order.isFinishing());
        JSONObject booked = orders("1").getJSONObject(0).getJSONArray("goodsVoList").getJSONObject(0);
        // Both slots are joined with "、" in the order they were picked: the later day's
        // 10:00-11:00, then the first day's 09:00-10:00.
        assertEquals(laterDay + " 10:00-11:00、" + firstDay + " 09:00-10:00", booked.getString("reserveTime"));
    }

    @Test
    public void theTotalTakesOffTheCouponsOfEveryStore() throws Exception {
        // Coupon 4 is added to the member through the controller before checkout, so store 1 also
        // has a usable coupon.
        ask(ChenBangControllor.getInstance()::addMyCoupon, "couponId", "4");
        addToCart("202", "5", "102", "1");
        open();
        // store 2: 5 x 19.90 with free freight; store 1: the 98.00 booking fee of a cleaning
        await(() -> "197.50".equals(total()));
        await(() -> text(store(1), R.id.tv_coupon_good).equals("1个红包可用"));
        store(2).findViewById(R.id.ll_select_coupon).performClick();
        row(dialog().findViewById(R.id.rv_good_dialog), 0).performClick();
        store(1).findViewById(R.id.ll_select_coupon).performClick();
        row(dialog().findViewById(R.id.rv_good_dialog), 0).performClick();
        // Awaiting store 1's label makes sure the second pick has been applied before the total is
        // read: 197.50 - 10.00 - 20.00 = 167.50.
        await(() -> text(store(1), R.id.tv_coupon_good).equals("满90.0减20.0"));
        // 10.00 off at store 2 and 20.00 off at store 1
        assertEquals("167.50", total());
    }
}
