/*
 * Shared base for the order, detail and refund tests, inheriting the logged-in setup. It adds
 * static helpers in three groups. Some start activities and step to the one a screen just
 * launched. Some search visible TextViews by text, waiting for async loads, and click list rows or
 * confirmation dialogs. The rest call the server through ChenBangControllor to place or read
 * orders. The tall screen qualifier keeps more list rows laid out at once, so row searches can
 * reach them.
 */
package com.calrovel.wmb.ui.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.login.AccountSupport;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the order and after-sales tests: the server back at its seed and the member logged in
 * before each test, the screens it opened destroyed after; helpers to drive those screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public abstract class MyOrdersActivitySupport extends LoginHelper.LoggedIn {
    /** Starts the screen with these extras, as the app's openActivity does. */
    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        // Builds an explicit Intent on the application context and copies the Bundle into it. The
        // screen receives its arguments as extras, just as it would in the app.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras));
    }

    /** Starts the screen the activity asked for last, with the Intent it used. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the Intent from the shadow's queue. Calling follow twice
        // needs two launches, and with none queued the next line fails on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target class is resolved from the Intent's component name. asSubclass throws if that
        // name is not an Activity.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden view (INVISIBLE or GONE) contributes nothing and its children are not visited.
        // A visible child under a hidden parent is therefore also skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Any TextView subclass, such as a Button or EditText, is collected. Texts come out in
        // depth-first pre-order, a parent's text before its children's.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first shown TextView under root with exactly this text, once it is there. */
    public static TextView awaitText(View root, String text) throws InterruptedException {
        // The search is repeated after the wait because the await condition only reports whether a
        // match exists. For example, awaitText(list, "付款") blocks until a row showing exactly "付款"
        // is bound.
        TestServer.await(() -> find(root, text) != null);
        return find(root, text);
    }

    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, so "付款" does not match "等待付款".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition stops the loop at once for leaf views that are
        // not ViewGroups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the row of the list that shows this text (rows take the clicks, not their texts). */
    public static void clickRow(View list, String text) throws InterruptedException {
        // The match is a TextView inside a row. Walking up until the parent is the list itself
        // gives the row, the list's direct child, which carries the click listener.
        View row = awaitText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Answers the confirmation dialog (dialog_common_layout) shown last; gives its question. */
    public static String confirm() {
        // Fails with a NullPointerException if no dialog has been shown in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is read before the click because the right-hand button may dismiss the
        // dialog.
        String question = ((TextView) dialog.findViewById(R.id.tv_dialog_context)).getText().toString();
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        return question;
    }

    /** Places an unpaid goods order (婴儿湿巾, to address 1) as the checkout does: {orderSn, orderId, orderAmount}. */
    public static JSONObject placeOrder() throws Exception {
        // Goes through the same controller call the app uses, so the order gets a real id and
        // number from the server. The reply is parsed as the JSON object the tests read orderId,
        // orderSn and orderAmount from.
        return new JSONObject(AccountSupport.ask(ChenBangControllor.getInstance()::addOrder,
                "goodsId", "202", "goodsNum", "1", "addressId", "1", "memberName", "测试会员"));
    }

    /** The order as the server now holds it. */
    public static JSONObject order(Object orderId) throws Exception {
        // The id is turned into a String with "" + orderId, so both int and long ids can be
        // passed.
        return new JSONObject(AccountSupport.ask(ChenBangControllor.getInstance()::getOrderInfo, "orderId", "" + orderId));
    }

    /**
     * Reads the arguments as key, value pairs, e.g. extras("orderId", "5", "tag", 1) does
     * putString("orderId", "5") then putInt("tag", 1). Keys must be Strings, and an odd count runs
     * past the array end. Values that are neither Integer nor String, Long included, go in through
     * putSerializable.
     */
    public static Bundle extras(Object... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Integer) {
                b.putInt((String) keysAndValues[i], (Integer) v);
            } else if (v instanceof String) {
                b.putString((String) keysAndValues[i], (String) v);
            } else {
                b.putSerializable((String) keysAndValues[i], (java.io.Serializable) v);
            }
        }
        return b;
    }

}
