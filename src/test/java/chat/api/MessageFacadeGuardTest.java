/*
 * Checks the order and limits of MessageFacade's argument and state guards without any server.
 * Static AppContext and AppConfig state is built up by setUp, and call captures each guard's
 * result code through a latch.
 */
package chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import sdk.im.android.client.plugin.component.ImComponent;
import sdk.im.android.common.ResultCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFacadeGuardTest {
    /**
     * 126 characters but 251 UTF-8 bytes, since each é takes two bytes: one byte over the 250-byte
     * reason limit.
     */
    private static final String LONG_TEXT = "é".repeat(125) + "a";

    /**
     * Runs both before and after each test so static context, login flag, server time and session
     * never leak between tests or into other classes.
     */
    @Before
    @After
    public void reset() {
        AppContext.instance = null;
        AppContext.context = null;
        AppConfig.setLoggedIn(false);
        AppConfig.setServerTime(0);
        AppConfig.clearSession();
    }

    /**
     * Installs the application context, optionally marks the channel connected, then stores a
     * session for userId; 0 stands for the signed-out case.
     */
    private static void setUp(boolean channelUp, long userId) {
        AppContext.setup(RuntimeEnvironment.getApplication(), false);
        if (channelUp) {
            new ImComponent().onConnected(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        }
        AppConfig.setSession(userId, "ann", "key", "secret", 1);
    }

    /**
     * Blocks up to five seconds for the callback and returns its code; a guard that never answers
     * fails with "no callback".
     */
    private static int call(Consumer<ResultCallback> request) throws InterruptedException {
        CountDownLatch called = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        request.accept(new ResultCallback() {
            @Override
            public void onResult(int result, String desc) {
                code.set(result);
                called.countDown();
            }
        });
        assertTrue("no callback", called.await(5, TimeUnit.SECONDS));
        return code.get();
    }

    @Test
    public void preconditionsInTheirOrder() throws InterruptedException {
        // Each stage satisfies one more precondition than the last, so a different check reports
        // each time: nothing set up, then a context without a channel, then a channel with user id
        // 0.
        assertEquals(871308, call(cb -> MessageFacade.setGroupNickname(1, "nick", cb)));
        setUp(false, 7);
        assertEquals(871310, call(cb -> MessageFacade.setGroupNickname(1, "nick", cb)));
        setUp(true, 0);
        assertEquals(871300, call(cb -> MessageFacade.setGroupNickname(1, "nick", cb)));
    }

    @Test
    public void memberListOf1To500AndReasonOf250Bytes() throws InterruptedException {
        setUp(true, 7);
        List<String> none = Collections.emptyList();
        List<String> max = Collections.nCopies(500, "bob");
        List<String> tooMany = Collections.nCopies(501, "bob");
        // Empty, 501-entry and null member lists all fail the same check, while 500 members pass
        // it and the 251-byte reason then fails the next check.
        assertEquals(871301, call(cb -> MessageFacade.addGroupMembersWithReason(1, "", none, null, cb)));
        assertEquals(871301, call(cb -> MessageFacade.addGroupMembersWithReason(1, "", tooMany, null, cb)));
        assertEquals(871301, call(cb -> MessageFacade.addGroupMembersWithReason(1, "", null, null, cb)));
        assertEquals(871306, call(cb -> MessageFacade.addGroupMembersWithReason(1, "", max, LONG_TEXT, cb)));
    }

    @Test
    public void passwordOutside4To128Bytes() throws InterruptedException {
        setUp(true, 0);
        // aé is two characters but three UTF-8 bytes, under the four-byte minimum.
        assertEquals(871304, call(cb -> MessageFacade.registerAccount("ann", "aé", null, cb)));
    }
}
