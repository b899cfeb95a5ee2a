/*
 * Robolectric tests of the after-sales list. Each test first creates refund cases through
 * ChenBangControllor, then starts AftermarketActivity and reads the rv_aftermarket rows. The first
 * test also checks which screen a tapped row starts. Starting the screen, reading rows and
 * clicking rows come from MyOrdersActivitySupport.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.junit.Test;

import java.util.Collections;

/** Job 81: the list of after-sales cases, each opening its refund. */
public class AftermarketActivityTest extends MyOrdersActivitySupport {
    @Test
    public void listsTheCasesAndOpensOne() throws Exception {
        // The case is added before the screen starts, so the first load already includes it.
        ask(ChenBangControllor.getInstance()::addRefundApply, "orderId", "1", "refundAmount", "10", "reasonId", "1", "reasonInfo", "不想要了");
        AftermarketActivity a = start(AftermarketActivity.class, extras());
        View list = a.findViewById(R.id.rv_aftermarket);
        awaitText(list, "已完成");
        assertTrue(texts(list).containsAll(asList("贝贝母婴生活馆", "婴儿湿巾 80抽", "处理中", "优选营养旗舰店", "复合维生素片", "x2")));

        clickRow(list, "复合维生素片");
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        // The tapped row is expected to pass refund id 1 and tag 1 to RefundResultActivity.
        assertEquals("1", result.getStringExtra("refundId"));
        assertEquals(1, result.getIntExtra("tag", 0));
    }

    @Test
    public void aLaterPageComesUnderTheFirst() throws Exception {
        // Ten new cases, each then passed to updateRefundReturn, fill the whole first page; column
        // waits for exactly 10 rows. Only pulling up can then bring in the older completed case,
        // so 10 rows become 11 and index 10 is the completed one.
        for (int i = 0; i < 10; i++) {
            String refundId = ask(ChenBangControllor.getInstance()::addRefundApply, "orderId", "1", "refundAmount", "10", "reasonId", "1", "reasonInfo", "不想要了");
            ask(ChenBangControllor.getInstance()::updateRefundReturn, "refundId", refundId);
        }
        AftermarketActivity a = start(AftermarketActivity.class, extras());
        RecyclerView list = a.findViewById(R.id.rv_aftermarket);
        assertEquals(Collections.nCopies(10, "已取消"), MyFamilyActivityScreens.column(list, R.id.tv_refund_state, 10));
        MyFamilyActivityScreens.pullUp(list);
        assertEquals("已完成", MyFamilyActivityScreens.column(list, R.id.tv_refund_state, 11).get(10));
    }
}
