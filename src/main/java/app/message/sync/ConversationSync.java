/*
 * Builds ConversationSync events from a Sample and posts them on EventBus; each event then carries
 * its times and ids to subscribers. syncConversation filters by rank and by a non-empty label. It
 * then checks the current user's SyncStatus in GroupCache, or loads the group through PageLoader
 * with ConversationStatusCallback when no status is found. Both paths reach submitSyncState, which
 * reads two optional times from the label's JSON. Subscribers then call sendAck and enqueue to
 * fetch data for the ack time and the pending ids.
 */
package app.message.sync;

import android.text.TextUtils;

import sdk.im.android.client.AppConfig;
import app.cache.store.GroupCache;
import app.chat.store.ConversationManager;
import sdk.im.android.client.event.EventBus;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import app.chat.client.core.base.model.SyncStatus;
import app.proto.metrics.Sample;
import app.cache.loader.PageLoader;
import app.request.JsonUtil;
import app.request.Notifier;
import com.google.gson.JsonObject;

import java.util.List;

public class ConversationSync {
    private static final String RESERVED_TEXT = decode("");
    private static final String[] JSON_KEYS = {decode(""), decode("")};
    private boolean enabled;
    /**
     * Read from the first JSON key, and 0 when that key is absent.
     */
    private long startTime;
    private long endTime;
    /**
     * Read from the second JSON key and 0 when it is absent; sendAck passes it to Notifier.fetch.
     */
    private long ackTime;
    /**
     * Taken from the Sample's sample id list; enqueue fetches these ids as one batch.
     */
    private List<Long> pendingIds;

    public ConversationSync(boolean state, long startTime, long endTime, long ackTime, List<Long> ids) {
        this.enabled = state;
        this.startTime = startTime;
        this.endTime = endTime;
        this.ackTime = ackTime;
        this.pendingIds = ids;
    }

    /**
     * Only Samples with rank 1 or 2 and a non-empty UTF-8 label are handled; all others return
     * without effect.
     */
    public static void syncConversation(Sample message) {
        int rank = message.getRank();
        long userId = AppConfig.getUserId();
        if (rank == 1 || rank == 2) {
            String label = message.getLabel().toStringUtf8();
            if (!TextUtils.isEmpty(label)) {
                // The Sample's duration value serves as the conversation id for both the cache
                // lookup and the page load.
                long conversationId = message.getDuration();
                ConversationManager manager = GroupCache.getInstance().get(conversationId);
                SyncStatus status = null;
                if (manager != null) {
                    status = manager.getConversation(userId);
                }
                // A null status covers two cases, a cache miss and a user missing from a cached
                // manager, and both go to the asynchronous load below.
                if (status != null) {
                    if (status.getSyncStatusType() == SyncStatus.SyncStatusType.DirtyState || status.getSyncStatusType() == SyncStatus.SyncStatusType.PendingState) {
                        submitSyncState(message);
                    }
                } else {
                    // Once the group arrives, ConversationStatusCallback repeats the same
                    // dirty-or-pending check on the loaded result.
                    PageLoader loader = new PageLoader(conversationId, new ConversationStatusCallback(userId, message), true, false);
                    loader.load();
                }
            }
        }
    }

    static void submitSyncState(Sample message) {
        // The label is parsed again, this time as a JSON object, and either key may be missing.
        JsonObject properties = JsonUtil.fromJson(message.getLabel().toStringUtf8(), JsonObject.class);

        long ackTime = 0;
        if (properties.has(JSON_KEYS[1])) {
            ackTime = properties.get(JSON_KEYS[1]).getAsLong();
        }
        long startTime = 0;
        if (properties.has(JSON_KEYS[0])) {
            startTime = properties.get(JSON_KEYS[0]).getAsLong();
        }
        // Events built here are always enabled, and endTime takes the Sample's duration value, the
        // same value syncConversation uses as the conversation id.
        ConversationSync event = new ConversationSync(true, startTime, message.getDuration(), ackTime, message.getSampleIdsList());
        EventBus.getInstance().post(event);
    }

    public long getStartTime() {
        return startTime;
    }

    public void sendAck(GetUserInfoCallback callback) {
        // PlainCallback reduces the list response to its first GroupInfo before it reaches the
        // caller.
        Notifier.fetch(ackTime, new PlainCallback(this, callback));
    }

    public void enqueue(GetUserInfoListCallback callback) {
        // Unlike sendAck, this passes the caller's list callback straight to Notifier.fetch, with
        // no wrapper.
        Notifier.fetch(pendingIds, callback);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getEndTime() {
        return endTime;
    }

    // 还原按位异或混淆的字符串常量
    private static String decode(String text) {
        // Uses the same XOR scheme as the other helpers, with a key picked by index modulo 5, but
        // with its own five keys.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
