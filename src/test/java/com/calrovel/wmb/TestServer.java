package com.calrovel.wmb;

import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: the replacement server (started once per test run by {@link Listener}, which
 * surefire installs) and waiting for the app's asynchronous replies on the main looper.
 */
public final class TestServer {
    /** Starts the server on a free loopback port and points both of the app's hosts at it. */
    public static class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            String base = "http://127.0.0.1:" + StubServer.start(0) + "/";
            System.setProperty("chenbang.root", base + "cowboy-api/api/");
            System.setProperty("chenbang.host2", base);
        }
    }

    /** The last SMS code the server sent to this phone. */
    public static String smsCode(String account) throws Exception {
        return new JSONObject(request("GET", "test/sms?account=" + account)).getString("data");
    }

    /** Puts the server back to its seed data. */
    public static void reset() throws Exception {
        request("POST", "test/reset");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Waits until no request is in flight and its reply has been handled, so none reaches a later test. */
    public static void drain() throws InterruptedException {
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static String request(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("chenbang.host2") + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private TestServer() {
    }
}
