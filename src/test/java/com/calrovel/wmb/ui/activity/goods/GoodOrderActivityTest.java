/*
 * Drives the buy-now order screen end to end against the test server. open builds the intent the
 * detail screen would send, with the server's goods detail and a quantity, and total reads the
 * shown amount. submit taps confirm, waits for the screen to finish and checks that it hands
 * PayMoneyActivity the same amount. It returns the order number, so each test can read the stored
 * order back through CartsOrderScreens.order and compare its orderAmount with what was shown. The
 * tests differ in their address setup: an extra address, a login refresh, or none at all.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.await;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.goods;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.order;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.row;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.calrovel.base.RefreshListener;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.mine.setting.SettingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buy now: the detail screen hands on the goods and the quantity. */
@RunWith(RobolectricTestRunner.class)
public class GoodOrderActivityTest extends LoginHelper.LoggedIn {
    /**
     * Set by open; each test must call open before total or submit.
     */
    private GoodOrderActivity order;

    private void open(String goodsId, int buyNum) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodOrderActivity.class)
                .putExtra("goodInfo", goods(goodsId)).putExtra("buyNum", buyNum);
        order = Robolectric.buildActivity(GoodOrderActivity.class, intent).setup().get();
    }

    private String total() {
        return text(order.getWindow().getDecorView(), R.id.tv_order_money);
    }

    /** Submits and gives the order number handed on to the payment screen. */
    private String submit() {
        order.findViewById(R.id.tv_order_confirm).performClick();
        await(() -> order.isFinishing());
        Intent pay = started(order);
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The shown total must equal the money extra, so the amount passed on for payment is the
        // one displayed.
        assertEquals(total(), pay.getStringExtra("money"));
        return pay.getStringExtra("orderSn");
    }

    @Test
    public void buyingNowTakesOffTheFullReductionAndTheCouponAndOrdersThatAmount() throws Exception {
        open("202", 6);
        // 6 x 19.90 = 119.40, less 10.00 from 100 in store 2 and the member's 10.00 coupon, free freight
        await(() -> "满99.0减10.0".equals(text(order.getWindow().getDecorView(), R.id.tv_coupon_state)));
        // 119.40 less 10.00 and another 10.00 gives 99.40, the same value the stored order carries
        // below.
        assertEquals("99.40", total());
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_active).getVisibility());
        assertEquals("张三", text(order.getWindow().getDecorView(), R.id.tv_default_user));
        assertEquals("x6", text(order.getWindow().getDecorView(), R.id.tv_goodNum));
        assertEquals(99.4, order(submit()).getDouble("orderAmount"), 0.001);
    }

    @Test
    public void anotherAddressChosenInTheAddressListChangesTheFreight() throws Exception {
        // Adds a second address before the screen opens; it appears as row 1 of the address list.
        // Choosing it lowers the freight from 15.00 to 10.00, so the total goes from 105.00 to
        // 100.00.
        ask(ChenBangControllor.getInstance()::addAddress, "person", "李四", "mobPhone", "13900000009", "provinceId", "440000",
                "cityId", "440100", "areaId", "440106", "areaInfo", "广东省 广州市 天河区", "address", "天河路 1 号", "isDefault", "1");
        open("401", 2);
        // 2 x 45.00 sent from Guangzhou to the default address in Shenzhen: 10.00 + 5.00 freight
        await(() -> "105.00".equals(total()));
        order.findViewById(R.id.iv_add_address).performClick();
        Intent choose = started(order);
        // The address list is built from the very intent the order screen started, tag included,
        // so tapping a row updates this order screen's address and freight.
        assertEquals("choose", choose.getStringExtra("tag"));
        SettingAddressActivity addresses = Robolectric.buildActivity(SettingAddressActivity.class, choose).setup().get();
        View guangzhou = row(addresses.findViewById(R.id.rv_address), 1);
        assertEquals("李四", text(guangzhou, R.id.tv_recipients));
        guangzhou.performClick();
        await(() -> "100.00".equals(total()));
        assertEquals("天河路 1 号", text(order.getWindow().getDecorView(), R.id.tv_default_address));
        assertEquals(100.0, order(submit()).getDouble("orderAmount"), 0.001);
    }

    @Test
    public void aLoginRefreshKeepsTheFreightInTheAmount() throws Exception {
        open("401", 2);
        // 90.00 of goods plus 15.00 freight to the default address in Shenzhen
        await(() -> "105.00".equals(total()));
        // as the login screen does once the member is back: the screen recalculates
        RefreshListener.onNotity("GoodOrderActivity");
        // drain runs the work the refresh queued, so the total checked next is the recalculated
        // one: still 90.00 plus 15.00.
        TestServer.drain();
        assertEquals("105.00", total());
        assertEquals(105.0, order(submit()).getDouble("orderAmount"), 0.001);
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSent() throws Exception {
        // Deleting address 1 leaves the member with no address, so the default-address block is
        // hidden.
        ask(ChenBangControllor.getInstance()::delAddress, "ids", "1");
        open("401", 1);
        await(() -> order.findViewById(R.id.ll_default_address).getVisibility() == View.GONE);
        order.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
        // The unpaid tab still holds no orders, which shows that confirm sent nothing.
        assertEquals(0, CartsOrderScreens.orders("1").length());
    }
}
