/*
 * Calls ChenBangControllor directly against the stub server and checks what each request reports.
 * Registering and then logging in must give the same member. Refusals must come back as error type
 * 1 with the server's message. The banner list must parse. While the platform reports no network,
 * requests must fail with type 2 until connectivity returns. call turns flat key/value arguments
 * into the request map, passes a Reply as the listener, and pumps the main looper until either
 * callback has run.
 */
package com.calrovel.wmb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.GsonUtils;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.UserBean;
import com.calrovel.wmb.bean.home.BannerBean;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The network layer against the replacement server, through the controller the screens call. */
@RunWith(RobolectricTestRunner.class)
public class ChenBangControllorTest extends TestServer.AppTest {
    /**
     * A plain Activity serves as the context that each controller call takes.
     */
    private Activity activity;

    /** What one request answered: its data, or its error type and message. */
    static class Reply implements OnBaseDataListener<String> {
        String data;
        int errorType;
        String error;
        /**
         * Set by either callback, and it is what call waits on. data, or error, stays null on the
         * path not taken.
         */
        boolean done;

        @Override
        public void onNewData(String s) {
            data = s;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            errorType = code;
            error = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Reply call(BiConsumer<HashMap<String, String>, Reply> request, String... params) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        Reply reply = new Reply();
        request.accept(map, reply);
        // Fails the test after ten seconds if neither callback ran.
        TestServer.await(() -> reply.done);
        return reply;
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAsTheSameMember() throws Exception {
        ChenBangControllor c = ChenBangControllor.getInstance();
        // A null error means the send succeeded. The code is then read from the server's test
        // endpoint rather than from a message.
        assertNull(call((m, r) -> c.sendRegisterCode(m, activity, r), "account", "13911112222").error);
        String code = TestServer.smsCode("13911112222");

        Reply registered = call((m, r) -> c.register(m, activity, r),
                "account", "13911112222", "password", "abc12345", "msgCode", code);
        UserBean member = GsonUtils.GsonToBean(registered.data, UserBean.class);
        // A token in the reply shows that registration produced a member, whose id the login must
        // match.
        assertNotNull(member.getToken());

        Reply login = call((m, r) -> c.login(m, activity, r), "account", "13911112222", "loginPwd", "abc12345");
        // Compared as strings, so the numeric type of the id does not matter.
        assertEquals(String.valueOf(member.getMemberId()),
                String.valueOf(GsonUtils.GsonToBean(login.data, UserBean.class).getMemberId()));
    }

    @Test
    public void refusedRequestsComeBackAsErrorOneWithTheServersMessage() throws Exception {
        ChenBangControllor c = ChenBangControllor.getInstance();
        Reply wrongPassword = call((m, r) -> c.login(m, activity, r), "account", "13800000000", "loginPwd", "wrong1");
        assertEquals(1, wrongPassword.errorType);
        assertFalse(wrongPassword.error.isEmpty());

        call((m, r) -> c.sendRegisterCode(m, activity, r), "account", "13922223333");
        Reply wrongCode = call((m, r) -> c.register(m, activity, r),
                "account", "13922223333", "password", "abc12345", "msgCode", TestServer.smsCode("13922223333") + "0");
        assertEquals(1, wrongCode.errorType);
    }

    @Test
    public void bannerReturnsTheSeededBannersOfItsType() throws Exception {
        Reply reply = call((m, r) -> ChenBangControllor.getInstance().banner(m, activity, r), "type", "2");
        List<BannerBean> banners = GsonUtils.GsonToList(reply.data, new TypeToken<List<BannerBean>>() {
        });
        assertFalse(banners.isEmpty());
        assertNotNull(banners.get(0).getAdvUrl());
    }

    @Test
    public void requestsAreRefusedWhileOfflineAndSentAgainOnceConnected() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // Clears the active network and then sends the connectivity broadcast, so the app's
        // receiver sees the change before the next request.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowMainLooper().idle();
        Reply offline = call((m, r) -> ChenBangControllor.getInstance().banner(m, activity, r), "type", "2");
        // Type 2 distinguishes an offline refusal from a server refusal, which is type 1.
        assertEquals(2, offline.errorType);

        // The saved network info is restored so the final request can succeed.
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowMainLooper().idle();
        assertNull(call((m, r) -> ChenBangControllor.getInstance().banner(m, activity, r), "type", "2").error);
    }
}
