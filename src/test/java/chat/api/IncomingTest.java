/*
 * Drives inbound traffic from the ImServer test server into the client and checks where it lands:
 * listener delivery and priority order, per-kind handler routing seen through Robolectric's
 * captured logs, sign-out on a reset event, and pushed and offline-pulled chat messages. Most
 * tests start from TestLibrary.initialized and a signed-in user, and the @After hook calls
 * TestLibrary.fresh so the next test gets new state. Events arrive off the test thread, so
 * outcomes are polled with eventually or awaited through futures completed inside callbacks.
 */
package chat.api;

import static chat.api.TestLibrary.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import app.message.sync.ConversationSync;
import app.message.sync.SyncMessage;
import app.notify.NotificationHelper;
import app.im.sdk.core.api.sync.EventMessage;
import cn.jpush.im.android.helpers.RequestHelper;
import cn.jpush.im.android.helpers.sync.HandlerFactory;
import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.client.plugin.component.ImComponent;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IncomingTest {

    /**
     * Test listener whose public onEvent collects each event it is given, per instance in heard
     * and, tagged with its name, in the shared order list.
     */
    public static final class Listener {
        /**
         * Static, so every listener appends to one timeline; each entry is the listener name plus
         * the event's identity hash, which lets a test compare when two listeners saw the same
         * object. Copy-on-write lists tolerate appends from delivery threads while the test thread
         * reads them.
         */
        static final List<String> order = new CopyOnWriteArrayList<>();
        final String name;
        final List<Object> heard = new CopyOnWriteArrayList<>();

        Listener(String name) {
            this.name = name;
        }

        public void onEvent(Object event) {
            order.add(name + System.identityHashCode(event));
            heard.add(event);
        }
    }

    @After
    public void leave() throws Exception {
        TestLibrary.fresh();
    }

    /**
     * Registers a second account under a fresh name and returns the id the test server assigned to
     * it, failing the test unless registration reports code 0.
     */
    private static long otherUser(ImServer server) throws InterruptedException {
        String name = TestLibrary.newName();
        assertEquals(0, TestLibrary.call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        return server.user(TestLibrary.APP_KEY, name).id;
    }

    /**
     * Builds the JSON a server push carries for a one-to-one text message; the sender is written
     * as the username looked up from the numeric id, and the content object nests the text with
     * NORMAL mode.
     */
    private static JsonObject chatMessage(ImServer server, long from, String to, long id, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", id);
        message.addProperty("chat_type", "single");
        message.addProperty("target_id", to);
        message.addProperty("sender_id", server.user(from).username);
        message.addProperty("sender_app_key", TestLibrary.APP_KEY);
        message.addProperty("ctime", 1700000000000L);
        message.addProperty("content_type", "RESULT");
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        content.addProperty("mode", "NORMAL");
        message.add("content", content);
        return message;
    }

    /**
     * First recorded event of the given type, or null when none arrived, so a call on the result
     * then fails with NullPointerException rather than an assertion message.
     */
    private static <T> T heard(Listener listener, Class<T> type) {
        return listener.heard.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * True when Robolectric captured a log line under the tag whose message equals the text
     * exactly; the routing tests see handler choices only through these lines.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void listenersHearUserNoticesInPriorityOrderAndLookUpTheirUsers() throws Exception {
        ImServer server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        long me = AppConfig.getUserId();
        long other = otherUser(server);
        Listener low = new Listener("low");
        Listener high = new Listener("high");
        MessageFacade.registerListener(low);
        // high gets priority 5 and sits between two registrations of low, so duplicate
        // registration and priority ordering are exercised together.
        MessageFacade.registerListenerWithPriority(high, 5);
        MessageFacade.registerListener(low);
        // Cleared after registration because the static timeline may still hold entries from
        // earlier tests.
        Listener.order.clear();
        server.event(56, other, List.of(me), List.of(me));
        server.event(57, other, List.of(me), List.of(me));
        server.event(58, other, List.of(me, other), List.of(me));
        assertTrue(eventually(() -> low.heard.size() == 3));
        // For every event low heard, high's entry for the same object must appear earlier in the
        // shared timeline.
        for (Object event : low.heard) {
            int id = System.identityHashCode(event);
            assertTrue(Listener.order.indexOf("high" + id) < Listener.order.indexOf("low" + id));
        }
        assertNotNull(heard(low, EventMessage.class));

        // The sender lookup completes the future from its callback; the expected text joins code 0
        // and the other user's username.
        CompletableFuture<String> sender = new CompletableFuture<>();
        heard(low, SyncMessage.class).load(new GetUserInfoCallback() {
            @Override
            public void onResult(int code, String desc, GroupInfo info) {
                sender.complete(code + " " + info.getUsername());
            }
        });
        assertEquals("0 " + server.user(other).username, sender.get(10, TimeUnit.SECONDS));
        // The list lookup on the ConversationSync event is expected to yield two user infos; only
        // the third event named two users in its first list.
        CompletableFuture<Integer> named = new CompletableFuture<>();
        heard(low, ConversationSync.class).enqueue(new GetUserInfoListCallback() {
            @Override
            public void onResponse(int code, String desc, List<GroupInfo> infos) {
                named.complete(infos.size());
            }
        });
        assertEquals(2, (int) named.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void eventsGoToTheHandlerOfTheirKindAndAnUnknownKindToNone() throws Exception {
        ImServer server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        long me = AppConfig.getUserId();
        Listener listener = new Listener("routed");
        MessageFacade.registerListener(listener);
        // Each kind is posted with the signed-in user as sender and target, in this order.
        for (int kind : new int[]{9, 100, 200, 999, 777}) {
            server.event(kind, me, List.of(me), List.of(me));
        }
        // 777 is posted last, so waiting for its log line lets the earlier kinds' route lines be
        // checked right afterward.
        assertTrue(eventually(() -> logged("ActionFactory", "777")));
        for (String route : new String[]{"39", "7100", "8200", "9999", "0777"}) {
            assertTrue(route, logged("HandlerFactory", route));
        }
        // The routed kinds go to handlers only; none of them reaches a registered listener.
        assertTrue(listener.heard.isEmpty());
        HandlerFactory.create(7, 0).handle("e12", null, 7, true, null);
    }

    @Test
    public void aResetEventSignsOutAndALoginElsewhereIsPushedToTheChannelLeft() throws Exception {
        ImServer server = TestLibrary.initialized();
        String name = TestLibrary.loggedIn("secret");
        long me = AppConfig.getUserId();
        HttpClient http = HttpClient.newHttpClient();
        // connect takes the app key as its body and answers with a string whose first
        // space-separated token names the connection for later X-Connection headers.
        String device = http.send(HttpRequest.newBuilder(URI.create(server.address() + "channel/connect"))
                .POST(BodyPublishers.ofString(TestLibrary.APP_KEY)).build(), BodyHandlers.ofString()).body();
        // Signing the same user in over this second channel should make the client log 02 under
        // HandlerFactory.
        http.send(HttpRequest.newBuilder(URI.create(server.address() + "channel/request"))
                .header("X-Connection", device.split(" ")[0])
                .POST(BodyPublishers.ofString("{\"cmd\":\"login\",\"username\":\"" + name
                        + "\",\"password\":\"secret\"}")).build(), BodyHandlers.ofString());
        assertTrue(eventually(() -> logged("HandlerFactory", "02")));

        // Credentials are submitted again so a live session exists before kind 37 is posted; the
        // test then waits until the server reports the user offline and the stored user id is 0.
        assertEquals(0, TestLibrary.call(cb -> MessageFacade.submitCredentials(name, "secret", cb)));
        server.event(37, me, List.of(), List.of(me));
        assertTrue(eventually(() -> !server.isOnline(me) && AppConfig.getUserId() == 0));
    }

    @Test
    public void aPushedChatMessageIsLoadedUpToTheUsersDatabase() throws Exception {
        ImServer server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        long me = AppConfig.getUserId();
        // The message goes from a fresh user to the signed-in user's name; once handled, its JSON
        // is expected to be logged under the empty tag.
        JsonObject message = chatMessage(server, otherUser(server), AppConfig.getUsername(), 7001, "hello");
        server.deliver(me, message);
        assertTrue(eventually(() -> logged("", message.toString())));

        NotificationHelper notifications = NotificationHelper.getInstance();
        notifications.start();
        assertThrows(NullPointerException.class, () -> notifications.cancelNotification("bob", TestLibrary.APP_KEY));
        assertThrows(NullPointerException.class, notifications::stop);
    }

    @Test
    public void aPushWhileNobodyIsSignedInIsDropped() throws Exception {
        ImServer server = TestLibrary.initialized();
        TestLibrary.loggedIn("secret");
        JsonObject message = chatMessage(server, otherUser(server), AppConfig.getUsername(), 7002, "late");
        // The session is cleared only after the message is built, because the target username is
        // read from the session.
        AppConfig.clearSession();
        // The frame carries the message as a JSON string rather than a nested object and is fed
        // straight to ImComponent with no context.
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message");
        frame.addProperty("message", message.toString());
        new ImComponent().onReceive(null, frame.toString().getBytes(StandardCharsets.UTF_8));
        // Absence has no event to wait for, so a fixed pause gives any handling time to log before
        // the check.
        Thread.sleep(500);
        assertFalse(logged("", message.toString()));
    }

    @Test
    public void theOfflinePullFetchesTheMessagesKeptForTheUser() throws Exception {
        ImServer server = TestLibrary.initialized();
        // This user is only registered here; sign-in comes after both deliveries, so the server
        // keeps them until the pull.
        String name = TestLibrary.newName();
        assertEquals(0, TestLibrary.call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        ImServer.User user = server.user(TestLibrary.APP_KEY, name);
        JsonObject first = chatMessage(server, otherUser(server), name, 7003, "first");
        JsonObject second = chatMessage(server, otherUser(server), name, 7004, "second");
        server.deliver(user.id, first);
        server.deliver(user.id, second);
        assertEquals(0, TestLibrary.call(cb -> MessageFacade.submitCredentials(name, "secret", cb)));

        // pullOffline is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method pull = RequestHelper.class.getDeclaredMethod("pullOffline");
        pull.setAccessible(true);
        pull.invoke(null);
        assertTrue(eventually(() -> logged("", first.toString()) && logged("", second.toString())));
        // Besides logging both messages, the pull is expected to record server-side sync times for
        // both the messages and receipts streams.
        assertTrue(eventually(() -> server.syncTime(user, "messages") != null));
        assertTrue(eventually(() -> server.syncTime(user, "receipts") != null));
    }
}
