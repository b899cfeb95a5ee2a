/*
 * Runs Robolectric tests of the cart tab, hosted in a bare AppCompatActivity with the app theme
 * and fed by the test server. Tests log in, add goods through addToCart, open the tab and wait for
 * the shown total. They then tap buttons or change checkboxes and confirm each effect twice: on
 * screen through the total text, and on the server through inServer, which re-reads the cart. The
 * seeded off-shelf item 404 shows as invalid and blocks checkout until invalid goods are cleared.
 * item finds a goods row by its index in the fragment's cart list, so rows and list must stay in
 * the same order.
 */
package com.calrovel.wmb.ui.fragments.cart;

import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.addToCart;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.await;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.cart;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.row;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.started;
import static com.calrovel.wmb.ui.activity.goods.CartsOrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartInfoBean;
import com.calrovel.wmb.ui.activity.goods.CartsOrderActivity;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Tab 3, the cart: the seeded member's cart holds the off-shelf item 404 (store 4) besides what a test adds. */
@RunWith(RobolectricTestRunner.class)
public class CartFragment_Test extends TestServer.AppTest {
    /**
     * Set by open and read by total and item, so open must run before either of them.
     */
    private CartFragment_ cart;

    /** The cart tab in a plain activity with the app's theme, as MainActivity hosts it. */
    private View open() throws InterruptedException {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, so the fragment's views
        // inflate with the app theme.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        cart = CartFragment_.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        return cart.getView();
    }

    /** Logged in, 202 and 302 added to the cart (both selected), then 302 unselected: 19.90 to pay. */
    private View openWithOnlyTheWipesSelected() throws InterruptedException {
        // Here 202 costs 19.90 and 302 costs 39.90, so with both selected the total is 59.80.
        // Unchecking 302 leaves 19.90.
        LoginHelper.logIn();
        addToCart("202", "1", "302", "1");
        View v = open();
        // Waiting for the full total first makes sure the rows are bound before item looks one up.
        await(() -> "￥59.80".equals(total()));
        ((CheckBox) item("302").findViewById(R.id.single_checkBox)).setChecked(false);
        await(() -> "￥19.90".equals(total()));
        return v;
    }

    private String total() {
        return text(cart.getView(), R.id.total_price);
    }

    /** The item row of goodsId in the shown cart. */
    private View item(String goodsId) {
        RecyclerView stores = cart.getView().findViewById(R.id.rv_carts);
        // s is both the store's index in the fragment's list and its row in rv_carts; i is the
        // goods row inside that store's nested list.
        for (int s = 0; s < cart.getCartList().size(); s++) {
            List<CartBean> carts = cart.getCartList().get(s).getCarts();
            for (int i = 0; i < carts.size(); i++) {
                // Ids are compared as strings because getGoodsId is numeric, for example 202L in
                // the checkout test.
                if (goodsId.equals("" + carts.get(i).getGoodsId())) {
                    return row(row(stores, s).findViewById(R.id.rv_cart_goods), i);
                }
            }
        }
        // Fails the test instead of returning null when no shown store holds the goods.
        throw new AssertionError("goods " + goodsId + " not shown");
    }

    /** The cart item of goodsId as the server now holds it, or null. */
    private static CartBean inServer(String goodsId) {
        List<CartInfoBean> stores;
        try {
            // cart() throws a checked InterruptedException; wrapping it lets inServer run inside
            // await lambdas.
            stores = cart();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (CartInfoBean store : stores) {
            for (CartBean c : store.getCarts()) {
                if (goodsId.equals("" + c.getGoodsId())) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheCartByStoreWithTheTotalOfTheSelectedItems() throws Exception {
        LoginHelper.logIn();
        addToCart("202", "2", "302", "1");
        View v = open();
        // 79.70 is 2 × 19.90 + 39.90, so the off-shelf 404 adds nothing to the total.
        await(() -> "￥79.70".equals(total()));
        View wipes = item("202");
        assertEquals("婴儿湿巾 80抽", text(wipes, R.id.goods_name));
        assertEquals("2", text(wipes, R.id.goods_buyNum));
        assertTrue(((CheckBox) wipes.findViewById(R.id.single_checkBox)).isChecked());
        View offShelf = item("404");
        assertEquals(View.VISIBLE, offShelf.findViewById(R.id.tv_invalid).getVisibility());
        // The invalid item has no checkbox, so it cannot be selected.
        assertEquals(View.GONE, offShelf.findViewById(R.id.single_checkBox).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.empty_login).getVisibility());
    }

    @Test
    public void loggedOutShowsTheLoginPromptWhichOpensTheLogin() throws Exception {
        View v = open();
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_login).getVisibility());
        // Logged out, the total still shows zero.
        assertEquals("￥0.00", total());
        v.findViewById(R.id.empty_login).performClick();
        assertEquals(AccountLoginActivity.class.getName(), started(cart.getActivity()).getComponent().getClassName());
    }

    @Test
    public void plusAndMinusChangeTheQuantityInTheServerAndTheTotal() throws Exception {
        LoginHelper.logIn();
        addToCart("302", "1");
        open();
        await(() -> "￥39.90".equals(total()));
        // At quantity 1 the minus button is disabled, so this row cannot take the quantity below
        // 1.
        assertFalse(item("302").findViewById(R.id.goods_buy_del).isEnabled());
        item("302").findViewById(R.id.goods_buy_add).performClick();
        await(() -> "￥79.80".equals(total()));
        // The server holds 2, matching the doubled total of 79.80.
        assertEquals(2, inServer("302").getGoodsNum());
        assertTrue(item("302").findViewById(R.id.goods_buy_del).isEnabled());
        item("302").findViewById(R.id.goods_buy_del).performClick();
        await(() -> "￥39.90".equals(total()));
        assertEquals(1, inServer("302").getGoodsNum());
    }

    @Test
    public void selectingAnItemAStoreOrAllChangesTheServerAndTheTotal() throws Exception {
        View v = openWithOnlyTheWipesSelected();
        // The unchecked 302 is stored as "1", and after select-all both items read "0", so on the
        // server "0" marks selected.
        assertEquals("1", inServer("302").getIsSelected());

        RecyclerView stores = v.findViewById(R.id.rv_carts);
        int store2 = 0;
        // Finds store 2's row index instead of assuming an order; if store 2 is missing, the loop
        // runs past the end and throws.
        while (cart.getCartList().get(store2).getStoreId() != 2) {
            store2++;
        }
        // Store 2's only selected goods is 202, so toggling the store unselects it and the total
        // drops to 0.00.
        row(stores, store2).findViewById(R.id.iv_store_status).performClick();
        await(() -> "￥0.00".equals(total()));
        assertEquals("1", inServer("202").getIsSelected());

        ((CheckBox) v.findViewById(R.id.all_checkBox)).setChecked(true);
        await(() -> "￥71.80".equals(total()));
        assertEquals("0", inServer("202").getIsSelected());
        assertEquals("0", inServer("302").getIsSelected());
    }

    @Test
    public void editModeDeletesTheSelectedItemsAndClearsTheInvalidOnes() throws Exception {
        View v = openWithOnlyTheWipesSelected();
        // Edit mode swaps the settlement bar for the edit bar and relabels the button.
        v.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(v, R.id.tv_edit));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_settlement).getVisibility());

        // Only 202 is selected, so delete removes it and keeps the unselected 302.
        v.findViewById(R.id.del_goods).performClick();
        await(() -> inServer("202") == null);
        v.findViewById(R.id.del_failure_goods).performClick();
        await(() -> inServer("404") == null);
        assertTrue(inServer("302") != null);
        // With 202 deleted and 404 cleared, only the store holding 302 is left.
        await(() -> cart.getCartList().size() == 1);

        // The reset makes the check below see the toast from this tap, not an earlier one.
        ShadowToast.reset();
        v.findViewById(R.id.del_failure_goods).performClick();
        assertEquals("暂无失效商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutNeedsASelectionAndNoInvalidItemAndTheOrderedItemsLeaveTheTab() throws Exception {
        View v = openWithOnlyTheWipesSelected();
        v.findViewById(R.id.go_pay).performClick();
        // Checkout is refused while the invalid 404 is in the cart, even though 202 is selected.
        assertEquals("请删除失效商品", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.del_failure_goods).performClick();
        // Once the invalid goods are cleared, two stores remain, one holding 202 and one holding
        // 302.
        await(() -> cart.getCartList().size() == 2);
        ((CheckBox) item("202").findViewById(R.id.single_checkBox)).setChecked(false);
        await(() -> "￥0.00".equals(total()));
        v.findViewById(R.id.go_pay).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        ((CheckBox) item("202").findViewById(R.id.single_checkBox)).setChecked(true);
        await(() -> "￥19.90".equals(total()));
        v.findViewById(R.id.go_pay).performClick();
        Intent next = started(cart.getActivity());
        assertEquals(CartsOrderActivity.class.getName(), next.getComponent().getClassName());
        // Only the selected items go to the order screen, as a serializable list.
        List<CartBean> carts = (ArrayList<CartBean>) next.getSerializableExtra("carts");
        assertEquals(1, carts.size());
        assertEquals(202L, carts.get(0).getGoodsId());

        CartsOrderActivity order = Robolectric.buildActivity(CartsOrderActivity.class, next).setup().get();
        // Confirm is tapped only after the order screen has loaded a city id.
        await(() -> !order.getCityId().isEmpty());
        order.findViewById(R.id.tv_order_confirm_orders).performClick();
        // After the order is placed, the tab ends with one store whose first item is the unordered
        // 302.
        await(() -> cart.getCartList().size() == 1);
        assertEquals("302", "" + cart.getCartList().get(0).getCarts().get(0).getGoodsId());
    }
}
