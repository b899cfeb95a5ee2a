/*
 * Drives the order list screen through its tabbed ViewPager. Each tab's fragment is reached
 * through the pager adapter. Tests place an order or use seeded ones, then check the rows each tab
 * shows. Clicking a row's button must open the detail or update the server state. The screen must
 * also notify the "MineFragment" listener of new counts and redirect a logged-out user.
 */
package com.calrovel.wmb.ui.activity.mine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.base.RefreshListener;
import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 72 and 75: the order lists by tab, and confirming receipt from a list row. */
public class MyOrdersActivityTest extends MyOrdersActivitySupport {
    /**
     * Reads the tab's fragment from the adapter and returns its root view. The tests rely on the
     * adapter handing back the fragment the pager already shows.
     */
    private static View page(MyOrdersActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.vp_orders);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void listsAPlacedOrderUnderItsTabAndOpensIt() throws Exception {
        JSONObject placed = placeOrder();
        // The "tag" extra picks the starting tab; 1 opens the to-pay tab, where the freshly placed
        // order appears.
        MyOrdersActivity a = start(MyOrdersActivity.class, extras("tag", 1));
        View toPay = page(a, 1);
        awaitText(toPay, "等待付款");
        assertTrue(texts(toPay).containsAll(asList("婴儿湿巾 80抽", "x1", "付款")));
        // A tab that was never selected has not loaded, so its goods list still has no adapter.
        assertNull(((RecyclerView) page(a, 0).findViewById(R.id.rv_goods)).getAdapter());

        ((TabLayout) a.findViewById(R.id.tab_orders)).getTabAt(0).select();
        awaitText(page(a, 0), "待评价");
        assertTrue(texts(page(a, 0)).containsAll(asList("已发货", "查看物流", "待消费", "等待付款", "去评价")));

        awaitText(toPay, "付款").performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order id as a String extra, and a tag naming the fragment the
        // order was opened from.
        assertEquals("" + placed.getLong("orderId"), detail.getStringExtra("orderId"));
        assertEquals("WaitPayOrderFragment", detail.getStringExtra("tag"));
    }

    @Test
    public void confirmsReceiptFromTheList() throws Exception {
        // Tag 3 opens the to-receive tab, where seeded order 1 sits.
        MyOrdersActivity a = start(MyOrdersActivity.class, extras("tag", 3));
        View toReceive = page(a, 3);
        awaitText(toReceive, "确认收货").performClick();
        assertEquals("确定收货", confirm());
        // Once the receipt is confirmed, order 1 leaves this tab. The list is empty, so the
        // empty-data view turns visible.
        TestServer.await(() -> toReceive.findViewById(R.id.ll_datanull).getVisibility() == View.VISIBLE);
        // The server now records the order in state "5".
        assertEquals("5", order(1).getString("orderState"));
    }

    @Test
    public void sendsAGuestToLogInAndTellsMineOfNewCounts() throws Exception {
        List<String> heard = new ArrayList<>();
        // Only the three-argument onRefresh records anything, because the count update is expected
        // as a tagged call.
        RefreshListener.Receiver mine = new RefreshListener.Receiver() {
            public void onRefresh() {
            }

            public void onRefresh(Object obj) {
            }

            public void onRefresh(String tag, Object obj) {
                heard.add(tag);
            }
        };
        // Registered under the "MineFragment" key so that notifications the order screen sends to
        // that key reach this receiver.
        RefreshListener.register("MineFragment", mine);
        try {
            MyOrdersActivity a = start(MyOrdersActivity.class, extras("tag", 1));
            // Opening the orders screen while logged in must send "updateOrder" once its counts
            // arrive.
            TestServer.await(() -> heard.contains("updateOrder"));

            // Clearing the stored login flag makes the next screen treat the user as a guest.
            Share.get().saveIsLogin("0");
            MyOrdersActivity guest = start(MyOrdersActivity.class, extras("tag", 0));
            assertEquals(AccountLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Unregistered in finally so a failed assertion does not leave this receiver listening
            // in later tests.
            RefreshListener.unregister("MineFragment", mine);
        }
    }
}
