/*
 * Static helpers that drive app screens under Robolectric. start builds an activity from an Intent
 * carrying string extras, follow builds the screen that another screen queued, and type, text and
 * click act on views by id. Requests answer asynchronously, so clickForToast, ask and pickArea
 * block in TestServer.await until a toast, a reply or list items appear. register chains these
 * steps into the whole sign-up flow, and me reads the member back through ask, so both rely on
 * TestServer answering and on the login state held in Share.
 */
package com.calrovel.wmb.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.utils.HashMapUtils;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Driving the mine and account screens in tests: start, type, click, read the toast, ask the server. */
public final class AccountSupport {
    /** A request of ChenBangControllor: (params, activity, listener). */
    public interface Request {
        /**
         * Implemented by method references such as
         * ChenBangControllor.getInstance()::getMemberDetail. The listener must end up in onNewData
         * or onError, or ask keeps waiting in TestServer.await.
         */
        void send(HashMap<String, String> params, Activity activity, OnBaseDataListener<String> listener);
    }

    /** Starts the screen with the given String extras (key, value, ...), as the app's openActivity does. */
    public static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read in pairs, with the key at an even index and the value after it: ("tag",
        // "1") puts tag=1. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives create, start and resume, so the screen's onCreate work, such as a first
        // request, has already begun when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen the given one started last, with that Intent; it must be of class cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent from the queue, so a second follow on the same
        // screen sees the next one or null. A null Intent fails with a NullPointerException, not
        // an assertion.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Compares class names so that a wrong target fails with a readable mismatch before
        // anything is built.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast throws
     * ClassCastException. A missing id gives a NullPointerException.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        // performClick runs the listener synchronously. Any reply it triggers arrives later, which
        // is why callers wait afterwards.
        a.findViewById(id).performClick();
    }

    public static String toast() {
        // Gives null when no toast has been shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and waits until a toast shows, then gives its text. */
    public static String clickForToast(Activity a, int id) throws InterruptedException {
        // Resetting first stops a toast left from an earlier step from satisfying the wait at once
        // and being returned a second time.
        ShadowToast.reset();
        click(a, id);
        // A click that shows no toast makes this wait fail inside TestServer.await.
        TestServer.await(() -> toast() != null);
        return toast();
    }

    /** Sends a request as the logged-in member (through HashMapUtils) and gives the reply's data; fails on a refusal. */
    public static String ask(Request request, String... params) throws InterruptedException {
        // Uses the same pairing as start: ("orderId", "1", "rows", "10") becomes {orderId=1,
        // rows=10}.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // Arrays carry the result because the anonymous listener can only capture effectively
        // final locals. Slot 0 takes the data and slot 1 takes the code and message joined by a
        // space.
        String[] reply = new String[2];
        boolean[] done = {false};
        // A bare Activity is built only to fill the request's activity parameter.
        request.send(HashMapUtils.getHashMap(map), Robolectric.buildActivity(Activity.class).setup().get(),
                new OnBaseDataListener<String>() {
                    @Override
                    public void onNewData(String data) {
                        reply[0] = data;
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String error) {
                        reply[1] = code + " " + error;
                        done[0] = true;
                    }
                });
        // Either callback sets done, so the wait ends on success and on refusal alike.
        TestServer.await(() -> done[0]);
        // On a refusal, reply[1] holds the code and message, and assertNull shows that text as the
        // failure.
        assertNull(reply[1]);
        return reply[0];
    }

    /** Clicks the view of the given id in the dialog shown last (e.g. the confirm of dialog_common_layout). */
    public static void clickInDialog(int id) {
        // Throws NullPointerException if no dialog has been shown or if the id is not inside it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** In the area selector shown last, picks the places of these names level by level as they load. */
    public static void pickArea(String... names) throws InterruptedException {
        // The list is found once. Later levels are expected to refill this same ListView's
        // adapter, not to add a new list.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            // A one-element array lets the lambda write the index. It is reset to -1 for each name
            // so a match from an earlier level cannot count.
            int[] at = {-1};
            TestServer.await(() -> {
                // The null-adapter guard covers a first level that is still loading. If a name
                // appears twice, the last index wins.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (name.equals(list.getAdapter().getItem(i))) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            });
            // With a null view, performItemClick still passes the position and id to the list's
            // OnItemClickListener.
            list.performItemClick(null, at[0], at[0]);
        }
    }

    /**
     * Depth-first search that returns the first view of cls, the root included, or null when there
     * is none. In that case pickArea fails at list.getAdapter().
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Registers phone (password abc123) through the register screen with the code the server sent; then logged in. */
    public static void register(String phone) throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.et_register_phone, phone);
        // The code has to be requested and answered before smsCode can give the code issued for
        // this phone. The toast marks that reply.
        clickForToast(a, R.id.tv_findPwd_getCode);
        type(a, R.id.et_register_code, TestServer.smsCode(phone));
        type(a, R.id.et_register_pwd, "abc123");
        // This uses a plain click because success shows up as the login flag, not as a toast.
        click(a, R.id.tv_register_confirm);
        // the register reply itself (another member may be logged in already)
        TestServer.drain();
        // The literal comes first, so a null flag counts as not logged in.
        TestServer.await(() -> "1".equals(Share.get().getIsLogin()));
    }

    /** The member's detail as the server now holds it. */
    public static JSONObject me() throws Exception {
        // A method reference with no params. ask still builds the map and parses the reply as a
        // JSON object, throwing JSONException if it is not one.
        return new JSONObject(ask(ChenBangControllor.getInstance()::getMemberDetail));
    }

    private AccountSupport() {
    }
}
