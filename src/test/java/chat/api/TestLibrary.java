/*
 * Gives the chat.api tests one shared loopback ImServer and blocking helpers around MessageFacade.
 * server() starts the server once per JVM and points the im.* properties at it. fresh() clears the
 * static state a previous test left behind, and initialized() runs both before initializing
 * MessageFacade. call() waits for a ResultCallback's code, loggedIn() uses it to register and sign
 * in a user, and eventually() polls for effects that arrive later.
 */
package chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.store.CacheDatabase;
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

final class TestLibrary {
    static final String APP_KEY = "test-app";
    private static final AtomicLong names = new AtomicLong();
    private static ImServer server;

    static synchronized ImServer server() throws Exception {
        if (server == null) {
            server = ImServer.start(0);
            System.setProperty("im.channel", server.address());
            System.setProperty("im.server", server.address());
        }
        // Set on every call, not only when the server starts, so the key is back to APP_KEY even
        // if other code changed the property in the meantime.
        System.setProperty("im.appkey", APP_KEY);
        return server;
    }

    static void fresh() throws Exception {
        Field initialized = MessageFacade.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, new AtomicBoolean(false));
        AppContext.instance = null;
        AppConfig.clearSession();
        AppConfig.setLoggedIn(false);
        AppConfig.setServerTime(0);
        CacheDatabase.release();
    }

    static ImServer initialized() throws Exception {
        ImServer started = server();
        fresh();
        MessageFacade.initialize(RuntimeEnvironment.getApplication());
        return started;
    }

    static String newName() {
        // The counter keeps names unique within a JVM, and the nanoTime remainder varies them
        // between runs: the third call at a nanoTime ending in 04217 gives user3_4217.
        return "user" + names.incrementAndGet() + "_" + System.nanoTime() % 100000;
    }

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
        // Fails the test after 10 seconds without a callback. The latch also makes the code set on
        // the callback thread visible to this thread.
        assertTrue("no callback", called.await(10, TimeUnit.SECONDS));
        return code.get();
    }

    static String loggedIn(String password) throws InterruptedException {
        String name = newName();
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, password, cb)));
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(name, password, cb)));
        return name;
    }

    static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        // At most 100 checks, 50 ms apart, so about 5 seconds. The check after the loop decides
        // the result, so a condition that turns true during the last sleep still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
