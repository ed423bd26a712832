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

/**
 * Gets the offline messages a pull names for each conversation, and keeps count of the conversations of the pull
 * that are still to be done.
 */
public final class ConversationSyncListener {

    private static final ConversationSyncListener INSTANCE = new ConversationSyncListener();

    private long userId;

    private int remaining;

    public static ConversationSyncListener getInstance() {
        return INSTANCE;
    }

    private ConversationSyncListener() {
    }

    /**
     * Fetches the given messages of a conversation from the server (command "messages") and saves them as received
     * messages, each posted to the listeners without a notification; the callback is told when done.
     */
    public void fetchMessages(long userId, int remaining, String conversationKey, ResultCallback callback,
                              List<Long> messageIds) {
        updateRemaining(userId, remaining);
        JsonArray ids = new JsonArray();
        messageIds.forEach(ids::add);
        JsonObject request = new JsonObject();
        request.add("ids", ids);
        RequestChannel.send("messages", request, (code, message, answer) -> {
            if (code == 0) {
                for (JsonElement fetched : answer.getAsJsonArray("messages")) {
                    NotificationHelper.getInstance().loadMessage(
                            new MessageQuery(new MessageHeader(fetched.toString())), false, true, 0);
                }
            }
            MessageHelper.dispatchCallback(callback, code, message);
        });
    }

    public synchronized void updateRemaining(long userId, int remaining) {
        this.userId = userId;
        this.remaining = remaining;
    }

    public synchronized void clear() {
        userId = 0L;
        remaining = 0;
    }
}
