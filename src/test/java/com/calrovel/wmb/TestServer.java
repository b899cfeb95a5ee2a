/*
 * Test harness around a local stub HTTP server. A run listener starts the server once and points
 * the app's two base addresses at it through system properties. AppTest resets the server before
 * every test and tears down every open activity after it. The await helpers pump the main looper
 * until a condition holds. request reaches the server's test endpoints over HttpURLConnection,
 * outside the app's OkGo client, so drain never waits on those calls.
 */
package com.calrovel.wmb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.calrovel.utils.ClickedUtils;
import com.calrovel.utils.GlobalUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.robolectric.util.ReflectionHelpers;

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
            // Port 0 lets the server pick; the returned port builds one base URL from which both
            // properties derive. They are set at run start, before any test builds the app.
            String base = "http://127.0.0.1:" + StubServer.start(0) + "/";
            System.setProperty("chenbang.root", base + "cowboy-api/api/");
            System.setProperty("chenbang.host2", base);
        }
    }

    /** The last SMS code the server sent to this phone. */
    public static String smsCode(String account) throws Exception {
        // Reads the data field of the JSON reply; getString throws if that field is absent.
        return new JSONObject(request("GET", "test/sms?account=" + account)).getString("data");
    }

    /** Puts the server back to its seed data. */
    public static void reset() throws Exception {
        request("POST", "test/reset");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, so a condition that never holds fails after ten seconds instead
        // of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            // The sleep gives real time to the network threads whose replies are posted to the
            // looper.
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
        // A final idle runs whatever the satisfying reply posted next.
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Like await, letting 20 ms of looper time pass between checks: frames (lists lay out) and delayed posts run. */
    public static void awaitFrames(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            // The looper advance sits inside the condition, so await's own idle loop and deadline
            // still wrap it.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until no request is in flight and its reply has been handled, so none reaches a later test. */
    public static void drain() throws InterruptedException {
        // a handled reply may send the next request: wait again until none is left
        do {
            // await's last idle may run a reply that sends another request; the outer check then
            // waits again.
            await(() -> inFlight() == 0);
        } while (inFlight() > 0);
    }

    private static int inFlight() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts running plus queued OkHttp calls. With the maximum set to one, the queue holds
        // every other call.
        return d.runningCallsCount() + d.queuedCallsCount();
    }

    /**
     * Base of the app's tests: each starts from the server's seed, and requests go out one at a time; after each
     * test its replies land, then every screen it opened is paused, stopped and destroyed (so none stays registered
     * with RefreshListener or AppManager, nor keeps locating or ticking), and the app's static click and
     * pay-password state goes back to its start.
     */
    public abstract static class AppTest {
        /**
         * One request at a time, so replies come back in the order the app asked: some screens (e.g. the order
         * screen's amount and freight) give a different total when two replies cross.
         */
        @Before
        public void seedAndOneRequestAtATime() throws Exception {
            // The seed is restored first, so a test never sees what an earlier one stored.
            reset();
            // With a maximum of one, the OkHttp dispatcher queues every later call until the
            // running one finishes.
            OkGo.getInstance().getOkHttpClient().dispatcher().setMaxRequests(1);
        }

        @After
        public void closeScreens() throws InterruptedException {
            closeAll();
        }
    }

    /** See {@link AppTest}: what runs after each test. */
    public static void closeAll() throws InterruptedException {
        // Pending replies are let in first, so none lands on a screen after it has been destroyed.
        drain();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>();
        // Collects activities in every stage before destruction. EnumSet iterates in declaration
        // order, which fixes the order of the list.
        for (Stage stage : EnumSet.of(Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED,
                Stage.STOPPED, Stage.RESTARTED)) {
            Collection<Activity> in = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage);
            open.addAll(in);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i);
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a);
            // A resumed activity is paused first, keeping the platform order of pause, stop,
            // destroy.
            if (stage == Stage.RESUMED) {
                instrumentation.callActivityOnPause(a);
                stage = Stage.PAUSED;
            }
            // Activities already STOPPED are not stopped again, and CREATED ones go straight to
            // destroy.
            if (stage == Stage.STARTED || stage == Stage.PAUSED || stage == Stage.RESTARTED) {
                instrumentation.callActivityOnStop(a);
            }
            // Every collected activity ends here, whatever stage it was in.
            instrumentation.callActivityOnDestroy(a);
        }
        // Runs what the lifecycle callbacks posted before the statics below are reset.
        ShadowLooper.shadowMainLooper().idle();
        // ClickedUtils keeps its last click in private statics. They are set back by reflection so
        // that a tap in the next test is not taken as a repeat.
        ReflectionHelpers.setStaticField(ClickedUtils.class, "lastViewId", View.NO_ID);
        ReflectionHelpers.setStaticField(ClickedUtils.class, "lastClickTime", 0L);
        // GlobalUtils exposes these as public statics; each goes back to the empty string.
        GlobalUtils.code = "";
        GlobalUtils.oldPassword = "";
        GlobalUtils.password = "";
    }

    private static String request(String method, String path) throws Exception {
        // Built on the host2 base that Listener set.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("chenbang.host2") + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream. A blocking read into a non-empty buffer never
            // returns 0, so the > 0 test ends only at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoded as a whole, so multi-byte UTF-8 characters split across reads come out
            // intact.
            return out.toString("UTF-8");
        }
    }

    private TestServer() {
    }
}
