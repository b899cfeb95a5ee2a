/*
 * Static helpers shared by the goods-order tests. Some call the test server through
 * AccountSupport.ask and ChenBangControllor to set up or read back cart, goods, family and order
 * data. Others drive Robolectric views, dialogs and started intents. The server-reading methods
 * parse the raw JSON replies with GsonUtils or org.json, so each result reflects server state at
 * the moment of the call. checkout builds on cart and order builds on orders, so a test can set up
 * data, open a screen and then check what the server recorded.
 */
package com.calrovel.wmb.ui.activity.goods;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.utils.GsonUtils;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartInfoBean;
import com.calrovel.wmb.bean.FamilyBean;
import com.calrovel.wmb.bean.good.GoodsInfoBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the cart, checkout and payment tests: cart contents, lists, dialogs, the server's orders. */
public final class CartsOrderScreens {
    /** Puts goods in the member's cart through the app's addCart: goodsId, goodsNum, goodsId, goodsNum, ... */
    public static void addToCart(String... idNum) throws InterruptedException {
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last id. Each pair is one separate addCart call, made in order.
        for (int i = 0; i < idNum.length; i += 2) {
            ask(ChenBangControllor.getInstance()::addCart, "goodsId", idNum[i], "goodsNum", idNum[i + 1]);
        }
    }

    /** The member's cart as the server now holds it, grouped by store. */
    public static List<CartInfoBean> cart() throws InterruptedException {
        // The anonymous TypeToken subclass keeps the generic List<CartInfoBean> type at runtime,
        // so Gson can build the element beans rather than plain maps.
        return GsonUtils.GsonToList(ask(ChenBangControllor.getInstance()::getCartList), new TypeToken<List<CartInfoBean>>() {
        });
    }

    /** The intent the cart tab's checkout sends: its selected items under "carts". */
    public static Intent checkout() throws InterruptedException {
        ArrayList<CartBean> carts = new ArrayList<>();
        for (CartInfoBean store : cart()) {
            for (CartBean c : store.getCarts()) {
                // Only entries with both flags equal to "0" are kept, walking stores and items in
                // the order the server returned them. An empty cart gives an intent carrying an
                // empty list.
                if ("0".equals(c.getIsSelected()) && "0".equals(c.getIsGoods())) {
                    carts.add(c);
                }
            }
        }
        return new Intent(RuntimeEnvironment.getApplication(), CartsOrderActivity.class).putExtra("carts", carts);
    }

    /** The goods detail the detail screen hands on as "goodInfo". */
    public static GoodsInfoBean goods(String goodsId) throws InterruptedException {
        return GsonUtils.GsonToBean(ask(ChenBangControllor.getInstance()::goodDetail, "goodsId", goodsId), GoodsInfoBean.class);
    }

    /** The member's first family member (type 1), as the family list shows it. */
    public static FamilyBean familyMember() throws InterruptedException {
        List<FamilyBean> family = GsonUtils.GsonToList(ask(ChenBangControllor.getInstance()::getMemberFamily,
                "type", "1", "page", "1", "rows", "10"), new TypeToken<List<FamilyBean>>() {
        });
        // Reads only the first page of up to ten, and throws IndexOutOfBoundsException when the
        // member has no family of type 1.
        return family.get(0);
    }

    /** The member's orders (newest first) as the server now holds them, of one list tab (0 all, 1 awaiting payment). */
    public static JSONArray orders(String status) throws Exception {
        // Only the first 50 orders of the tab are fetched, so order cannot find one beyond that.
        return new JSONArray(ask(ChenBangControllor.getInstance()::myOrderList, "status", status, "page", "1", "rows", "50"));
    }

    /**
     * Looks the order up in tab "0" and returns the first entry whose orderSn matches. No match
     * fails the calling test with an AssertionError.
     */
    public static JSONObject order(String orderSn) throws Exception {
        JSONArray all = orders("0");
        for (int i = 0; i < all.length(); i++) {
            if (orderSn.equals(all.getJSONObject(i).getString("orderSn"))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no order " + orderSn);
    }

    /** Runs the looper with frames, so lists lay out, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        try {
            TestServer.awaitFrames(condition);
        } catch (InterruptedException e) {
            // Rethrowing unchecked lets tests and lambdas call await without declaring
            // InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    /** The row of a list at a position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first matters because the layout manager only holds views for positions on
        // screen. findViewByPosition gives null for the others, which is what the wait polls for.
        list.scrollToPosition(position);
        await(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog now showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so a dismissed one counts as none and
        // gives null.
        return d != null && d.isShowing() ? d : null;
    }

    public static Intent started(Activity activity) {
        // Robolectric removes the intent from the started queue, so each call returns the next
        // one, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only static helpers; never instantiated.
     */
    private CartsOrderScreens() {
    }
}
