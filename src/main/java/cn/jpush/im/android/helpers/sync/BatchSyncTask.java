/*
 * Turns a batch of received Sample records into events once a user info lookup completes. A sample
 * is skipped if the session check fails, or if ReceivedMessageCache already holds its start time.
 * Otherwise its kind picks a path: kinds 56 and 57 fill an event builder and schedule a second
 * lookup keyed by the end time, kind 58 posts a ConversationSync at once, and any other kind is
 * only logged. Each sample that passes both checks is then recorded in the cache, and the callback
 * gets status 0 after the loop.
 */
package cn.jpush.im.android.helpers.sync;

import android.text.TextUtils;

import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.api.model.GroupInfo;
import app.message.sync.ConversationSync;
import app.im.sdk.core.api.sync.EventMessage;
import app.message.sync.SyncMessage;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.event.EventBus;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import sdk.im.core.internal.storage.ReceivedMessageCache;
import com.google.gson.JsonObject;

import java.util.List;

final class BatchSyncTask extends GetUserInfoListCallback {

    private final static String TAG = MessageDispatcher.TAG;

    /**
     * Message sent with the final success status, decoded once when the class loads.
     */
    private static final String statusMessage = decode("");

    final MessageDispatcher dispatcher;
    /**
     * Raw list whose elements are cast to Sample in onResponse, so any other element type throws
     * ClassCastException there.
     */
    final List messages;
    final ResultCallback callback;

    BatchSyncTask(MessageDispatcher dispatcher, List messages, ResultCallback callback) {
        super(false);

        this.dispatcher = dispatcher;
        this.messages = messages;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(int status, String message, List<GroupInfo> list) {

        for (Object item : messages) {

            Sample sample = (Sample) item;

            // Checked for each sample. A sample skipped here never reaches the put at the end, so
            // it is not recorded as received.
            if (!MessageHelper.checkSignedIn(MessageDispatcher.strings[2])) {
                Logger.error(TAG, MessageDispatcher.strings[0]);
                continue;
            }

            Logger.debug(TAG, MessageDispatcher.strings[4] + sample.getStartTime());

            // The start time in slot 0 is the dedup key. A repeat is logged and skipped before the
            // put below, so its stored value is left unchanged.
            if (ReceivedMessageCache.getInstance().contains(0, sample.getStartTime())) {
                Logger.info(TAG, MessageDispatcher.strings[1] + sample.getStartTime());
                continue;
            }

            switch (sample.getKind()) {

                case 56: {

                    EventMessage.Builder builder = new EventMessage.Builder();

                    // A sample with no id list produces no event, but it still falls through and
                    // is marked received.
                    if (sample.getSampleIdsList() == null || sample.getSampleIdsList().isEmpty()) {
                        break;
                    }

                    // Kinds 56 and 57 copy the same ten fields. Sender and receiver stay unset
                    // until the scheduled task reads them from its lookup result.
                    builder.setServerTime(sample.getTotal());
                    builder.setExtra(sample.getLabel().toStringUtf8());
                    builder.setMsgId(sample.getStartTime());
                    builder.setFlag(sample.getKind());
                    builder.setStatus(sample.getRank());
                    builder.setTimestamp(sample.getDuration());
                    builder.setExpireTime(sample.getEndTime());
                    builder.setMentionIds(sample.getSampleIdsList());
                    builder.setSendTime(sample.getOffset());
                    builder.setUnreadCount(sample.getWeight());

                    // The end time is the id passed to the lookup, and SingleEventTask posts the
                    // finished event when the response arrives.
                    Notifier.schedule(sample.getEndTime(), new SingleEventTask(dispatcher, builder));
                    break;
                }
                case 57: {

                    SyncMessage.Builder builder = new SyncMessage.Builder();

                    builder.setServerTime(sample.getTotal());
                    builder.setExtra(sample.getLabel().toStringUtf8());
                    builder.setMsgId(sample.getStartTime());
                    builder.setFlag(sample.getKind());
                    builder.setStatus(sample.getRank());
                    builder.setTimestamp(sample.getDuration());
                    builder.setExpireTime(sample.getEndTime());
                    // Unlike kind 56, an empty or null id list is not rejected before this event
                    // is scheduled.
                    builder.setMentionIds(sample.getSampleIdsList());
                    builder.setSendTime(sample.getOffset());
                    builder.setUnreadCount(sample.getWeight());

                    Notifier.schedule(sample.getEndTime(), new MultiEventTask(dispatcher, builder));
                    break;
                }
                case 58: {

                    String text = sample.getLabel().toStringUtf8();
                    long id = 0;

                    // An empty label leaves id at 0. Otherwise the label is parsed as JSON and the
                    // id is read only if the key is present, so a missing key also gives 0.
                    if (!TextUtils.isEmpty(text)) {
                        final JsonObject json = JsonUtil.parseObject(text, JsonObject.class);
                        if (json.has(MessageDispatcher.strings[5])) {
                            id = json.get(MessageDispatcher.strings[5]).getAsLong();
                        }
                    }

                    long offset = sample.getOffset();
                    long cursor = sample.getEndTime();

                    List<Long> processed = sample.getSampleIdsList();

                    // This event needs no user lookup and is posted on the bus immediately, using
                    // the end time as the cursor.
                    ConversationSync syncMessage = new ConversationSync(false, id, offset, cursor, processed);
                    EventBus.getInstance().post(syncMessage);
                    break;
                }
                default: {
                    // Unknown kinds are logged and still marked received below, so a repeat of the
                    // same start time is ignored.
                    Logger.error(TAG, (MessageDispatcher.strings[3] + sample.getKind()));
                    break;
                }
            }

            // Stores start time mapped to total under the same slot and key that the duplicate
            // check reads.
            ReceivedMessageCache.getInstance().put(0, sample.getStartTime(), sample.getTotal());
        }

        // Sent after the loop whatever happened to each sample; events for kinds 56 and 57 may be
        // posted later, when their lookups return.
        MessageHelper.dispatchCallback(callback, 0, statusMessage);
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String text) {
        // Each char is XORed with the key chosen by i % 5; for example, index 7 gives 7 % 5 = 2
        // and uses the third key. XOR is its own inverse, so the same keys undo the mask.
        char[] toCharArray = text.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 25;
                    break;
            }
            toCharArray[i] = (char) (toCharArray[i] ^ key);
        }
        return new String(toCharArray).intern();
    }
}
