/*
 * Sends account, session and group requests through RequestChannel and handles their replies.
 * Login stores the session and reports success. It then resets the local cache database, and once
 * that finishes it starts notifications and pulls offline data in two paged passes, messages first
 * and then receipts. Ending a session clears session state and caches, reports to the caller, then
 * releases the database and stops notifications. Most other methods build a timestamped request
 * and pass the reply straight on.
 */
package cn.jpush.im.android.helpers;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.cache.store.CacheDatabase;
import app.notify.NotificationHelper;
import app.proto.metrics.ContactRef;
import app.request.Logger;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.account.BaseLoader;
import cn.jpush.im.android.helpers.account.ConversationLoader;
import cn.jpush.im.android.helpers.account.GroupLoader;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.executor.Task;
import sdk.im.android.common.ResultCallback;
import sdk.im.client.core.proto.metrics.ConversationKey;
import sdk.im.client.core.proto.metrics.ConversationMessages;
import sdk.im.client.core.proto.metrics.ConversationReceipts;
import sdk.im.client.core.proto.metrics.EntryList;
import sdk.im.client.core.proto.metrics.MessageSyncResult;
import sdk.im.client.core.proto.metrics.ReceiptSyncResult;
import sdk.im.client.core.proto.metrics.SyncMessage;
import sdk.im.client.core.proto.metrics.packet.response.ProtoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RequestHelper {
    private static final String TAG = "RequestHelper";

    /**
     * The base for every request here and in GroupRequestHelper. Callers add their fields to the
     * returned object.
     */
    static JsonObject stamped(long time) {
        JsonObject request = new JsonObject();
        request.addProperty("time", time);
        return request;
    }

    public static void submitCredentials(Context context, String username, String password, long time,
            ResultCallback callback) {
        JsonObject request = stamped(time);
        request.addProperty("username", username);
        request.addProperty("password", password);
        // The reply handler runs on the RequestChannel background task, not on the caller's
        // thread.
        RequestChannel.send("login", request, (code, message, answer) -> {
            if (code != 0) {
                MessageHelper.dispatchCallback(callback, code, message);
                return;
            }
            // A successful reply must carry cacheId, userId, appKey and token. Each one is read
            // without a check.
            long cacheId = answer.get("cacheId").getAsLong();
            AppConfig.setSession(answer.get("userId").getAsLong(), username, answer.get("appKey").getAsString(),
                    answer.get("token").getAsString(), cacheId);
            AppConfig.resetUserStatus();
            // The caller hears of success before the database reset below has finished, so
            // notifications and the offline pull may still be pending.
            MessageHelper.dispatchCallback(callback, 0, message);
            CacheDatabase.reset(cacheId, () -> {
                NotificationHelper.getInstance().start();
                // Pulling runs blocking calls, so it goes onto another background task after the
                // database is ready.
                Task.execute(RequestHelper::pullOffline);
            });
        });
    }

    /**
     * Pulls messages to the end and then receipts. Each page's JSON is turned into the result type
     * its loader reads: a sync result holding maxId, total and one entry per conversation.
     */
    private static void pullOffline() {
        pull("syncMessages", ConversationLoader.getInstance(), page -> new MessageSyncResult(
                page.get("maxId").getAsLong(), page.get("total").getAsInt(), entries(page, entry -> {
                    List<SyncMessage> messages = new ArrayList<>();
                    for (JsonElement item : entry.getAsJsonArray("messages")) {
                        JsonObject message = item.getAsJsonObject();
                        messages.add(new SyncMessage(message.get("id").getAsLong(), message.get("status").getAsInt()));
                    }
                    return new ConversationMessages(new ConversationKey(entry.get("key").getAsString()),
                            entry.get("type").getAsInt(), entry.get("needRefresh").getAsBoolean(), messages);
                })));
        pull("syncReceipts", GroupLoader.getInstance(), page -> new ReceiptSyncResult(
                page.get("maxId").getAsLong(), page.get("total").getAsInt(), entries(page, entry -> {
                    List<ContactRef> receipts = new ArrayList<>();
                    for (JsonElement item : entry.getAsJsonArray("receipts")) {
                        JsonObject receipt = item.getAsJsonObject();
                        receipts.add(new ContactRef(receipt.get("id").getAsLong(), receipt.get("version").getAsLong()));
                    }
                    return new ConversationReceipts(new ConversationKey(entry.get("key").getAsString()), receipts);
                })));
    }

    /**
     * Resets the loader, then asks for pages until the loader returns cursor 0. It calls
     * RequestChannel.call directly, so it blocks and must run off the main thread.
     */
    private static void pull(String command, BaseLoader loader, Function<JsonObject, Object> toPage) {
        loader.start(null);
        long cursor = 0;
        do {
            JsonObject request = new JsonObject();
            request.addProperty("cursor", cursor);
            JsonObject page = RequestChannel.call(command, request);
            // A failed page ends the pull. Pages before it have already reached the loader, and
            // the rest are not requested.
            if (page.get("code").getAsInt() != 0) {
                Logger.warn(TAG, command + " failed: " + page.get("code"));
                return;
            }
            // The loader picks the next cursor. For example, a first request with cursor 0 may
            // return 120, the next request sends 120, and a return of 0 ends the loop.
            cursor = loader.onResponse(new ProtoResponse(toPage.apply(page)), page.get("serverTime").getAsLong());
        } while (cursor != 0);
    }

    /**
     * Keeps the order of the "entries" array and converts each entry with the given function.
     */
    private static <T> EntryList<T> entries(JsonObject page, Function<JsonObject, T> toEntry) {
        List<T> entries = new ArrayList<>();
        for (JsonElement entry : page.getAsJsonArray("entries")) {
            entries.add(toEntry.apply(entry.getAsJsonObject()));
        }
        return new EntryList<>(entries);
    }

    public static void refreshSession(String username, long time) {
        JsonObject request = stamped(time);
        request.addProperty("username", username);
        RequestChannel.send("session", request, (code, message, answer) -> {
            // Only a successful reply that says the session is inactive ends it locally. A failed
            // call leaves the session in place.
            if (code == 0 && !answer.get("active").getAsBoolean()) {
                endLocalSession(null, message);
            }
        });
    }

    /**
     * The caller gets its result after session state and caches are cleared but before the
     * database is released and notifications stop.
     */
    public static void endLocalSession(app.messaging.sdk.api.ResultCallback callback, String message) {
        SessionResetHelper.reset();
        ContactCleaner.reset();
        MessageHelper.dispatchCallback(callback, 0, message);
        CacheDatabase.release();
        NotificationHelper.getInstance().stop();
    }

    public static void setUserStatus(int status, long time, ResultCallback callback) {
        JsonObject request = stamped(time);
        request.addProperty("status", status);
        RequestChannel.send("setStatus", request, (code, message, answer) -> {
            // The local status changes only on success, but the callback always receives the
            // server's code.
            if (code == 0) {
                AppConfig.setUserStatus(status);
            }
            MessageHelper.dispatchCallback(callback, code, message);
        });
    }

    public static void leaveGroup(long groupId, long time, ResultCallback callback) {
        RequestChannel.send("group.leave", GroupRequestHelper.group(groupId, time), callback);
    }

    public static void removeGroup(long groupId, long time, ResultCallback callback) {
        RequestChannel.send("group.dissolve", GroupRequestHelper.group(groupId, time), callback);
    }

    public static void setGroupNickname(long groupId, String nickname, long time, ResultCallback callback) {
        JsonObject request = GroupRequestHelper.group(groupId, time);
        request.addProperty("nickname", nickname);
        RequestChannel.send("group.nickname", request, callback);
    }

    public static void updateGroupInfo(long groupId, String name, String description, String mediaId, long time,
            ResultCallback callback) {
        GroupRequestHelper.updateGroup(groupId, name, description, mediaId, time, callback);
    }

    /**
     * The avatar is the media id from an earlier upload. DownloadCallback calls this once that
     * upload succeeds.
     */
    public static void createGroup(String name, String description, int flag, int level, String mediaId,
            long time, ResultCallback callback) {
        JsonObject request = stamped(time);
        request.addProperty("name", name);
        request.addProperty("desc", description);
        request.addProperty("flag", flag);
        request.addProperty("level", level);
        request.addProperty("avatar", mediaId);
        RequestChannel.send("createGroup", request, callback);
    }

    /**
     * Sends the group id and time together with the answer's parties, decision and reason under
     * "group.answer".
     */
    public static void answerGroupRequest(long ownerId, long targetId, long userId, long groupId, int answer,
            String reason, long time, ResultCallback callback) {
        JsonObject request = GroupRequestHelper.group(groupId, time);
        request.addProperty("ownerId", ownerId);
        request.addProperty("targetId", targetId);
        request.addProperty("userId", userId);
        request.addProperty("answer", answer);
        request.addProperty("reason", reason);
        RequestChannel.send("group.answer", request, callback);
    }
}
