package com.zalvaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.zalvaza.sdk.ZSSdkAgent;
import com.zalvaza.sdk.model.ZSParam;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ZSStubServer;

/**
 * The base of the tests: the stand-in server, the JS the SDK hands to the game, waiting on the main
 * looper, and resetting the process-wide singletons between tests.
 */
public abstract class TestSupport {

    private static ZSStubServer server;
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /** Bugly makes itself the default handler when the config arrives, and ends the JVM on any uncaught exception. */
    @Before
    public void saveHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDownApp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        reset();
    }

    /** Starts the stand-in server once and points the app at it (the zs.server.url setting). */
    public static ZSStubServer server() throws Exception {
        if (server == null) {
            server = ZSStubServer.start(0);
            System.setProperty("zs.server.url", "http://127.0.0.1:" + server.getPort() + "/");
            // Bugly's reports go nowhere but this machine
            com.tencent.bugly.crashreport.CrashReport.setServerUrl("http://127.0.0.1:1/");
        }
        return server;
    }

    /** Records every JS string handed to the game. */
    public static class Js implements ZSSdkAgent.JSEvalCallback {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onCallJS(String jsCode) {
            calls.add(jsCode);
        }

        public boolean has(String jsCode) {
            return calls.contains(jsCode);
        }

        public Js listen() {
            ZSSdkAgent.onJSEvent(this);
            return this;
        }
    }

    public interface Task {
        void run() throws Exception;
    }

    /** What the stand-ins print while the task runs and then the main looper, until that holds the text. */
    public static String out(String until, Task task) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            task.run();
            idleUntil(() -> buf.toString().contains(until));
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    public static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether this test's SDK has had its answer to the config request (its ZSManager's initData). */
    public static boolean configArrived() {
        try {
            java.lang.reflect.Field f = com.zalvaza.sdk.manager.ZSManager.class.getDeclaredField("initData");
            f.setAccessible(true);
            return f.getBoolean(com.zalvaza.sdk.manager.ZSManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the singletons of the three ZSManager classes and empties ZSParam, so the next use starts anew. */
    public static void reset() throws Exception {
        for (java.lang.reflect.Field f : ZSParam.class.getFields()) {
            if (f.getType() == String.class) {
                f.set(null, "");
            } else if (f.getType() == ArrayList.class) {
                ((ArrayList<?>) f.get(null)).clear();
            }
        }
        ZSParam.report_channel = 1;
        ZSParam.report_config = 0;
        ZSParam.portal_channel = "0";
        for (Class<?> c : new Class<?>[]{com.zalvaza.sdk.manager.ZSManager.class,
                com.zalvaza.ad.manager.ZSManager.class, com.zalvaza.gameportal.manager.ZSManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
