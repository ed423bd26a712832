// Part of the IM server stand-in: messages sent, handed to their recipients, and their read receipts.
package imserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Messages implements ImServer.Part {
    static final int NOT_A_RECIPIENT = 898030;

    private static final class Sent {
        final long senderId;
        final String type;
        final long targetId;
        final Set<Long> unread;

        Sent(long senderId, String type, long targetId, Set<Long> unread) {
            this.senderId = senderId;
            this.type = type;
            this.targetId = targetId;
            this.unread = unread;
        }
    }

    private final ImServer server;
    private final AtomicLong ids = new AtomicLong(50000);
    private final Map<Long, Sent> sent = new HashMap<>();
    private final Groups groups;

    Messages(ImServer server, Groups groups) {
        this.server = server;
        this.groups = groups;
    }

    @Override
    public JsonObject command(ImServer.User user, String command, JsonObject request) {
        switch (command) {
            case "sendMessage":
                return send(user, request);
            case "receipt":
                return receipt(user, request.get("msgId").getAsLong());
            default:
                return null;
        }
    }

    private JsonObject send(ImServer.User user, JsonObject request) {
        String type = request.get("type").getAsString();
        long targetId = request.get("targetId").getAsLong();
        Set<Long> recipients = new HashSet<>();
        if (type.equals("single")) {
            if (server.user(targetId) == null) {
                return ImServer.answer(ImServer.NO_SUCH_USER, "no such user");
            }
            recipients.add(targetId);
        } else {
            Collection<Long> group = type.equals("group") ? members(targetId) : null;
            if (group == null) {
                return ImServer.answer(Groups.NO_SUCH_GROUP, "no such " + type);
            }
            if (!group.contains(user.id)) {
                return ImServer.answer(ImServer.NOT_ALLOWED, "not a member of the group");
            }
            recipients.addAll(group);
            recipients.remove(user.id);
        }
        long msgId = ids.incrementAndGet();
        long time = System.currentTimeMillis();
        JsonObject message = request.getAsJsonObject("message").deepCopy();
        message.addProperty("msg_id", msgId);
        message.addProperty("ctime", time);
        sent.put(msgId, new Sent(user.id, type, targetId, new HashSet<>(recipients)));
        for (long recipient : recipients) {
            server.deliver(recipient, message);
        }
        JsonObject answer = ImServer.answer(0, "sent");
        answer.addProperty("msgId", msgId);
        answer.addProperty("ctime", time);
        return answer;
    }

    private Collection<Long> members(long groupId) {
        Groups.Group group = groups.group(groupId);
        return group == null ? null : group.members.keySet();
    }

    private JsonObject receipt(ImServer.User reader, long msgId) {
        Sent message = sent.get(msgId);
        if (message == null || !message.unread.remove(reader.id)) {
            return ImServer.answer(NOT_A_RECIPIENT, "no such unread message");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("conversation", message.type.equals("single")
                ? message.senderId + "_" + reader.id : String.valueOf(message.targetId));
        receipt.addProperty("msgId", msgId);
        receipt.addProperty("unread", message.unread.size());
        receipt.addProperty("time", System.currentTimeMillis());
        server.user(message.senderId).receipts.add(receipt);
        return ImServer.answer(0, "read");
    }

    @Override
    public boolean rest(HttpExchange exchange, ImServer.User user, String method, String[] path, String body)
            throws IOException {
        return false;
    }
}
