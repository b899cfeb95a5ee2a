/*
 * Tests the service booking screen, where each reservation person needs a time slot before the
 * order can be sent. open builds the screen from goods 102's detail and a quantity, then waits
 * until the time slots have loaded. pickPerson stands in for the family list: it hands a person
 * back through RefreshListener and cycles the activity, which leaves the time-slot dialog showing.
 * The tests then tap slots, confirm, remove persons and choose coupons, and check the person list,
 * the totals, the toasts and the orders the server records.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.await;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.dialog;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.familyMember;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.goods;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.order;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.orders;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.row;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.base.RefreshListener;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.CartFamilyBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Booking a service (goods 102, store 1): reservation persons with time slots, coupon, remark. */
@RunWith(RobolectricTestRunner.class)
public class ServeOrderActivtyTest extends LoginHelper.LoggedIn {
    /**
     * Kept beside the activity so pickPerson can pause and resume it.
     */
    private ActivityController<ServeOrderActivty> controller;
    private ServeOrderActivty order;

    private void open() throws InterruptedException {
        open(1);
    }

    private void open(int buyNum) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServeOrderActivty.class)
                .putExtra("goodInfo", goods("102")).putExtra("buyNum", buyNum);
        controller = Robolectric.buildActivity(ServeOrderActivty.class, intent).setup();
        order = controller.get();
        // The time list loads from the server after setup, and pickPerson's dialog depends on it,
        // so open waits for it.
        await(() -> order.getTimeList() != null);
    }

    /** Taps add person and, as the family list does, hands family member 1 back to this screen. */
    private Dialog pickPerson() throws InterruptedException {
        order.findViewById(R.id.iv_add_reserveMsg).performClick();
        Intent family = started(order);
        assertEquals(MyFamilyActivity.class.getName(), family.getComponent().getClassName());
        // Type 1 is the same family type familyMember reads, so the person handed back is one the
        // list would show.
        assertEquals(1, family.getIntExtra("type", 0));
        CartFamilyBean person = new CartFamilyBean();
        person.setFamilyBean(familyMember());
        RefreshListener.onNotity("ServeOrderActivty", person);
        // The pause/resume cycle runs after the notification, and the dialog read next is the one
        // the screen shows at that point.
        controller.pause().resume();
        return dialog();
    }

    @Test
    public void bookingWithAPersonSlotAndCouponOrdersTheDepositLessTheCoupon() throws Exception {
        // Coupon 4 is given to the member before the screen opens, so the screen can apply it when
        // it loads.
        ask(ChenBangControllor.getInstance()::addMyCoupon, "couponId", "4");
        open();
        View screen = order.getWindow().getDecorView();
        await(() -> "满90.0减20.0".equals(text(screen, R.id.tv_coupon_state)));
        assertEquals("98.0", text(screen, R.id.tv_sever_totalPrice));
        // The subtotal shows 178.00 and the total 98.0. The order stored below has 78.0, which is
        // 98.0 less the coupon's 20.0.
        assertEquals("178.00", text(screen, R.id.tv_xiaoji));

        Dialog times = pickPerson();
        row(times.findViewById(R.id.rv_times), 0).performClick();
        times.findViewById(R.id.tv_dialog_confirm).performClick();
        View person = row((RecyclerView) order.findViewById(R.id.rv_recerves), 0);
        assertEquals("预约人：张小明", text(person, R.id.tv_people));
        // With a quantity of 1, one person with a slot fills the booking, and the add button is
        // hidden.
        assertEquals(View.GONE, order.findViewById(R.id.iv_add_reserveMsg).getVisibility());

        order.findViewById(R.id.tv_server_order_confirm).performClick();
        await(() -> order.isFinishing());
        Intent pay = started(order);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the shown total as text; the stored orderAmount is checked
        // separately below.
        assertEquals("98.0", pay.getStringExtra("money"));
        JSONObject booked = order(pay.getStringExtra("orderSn"));
        assertEquals(78.0, booked.getDouble("orderAmount"), 0.001);
        assertEquals("张小明", booked.getJSONArray("goodsVoList").getJSONObject(0).getString("nameZh"));
    }

    @Test
    public void aPersonNeedsATimeSlotCanBeRemovedAndTheOrderNeedsAPerson() throws Exception {
        open();
        order.findViewById(R.id.tv_server_order_confirm).performClick();
        assertEquals("请选择或补充预约人", ShadowToast.getTextOfLatestToast());

        Dialog times = pickPerson();
        ShadowToast.reset();
        times.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming the dialog with no slot chosen shows a toast and adds nobody, so the person
        // list has no adapter yet.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.getGoodInfo().getCartFamilyBeanList().size());
        assertNull(((RecyclerView) order.findViewById(R.id.rv_recerves)).getAdapter());

        row(times.findViewById(R.id.rv_times), 0).performClick();
        times.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(View.GONE, order.findViewById(R.id.iv_add_reserveMsg).getVisibility());
        // Deleting the only person empties the list and brings the add button back.
        row((RecyclerView) order.findViewById(R.id.rv_recerves), 0).findViewById(R.id.iv_reserve_del).performClick();
        assertEquals(0, order.getGoodInfo().getCartFamilyBeanList().size());
        assertEquals(View.VISIBLE, order.findViewById(R.id.iv_add_reserveMsg).getVisibility());
        // Nothing was submitted, so the unpaid tab stays empty.
        assertEquals(0, orders("1").length());
    }

    @Test
    public void choosingTheCouponAgainDoesNotTakeItOffTwice() throws Exception {
        ask(ChenBangControllor.getInstance()::addMyCoupon, "couponId", "4");
        open();
        View screen = order.getWindow().getDecorView();
        await(() -> "满90.0减20.0".equals(text(screen, R.id.tv_coupon_state)));
        assertEquals("178.00", text(screen, R.id.tv_xiaoji));

        order.findViewById(R.id.ll_server_coupons).performClick();
        // Choosing the already applied coupon again from the dialog leaves the state text and the
        // subtotal as they were.
        row(dialog().findViewById(R.id.rv_good_dialog), 0).performClick();
        assertEquals("满90.0减20.0", text(screen, R.id.tv_coupon_state));
        assertEquals("178.00", text(screen, R.id.tv_xiaoji));
    }

    @Test
    public void theSecondPersonNeedsATimeSlotOfTheirOwn() throws Exception {
        // A quantity of 2 leaves room for a second person after the first.
        open(2);
        Dialog times = pickPerson();
        row(times.findViewById(R.id.rv_times), 0).performClick();
        times.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(1, order.getGoodInfo().getCartFamilyBeanList().size());

        Dialog second = pickPerson();
        ShadowToast.reset();
        second.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // The second person is refused without a slot of their own, so the list still holds only
        // the first.
        assertEquals(1, order.getGoodInfo().getCartFamilyBeanList().size());
    }
}
