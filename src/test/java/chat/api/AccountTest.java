/*
 * Drives the account calls of MessageFacade against a local ImServer. Each test checks both the
 * result code its callback gets and the state left in AppConfig and on the server. TestLibrary
 * supplies the server, the initialized state, unique names and the call and eventually helpers.
 * Every test resets through fresh afterwards, so no test sees another's login. Some expected codes
 * are the server's named constants and others are numeric codes checked as given.
 */
package chat.api;

import static chat.api.TestLibrary.call;
import static chat.api.TestLibrary.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.api.callback.UserStatusCallback;
import sdk.im.android.client.api.options.AccountType;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void leave() throws Exception {
        TestLibrary.fresh();
    }

    @Test
    public void initializeOpensTheChannelOnlyWithItsSettings() throws Exception {
        ImServer server = TestLibrary.server();
        TestLibrary.fresh();
        // Initialization is tried with no context and then with the app key property cleared.
        // Registration after that must answer 871308.
        MessageFacade.initialize(null);
        System.clearProperty("im.appkey");
        MessageFacade.initialize(RuntimeEnvironment.getApplication());
        assertEquals(871308, call(cb -> MessageFacade.registerUser("ann", "secret", cb)));

        // A second server call comes before the debug initialization. The assertion that follows
        // compares the base URL with the address of the server obtained first.
        TestLibrary.server();
        MessageFacade.initializeWithDebug(RuntimeEnvironment.getApplication(), true);
        assertTrue(AppContext.debug);
        assertTrue(AppConfig.isLoggedIn());
        assertEquals(server.address(), AppContext.baseUrl);
        assertNotNull(MessageFacade.getVersionName());
        // Leaves debug mode off after the assertions.
        MessageFacade.setDebugMode(false);
    }

    @Test
    public void registerKeepsTheAccountOnce() throws Exception {
        ImServer server = TestLibrary.initialized();
        String name = TestLibrary.newName();
        // A first registration answers 0 and stores the password. A second one with the same name,
        // even through registerAccount with another password, gets USER_EXISTS.
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        assertTrue(server.checkPassword(server.user(TestLibrary.APP_KEY, name), "secret"));
        assertEquals(ImServer.USER_EXISTS, call(cb -> MessageFacade.registerAccount(name, "other", null, cb)));
        // A blank name gets 871301, and a three-letter password gets 871304.
        assertEquals(871301, call(cb -> MessageFacade.registerUser(" ", "secret", cb)));
        assertEquals(871304, call(cb -> MessageFacade.registerUser(TestLibrary.newName(), "abc", cb)));

        // Extras put on AccountType travel with registerAccount and are stored in the server
        // profile as a JSON object.
        AccountType values = new AccountType();
        values.putExtra("pet", "cat");
        String withValues = TestLibrary.newName();
        assertEquals(0, call(cb -> MessageFacade.registerAccount(withValues, "secret", values, cb)));
        assertEquals("{\"pet\":\"cat\"}",
                server.user(TestLibrary.APP_KEY, withValues).profile.get("extras").toString());
    }

    @Test
    public void anHttpTaskWithoutAnAnswerReportsNoConnection() throws Exception {
        TestLibrary.initialized();
        // A server that is started and stopped at once gives an address nothing listens on.
        // Pointing the base URL there makes registration fail with 871310.
        ImServer stopped = ImServer.start(0);
        stopped.stop();
        AppContext.baseUrl = stopped.address();
        assertEquals(871310, call(cb -> MessageFacade.registerUser(TestLibrary.newName(), "secret", cb)));
    }

    @Test
    public void loginHoldsTheSessionTheServerHandsOut() throws Exception {
        ImServer server = TestLibrary.initialized();
        String name = TestLibrary.newName();
        // Logging in with an unknown name or a wrong password fails with the server's own codes
        // and leaves the user id at zero.
        assertEquals(ImServer.NO_SUCH_USER, call(cb -> MessageFacade.submitCredentials(name, "secret", cb)));
        assertEquals(0, call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        assertEquals(ImServer.WRONG_PASSWORD, call(cb -> MessageFacade.submitCredentials(name, "wrong", cb)));
        assertEquals(0, AppConfig.getUserId());

        // On success, AppConfig holds the server's user id, the name, the app key and a cache id
        // equal to the user id. The server also marks the user online.
        assertEquals(0, call(cb -> MessageFacade.submitCredentials(name, "secret", cb)));
        ImServer.User user = server.user(TestLibrary.APP_KEY, name);
        assertTrue(server.isOnline(user.id));
        assertEquals(user.id, AppConfig.getUserId());
        assertEquals(name, AppConfig.getUsername());
        assertEquals(TestLibrary.APP_KEY, AppConfig.getAppKey());
        assertEquals(user.id, AppConfig.getCacheId());
    }

    @Test
    public void passwordChangeNeedsTheOldOne() throws Exception {
        ImServer server = TestLibrary.initialized();
        String name = TestLibrary.loggedIn("secret");
        ImServer.User user = server.user(TestLibrary.APP_KEY, name);
        // addFriend is called with the old and the new password. A wrong old password and a
        // three-letter new one are refused, and only the third call changes the password the
        // server checks.
        assertEquals(ImServer.WRONG_PASSWORD, call(cb -> MessageFacade.addFriend("wrong", "newpass", cb)));
        assertEquals(871304, call(cb -> MessageFacade.addFriend("secret", "new", cb)));
        assertEquals(0, call(cb -> MessageFacade.addFriend("secret", "newpass", cb)));
        assertTrue(server.checkPassword(user, "newpass"));
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() throws Exception {
        ImServer server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        long id = AppConfig.getUserId();
        assertEquals(0, call(cb -> MessageFacade.logout(cb)));
        assertFalse(server.isOnline(id));
        assertEquals(0, AppConfig.getUserId());
        // After logout the user id is zero, and a second logout answers 871300.
        assertEquals(871300, call(cb -> MessageFacade.logout(cb)));
    }

    @Test
    public void refreshSessionEndsASessionTakenElsewhere() throws Exception {
        ImServer server = TestLibrary.initialized();
        String name = TestLibrary.loggedIn("secret");
        // While the session is still held here, refreshSession keeps the username. The sleep gives
        // any asynchronous reply time to arrive.
        MessageFacade.refreshSession();
        Thread.sleep(200);
        assertEquals(name, AppConfig.getUsername());

        // Opens a second channel over raw HTTP and logs the same user in on it. The first word of
        // the connect reply is sent as X-Connection to tie the request to that channel. After
        // this, refreshSession must clear the local user id and name.
        String device = post(server.address() + "channel/connect", null, TestLibrary.APP_KEY);
        post(server.address() + "channel/request", device.split(" ")[0],
                "{\"cmd\":\"login\",\"username\":\"" + name + "\",\"password\":\"secret\"}");
        MessageFacade.refreshSession();
        assertTrue(eventually(() -> AppConfig.getUserId() == 0));
        assertNull(AppConfig.getUsername());
    }

    @Test
    public void stateIsTheChannelsOnceSignedIn() throws Exception {
        TestLibrary.initialized();
        // getState is -1 before login and 1 once logged in.
        assertEquals(-1, MessageFacade.getState());
        TestLibrary.loggedIn("secret");
        assertEquals(1, MessageFacade.getState());
    }

    @Test
    public void accountStatusIsFetchedOnceThenKept() throws Exception {
        ImServer server = TestLibrary.initialized();
        // exitGroup answers 871300 before login. After login it answers 0 and sets the server-side
        // status to 5, which a later getUserStatus then reports.
        assertEquals(871300, call(cb -> MessageFacade.exitGroup(5, cb)));
        String name = TestLibrary.loggedIn("secret");
        // Even with a null callback, the status is fetched and stored in AppConfig.
        MessageFacade.getUserStatus(null);
        assertTrue(eventually(() -> AppConfig.getUserStatus() == 0));
        assertTrue(server.isOnline(AppConfig.getUserId()));
        assertEquals(0, status());
        assertEquals(0, call(cb -> MessageFacade.exitGroup(5, cb)));
        assertEquals(5, server.status(server.user(TestLibrary.APP_KEY, name)));
        assertEquals(5, status());
    }

    /**
     * Waits up to ten seconds for getUserStatus. It returns the value on code 0 and the negated
     * code otherwise, so a failure never reads as a status; -2 is only the initial value.
     */
    private static int status() throws InterruptedException {
        CountDownLatch called = new CountDownLatch(1);
        AtomicInteger status = new AtomicInteger(-2);
        MessageFacade.getUserStatus(new UserStatusCallback() {
            @Override
            public void onResult(int code, String desc, int value) {
                status.set(code == 0 ? value : -code);
                called.countDown();
            }
        });
        assertTrue(called.await(10, TimeUnit.SECONDS));
        return status.get();
    }

    /**
     * Posts a UTF-8 body and returns the reply as text, sending no X-Connection header when the
     * connection is null. getInputStream throws for error statuses, so a refused request fails the
     * test.
     */
    static String post(String url, String connection, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (connection != null) {
            http.setRequestProperty("X-Connection", connection);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
