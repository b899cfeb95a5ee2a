/*
 * Robolectric tests of the balance screen and the withdrawal flow, run as a logged-in member. The
 * tests open MyBalanceActivity with the balance as an intent extra and read the rv_deal history
 * rows. They follow the started screens into MyBalanceWithdrawActivity and WithdrawChooseActivity,
 * and then refresh the balance screen to see a withdrawal's effect. Server state is set up or
 * checked through ChenBangControllor calls made directly from the test.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.await;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.follow;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.open;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.pullDown;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.pullUp;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.row;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.net.utils.PrefUtils;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 65-66: the balance with its history, and a withdrawal to Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest extends LoginHelper.LoggedIn {
    /** The balance screen as Mine opens it, with the balance it shows. */
    private static MyBalanceActivity openBalance() throws InterruptedException {
        // The balance shown comes from this extra: tv_my_balance must read exactly "1000.0".
        MyBalanceActivity a = open(MyBalanceActivity.class, new Intent().putExtra("money", "1000.0"));
        // The result is discarded. The call only waits until the four history rows are in, so
        // callers read a fully loaded screen.
        column(a.findViewById(R.id.rv_deal), R.id.tv_balance_name, 4);
        return a;
    }

    @Test
    public void showsTheBalanceAndItsHistoryNewestFirst() throws Exception {
        MyBalanceActivity a = openBalance();
        assertEquals("我的余额", text(a, R.id.layout_title));
        assertEquals("1000.0", text(a, R.id.tv_my_balance));
        RecyclerView history = a.findViewById(R.id.rv_deal);
        assertEquals(Arrays.asList("订单支付 202401010900000002", "订单支付 202401010900000001", "订单支付 202401010900000003", "余额充值"),
                column(history, R.id.tv_balance_name, 4));
        // Outgoing rows are shown with a minus sign, and the income row at index 3 with a plus
        // sign.
        assertEquals("-98.0", text(row(history, 0), R.id.tv_balance_money));
        TextView income = row(history, 3).findViewById(R.id.tv_balance_money);
        assertEquals("+1364.8", income.getText().toString());
        assertEquals(a.getResources().getColor(R.color.cFF5257), income.getCurrentTextColor());
    }

    @Test
    public void aLaterPageOfHistoryComesUnderTheFirst() throws Exception {
        // Seven withdrawals of 100 (type 1) plus the four existing rows make 11. The first page
        // stops at 10, so the oldest row, the top-up, only appears as index 10 after pulling up.
        // The newest row carries the type-1 label and account number.
        for (int i = 0; i < 7; i++) {
            ask(ChenBangControllor.getInstance()::addWithdrawAppli, "amount", "100", "type", "1", "accountNo", "13800000000");
        }
        MyBalanceActivity a = open(MyBalanceActivity.class, new Intent().putExtra("money", "1000.0"));
        RecyclerView history = a.findViewById(R.id.rv_deal);
        column(history, R.id.tv_balance_name, 10);
        pullUp(history);
        List<String> names = column(history, R.id.tv_balance_name, 11);
        assertEquals("提现到支付宝 13800000000", names.get(0));
        assertEquals("余额充值", names.get(10));
    }

    @Test
    public void withdrawDoesNothingUntilTheWalletHasArrived() throws Exception {
        // With net state 0 set before the screen opens, no wallet reply is expected, and the
        // withdraw tap must start nothing.
        PrefUtils.setNetState(RuntimeEnvironment.getApplication(), 0);
        MyBalanceActivity a = open(MyBalanceActivity.class, new Intent().putExtra("money", "1000.0"));
        a.findViewById(R.id.tv_withdraw).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withdrawsToWechatThenTheBalanceAndHistoryShowIt() throws Exception {
        MyBalanceActivity balance = openBalance();
        balance.findViewById(R.id.tv_withdraw).performClick();
        MyBalanceWithdrawActivity w = follow(balance, MyBalanceWithdrawActivity.class);
        w.findViewById(R.id.ll_choose_withdraw).performClick();
        WithdrawChooseActivity choose = follow(w, WithdrawChooseActivity.class);
        choose.findViewById(R.id.ll_wx).performClick();
        // Choosing WeChat on the picker must change the withdraw screen's method label and account
        // hint before the account is typed.
        assertEquals("微信", text(w, R.id.tv_payment_method));
        assertEquals("微信账户/手机号", ((EditText) w.findViewById(R.id.et_accountNo)).getHint().toString());
        ((EditText) w.findViewById(R.id.et_accountNo)).setText("wx13800000000");
        ((EditText) w.findViewById(R.id.et_withdraw_money)).setText("200");
        assertEquals("申请成功", clickForToast(w, R.id.tv_withdrawing));

        // Pulling down reloads the wallet and history. 1000 − 200 gives 800, and the withdrawal
        // becomes a fifth row at the top showing −200.0.
        pullDown(balance.findViewById(R.id.rv_deal));
        await(() -> text(balance, R.id.tv_my_balance).equals("800.0"));
        RecyclerView history = balance.findViewById(R.id.rv_deal);
        assertEquals("提现到微信 wx13800000000", column(history, R.id.tv_balance_name, 5).get(0));
        assertEquals("-200.0", text(row(history, 0), R.id.tv_balance_money));
    }

    @Test
    public void refusesAWithdrawalAboveTheBalanceOrBelowTheMinimum() throws Exception {
        MyBalanceActivity balance = openBalance();
        balance.findViewById(R.id.tv_withdraw).performClick();
        MyBalanceWithdrawActivity w = follow(balance, MyBalanceWithdrawActivity.class);
        EditText amount = w.findViewById(R.id.et_withdraw_money);
        ((EditText) w.findViewById(R.id.et_accountNo)).setText("13800000000");
        // The amount checks run in this order. 1000.01 exceeds the 1000.0 shown, and 99 is under
        // the 100 minimum, so both are refused on the screen. 950 passes and is applied. 100 then
        // still passes the screen's checks against 1000.0, but the wallet holds only 50, so the
        // refusal is the insufficient-balance reply.
        amount.setText("1000.01");
        assertEquals("输入金额大于可提现金额", clickForToast(w, R.id.tv_withdrawing));
        amount.setText("99");
        assertEquals("提现金额不能少于100元", clickForToast(w, R.id.tv_withdrawing));
        amount.setText("950");
        assertEquals("申请成功", clickForToast(w, R.id.tv_withdrawing));
        amount.setText("100");
        assertEquals("余额不足", clickForToast(w, R.id.tv_withdrawing));
        // The reset makes a null latest toast prove that an empty amount shows no message at all.
        ShadowToast.reset();
        amount.setText("");
        w.findViewById(R.id.tv_withdrawing).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // 1000 − 950 = 50 confirms that only the 950 withdrawal went through.
        assertEquals(50.0, new JSONObject(ask(ChenBangControllor.getInstance()::getMemberWallet)).getDouble("availableAmount"), 0);

        pullDown(balance.findViewById(R.id.rv_deal));
        // After the refresh the available 50 is below the 100 minimum, so the withdraw button's
        // text changes to state the minimum.
        await(() -> text(balance, R.id.tv_withdraw).equals("提现额度最低100元"));
    }
}
