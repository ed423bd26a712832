/*
 * Turns a pushed message's JSON header into a Message stored in a local conversation.
 * loadFromRecord parses the header and builds a temporary Message with MessageFactory. It then
 * finds or creates the conversation store, depending on whether the chat is single. Finally it
 * creates the stored message and copies extras, user ids and number across. loadFromEntry adapts a
 * ConversationRequest, and buildBatch runs this conversion for a list of requests on a Bolts
 * background thread.
 */
package app.request;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.chat.store.Message;
import app.proto.metrics.ContactRef;
import app.proto.metrics.ConversationRequest;
import app.proto.metrics.MessageQuery;
import bolts.Task;
import chat.type.ChatType;
import chat.type.DeliveryMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ContentLoader {

    public static Message loadFromRecord(MessageQuery query, int status) {
        String json = query.getHeader().getValue();
        JsonObject fields = JsonUtil.fromJson(json, JsonObject.class);
        // The header must carry msg_id and ctime; a missing key makes get return null and the call
        // then throws.
        long serverId = fields.get("msg_id").getAsLong();
        // DeliveryMode.receive sets the channel, and the server id fills both the link id and
        // server id arguments, so MessageFactory stores it as the file id.
        Message pushed = MessageFactory.create(json, DeliveryMode.receive, fields.get("ctime").getAsLong(),
                serverId, 0, serverId, null, false);
        // Single chats use a default conversation found by sender and target name; other types
        // create one from the session type and id text, with an empty name and time 0.
        boolean single = pushed.getSessionType() == ChatType.single;
        ConversationStore store = single
                ? MessageCache2.getInstance().createDefaultMessage(pushed.getSenderId(), pushed.getTargetName())
                : MessageCache2.getInstance().createMessageWithTime(pushed.getSessionType(), pushed.getIdText(), "",
                        null, 0L);
        // Non-single chats also pass the display text; for single chats the last argument is null.
        Message message = store.createMessage(pushed.getContent(), pushed.getTag(), pushed.getSenderId(),
                pushed.getTargetName(), pushed.getTimestamp(), serverId, single ? null : pushed.getDisplayText());
        // These are copied separately because createMessage only receives content, tag, sender,
        // target, time and server id.
        message.setExtras(pushed.getExtras());
        message.setUserIds(pushed.getUserIds());
        message.setNumber(pushed.getNumber());
        return message;
    }

    public static Message loadFromEntry(ConversationRequest request, int flag) {
        return loadFromRecord(new MessageQuery(request.getDetails().getHeader()), flag);
    }

    public static Task<Collection<Message>> buildBatch(long token, final List<ConversationRequest> requests,
                                                      Map<Long, ContactRef> receipts, Collection<Long> offsets,
                                                      Collection<Long> skipped) {
        // Runs off the calling thread; the task completes with the list, or faults if any
        // conversion throws, which a continuation such as MessagesCallback must handle.
        return Task.callInBackground(new Callable<Collection<Message>>() {
            @Override
            public Collection<Message> call() {
                List<Message> messages = new ArrayList<Message>();
                for (ConversationRequest request : requests) {
                    Message message = loadFromEntry(request, 0);
                    // Null results are skipped, so the list may be shorter than the requests but
                    // never holds null.
                    if (message != null) {
                        messages.add(message);
                    }
                }
                return messages;
            }
        });
    }
}
