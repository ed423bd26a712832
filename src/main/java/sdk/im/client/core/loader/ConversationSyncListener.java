/*
 * A singleton that fetches messages by id over RequestChannel. It sends a {"ids": [...]} request
 * to "messages". On code 0, each returned message is loaded through NotificationHelper. The
 * callback then always receives the code and message.
 */
package sdk.im.client.core.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.messaging.sdk.api.ResultCallback;
import app.notify.NotificationHelper;
import app.proto.metrics.MessageHeader;
import app.proto.metrics.MessageQuery;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.RequestChannel;

import java.util.List;

public final class ConversationSyncListener {

    private static final ConversationSyncListener INSTANCE = new ConversationSyncListener();

    public static ConversationSyncListener getInstance() {
        return INSTANCE;
    }

    private ConversationSyncListener() {
    }

    public void fetchMessages(long userId, int remaining, String conversationKey, ResultCallback callback,
                              List<Long> messageIds) {
        JsonArray ids = new JsonArray();
        // Ids keep their list order. An empty list sends an empty array, and a null list throws
        // before anything is sent.
        messageIds.forEach(ids::add);
        JsonObject request = new JsonObject();
        request.add("ids", ids);
        RequestChannel.send("messages", request, (code, message, answer) -> {
            if (code == 0) {
                // Each fetched element is turned back into JSON text to build its MessageHeader.
                for (JsonElement fetched : answer.getAsJsonArray("messages")) {
                    NotificationHelper.getInstance().loadMessage(
                            new MessageQuery(new MessageHeader(fetched.toString())), false, true, 0);
                }
            }
            // Runs for both success and failure, and on success only after every message has been
            // loaded.
            MessageHelper.dispatchCallback(callback, code, message);
        });
    }

    public void updateRemaining(long userId, int remaining) {
    }

    public void clear() {
    }
}
