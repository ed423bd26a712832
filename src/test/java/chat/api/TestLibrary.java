package chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.common.ResultCallback;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * The IM server stand-in, started once on loopback with the settings pointed at it, and the library as a fresh
 * application process meets it: not initialised and nobody signed in.
 */
final class TestLibrary {
    static final String APP_KEY = "test-app";
    private static final AtomicLong names = new AtomicLong();
    private static ImServer server;

    private TestLibrary() {
    }

    static synchronized ImServer server() throws Exception {
        if (server == null) {
            server = ImServer.start(0);
            System.setProperty("im.channel", server.address());
            System.setProperty("im.server", server.address());
        }
        System.setProperty("im.appkey", APP_KEY);
        return server;
    }

    /** The library of a new process: nothing initialised, nobody signed in. */
    static void fresh() throws Exception {
        Field initialized = MessageFacade.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, new AtomicBoolean(false));
        AppContext.instance = null;
        AppConfig.clearSession();
        AppConfig.setLoggedIn(false);
        AppConfig.setServerTime(0);
    }

    /** A fresh library, initialised against the server. */
    static ImServer initialized() throws Exception {
        ImServer started = server();
        fresh();
        MessageFacade.initialize(RuntimeEnvironment.getApplication());
        return started;
    }

    /** A user name no other test has taken. */
    static String newName() {
        return "user" + names.incrementAndGet() + "_" + System.nanoTime() % 100000;
    }

    /** The code the call answers its callback with. */
    static int call(Consumer<ResultCallback> request) throws InterruptedException {
        CountDownLatch called = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        request.accept(new ResultCallback() {
            @Override
            public void onResult(int answer, String desc) {
                code.set(answer);
                called.countDown();
            }
        });
        assertTrue("no callback", called.await(10, TimeUnit.SECONDS));
        return code.get();
    }

    /** Registers and logs in a new user; returns the name. */
    static String loggedIn(String password) throws InterruptedException {
        String name = newName();
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, password, cb)));
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(name, password, cb)));
        return name;
    }

    /** Waits up to five seconds for the condition. */
    static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
