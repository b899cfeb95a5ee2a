/*
 * Follows a shipped order from the orders list to its tracking screen. It uses the
 * MyOrdersActivitySupport helpers to start the list, wait for a text to appear and follow the
 * activity that the tap starts.
 */
package com.calrovel.wmb.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovel.wmb.R;
import com.calrovel.wmb.ui.activity.mine.MyOrdersActivity;
import com.calrovel.wmb.ui.activity.mine.MyOrdersActivitySupport;

import org.junit.Test;

/** Job 77: tracking the shipment of a shipped order. */
public class MatterFlowActivityTest extends MyOrdersActivitySupport {
    @Test
    public void showsTheTrackOfAShippedOrder() throws Exception {
        MyOrdersActivity orders = start(MyOrdersActivity.class, extras("tag", 3));
        // The "tag" extra of 3 opens tab 3 of the orders pager. That fragment's view is taken
        // straight from the adapter, so the tracking button can be awaited inside it.
        View toReceive = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.vp_orders)).getAdapter()).getItem(3).getView();
        awaitText(toReceive, "查看物流").performClick();

        MatterFlowActivity a = (MatterFlowActivity) follow(orders);
        awaitText(a.findViewById(R.id.ship_type), "顺丰速运:SF1234567890");
        assertEquals("婴儿湿巾 80抽", ((TextView) a.findViewById(R.id.product_title)).getText().toString());
        // The newest trace step is awaited first because the list fills after a reply. The older
        // steps are then checked only as members of the list, so their order is not asserted.
        awaitText(a.findViewById(R.id.trace_rc), "快件已到达深圳福田集散中心，正在派送");
        assertTrue(texts(a.findViewById(R.id.trace_rc)).containsAll(asList("商家已发货，顺丰速运 SF1234567890", "订单已支付，等待商家发货")));
    }
}
