/*
 * Checks the refund progress screen for two refunds. One is created through the server for order 1
 * and then cancelled from the screen. The other is seeded refund 1, already finished. The tests
 * also open the negotiation history each screen launches and check the member's and the store's
 * entries.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.junit.Test;

/** Job 80: following a refund, its negotiation history, and cancelling it. */
public class RefundResultActivityTest extends MyOrdersActivitySupport {
    @Test
    public void followsAndCancelsARefund() throws Exception {
        // The refund is created directly on the server, which returns its id as a String ready to
        // pass as an extra.
        String refundId = ask(ChenBangControllor.getInstance()::addRefundApply, "orderId", "1", "refundAmount", "10",
                "reasonId", "1", "reasonInfo", "不想要了");
        RefundResultActivity a = start(RefundResultActivity.class, extras("refundId", refundId));
        // The amount is shown with one decimal, so 10 reads "¥10.0". Waiting on it ensures the
        // detail has loaded.
        awaitText(a.findViewById(R.id.tv_negotiate_money), "¥10.0");
        assertEquals("退款原因：不想要了", text(a, R.id.tv_refund_result_reason));
        assertEquals("订单编号：202401010900000001", text(a, R.id.tv_refund_result_orderId));
        // The result block stays hidden while the refund is still pending.
        assertEquals(View.GONE, a.findViewById(R.id.ll_refund_result).getVisibility());

        a.findViewById(R.id.tv_negotiate_history).performClick();
        NegotiateHistoryActivity history = (NegotiateHistoryActivity) follow(a);
        assertEquals("测试会员", text(history, R.id.tv_user_name));
        assertEquals("不想要了", text(history, R.id.tv_user_question));

        // Cancelling shows a toast, closes the screen and sets the server's refundState to 0.
        assertEquals("取消成功", clickForToast(a, R.id.tv_refund_cancle));
        assertTrue(a.isFinishing());
        JSONObject refund = new JSONObject(ask(ChenBangControllor.getInstance()::getAfterSaleInfo, "refundId", refundId));
        assertEquals(0, refund.getInt("refundState"));
    }

    @Test
    public void showsAFinishedRefundWithTheStoreReply() throws Exception {
        // Seeded refund 1 is finished. Its time row is visible and the in-progress block is
        // hidden.
        RefundResultActivity a = start(RefundResultActivity.class, extras("refundId", "1", "tag", 1));
        awaitText(a.findViewById(R.id.tv_refund_result), "已完成");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_refund_result_time).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_refunding).getVisibility());
        a.findViewById(R.id.tv_negotiate_history).performClick();
        NegotiateHistoryActivity history = (NegotiateHistoryActivity) follow(a);
        // The store's name and reply appear in the history only once the store has answered.
        assertEquals("优选营养旗舰店", text(history, R.id.tv_store_name));
        assertEquals("已同意退款 20 元，抱歉给您带来不便", text(history, R.id.tv_store_reply));
    }
}
