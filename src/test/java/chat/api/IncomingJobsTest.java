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
import imserver.ImServer;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The incoming jobs: the server's pushes (events, chat messages), the offline pull, notifications and listeners.
 * The user's database never opens (its schema's strings are hidden), so a job that reaches it stops there; its
 * test checks the steps before.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingJobsTest {

    /** A listener that keeps, in one list shared by all, its name with each event it hears. */
    public static final class Listener {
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

    /** A second user, registered but not signed in; its id. */
    private static long otherUser(ImServer server) throws InterruptedException {
        String name = TestLibrary.newName();
        assertEquals(0, TestLibrary.call(cb -> MessageFacade.registerUser(name, "secret", cb)));
        return server.user(TestLibrary.APP_KEY, name).id;
    }

    /** A chat message from the other user as the server hands it on: the message JSON and its server id. */
    private static JsonObject chatMessage(ImServer server, long from, long id, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", id);
        message.addProperty("chat_type", "single");
        message.addProperty("target_id", AppConfig.getUsername());
        message.addProperty("sender_id", server.user(from).username);
        message.addProperty("sender_app_key", TestLibrary.APP_KEY);
        message.addProperty("created", 1700000000);
        message.addProperty("content_type", "RESULT");
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        content.addProperty("mode", "NORMAL");
        message.add("content", content);
        return message;
    }

    private static <T> T heard(Listener listener, Class<T> type) {
        return listener.heard.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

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
        MessageFacade.registerListenerWithPriority(high, 5);
        MessageFacade.registerListener(low);
        Listener.order.clear();
        server.event(56, other, List.of(me), List.of(me));
        server.event(57, other, List.of(me), List.of(me));
        server.event(58, other, List.of(me, other), List.of(me));
        assertTrue(eventually(() -> low.heard.size() == 3));
        for (Object event : low.heard) {
            int id = System.identityHashCode(event);
            assertTrue(Listener.order.indexOf("high" + id) < Listener.order.indexOf("low" + id));
        }
        assertNotNull(heard(low, EventMessage.class));

        CompletableFuture<String> sender = new CompletableFuture<>();
        heard(low, SyncMessage.class).load(new GetUserInfoCallback() {
            @Override
            public void onResult(int code, String desc, GroupInfo info) {
                sender.complete(code + " " + info.getUsername());
            }
        });
        assertEquals("0 " + server.user(other).username, sender.get(10, TimeUnit.SECONDS));
        CompletableFuture<Integer> named = new CompletableFuture<>();
        heard(low, ConversationSync.class).enqueue(new GetUserInfoListCallback() {
            @Override
            public void onResponse(int code, String desc, List<GroupInfo> infos) {
                named.complete(infos.size());
            }
        });
        assertEquals(2, (int) named.get(10, TimeUnit.SECONDS));
    }
}
