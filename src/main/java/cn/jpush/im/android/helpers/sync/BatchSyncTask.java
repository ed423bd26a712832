package cn.jpush.im.android.helpers.sync;

import android.text.TextUtils;

import app.im.sdk.callback.StatusCallback;
import app.im.sdk.core.api.info.GroupInfo;
import app.message.sync.ConversationSync;
import app.im.sdk.core.api.sync.EventMessage;
import app.message.sync.SyncMessage;
import app.im.sdk.core.api.task.CallbackTask;
import sdk.im.android.client.event.EventBus;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import app.im.sdk.core.store.CacheStore;
import d.c.a.a.a.y;

import java.util.List;

final class BatchSyncTask extends CallbackTask {

    private final static String TAG = MessageDispatcher.TAG;

    private static final String statusMessage = decode("");

    final MessageDispatcher dispatcher;
    final List messages;
    final StatusCallback callback;

    BatchSyncTask(MessageDispatcher dispatcher, List messages, StatusCallback callback) {
        super(false);

        this.dispatcher = dispatcher;
        this.messages = messages;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onComplete(int status, String message, List<GroupInfo> list) {

        for (Object item : messages) {

            Sample sample = (Sample) item;

            if (!MessageHelper.checkAppKey(MessageDispatcher.strings[2])) {
                Logger.error(TAG, MessageDispatcher.strings[0]);
                continue;
            }

            Logger.debug(TAG, MessageDispatcher.strings[4] + sample.getStartTime());

            if (CacheStore.getInstance().isProcessed(0, sample.getStartTime())) {
                Logger.info(TAG, MessageDispatcher.strings[1] + sample.getStartTime());
                continue;
            }

            switch (sample.getKind()) {

                case 56: {

                    EventMessage.Builder builder = new EventMessage.Builder();

                    if (sample.getSampleIdsList() == null || sample.getSampleIdsList().isEmpty()) {
                        break;
                    }

                    builder.setTitle(sample.getTotal());
                    builder.setContent(sample.getLabel().getValue());
                    builder.setStartTime(sample.getStartTime());
                    builder.setKind(sample.getKind());
                    builder.setRank(sample.getRank());
                    builder.setDuration(sample.getDuration());
                    builder.setEndTime(sample.getEndTime());
                    builder.setSampleIds(sample.getSampleIdsList());
                    builder.setOffset(sample.getOffset());
                    builder.setWeight(sample.getWeight());

                    Notifier.schedule(sample.getEndTime(), new SingleEventTask(dispatcher, builder));
                    break;
                }
                case 57: {

                    SyncMessage.Builder builder = new SyncMessage.Builder();

                    builder.setTitle(sample.getTotal());
                    builder.setContent(sample.getLabel().getValue());
                    builder.setStartTime(sample.getStartTime());
                    builder.setKind(sample.getKind());
                    builder.setRank(sample.getRank());
                    builder.setDuration(sample.getDuration());
                    builder.setEndTime(sample.getEndTime());
                    builder.setSampleIds(sample.getSampleIdsList());
                    builder.setOffset(sample.getOffset());
                    builder.setWeight(sample.getWeight());

                    Notifier.schedule(sample.getEndTime(), new MultiEventTask(dispatcher, builder));
                    break;
                }
                case 58: {

                    String text = sample.getLabel().getValue();
                    long id = 0;

                    if (!TextUtils.isEmpty(text)) {
                        final y json = JsonUtil.parseObject(text, y.class);
                        if (json.c(MessageDispatcher.strings[5])) {
                            id = json.b(MessageDispatcher.strings[5]).r();
                        }
                    }

                    long offset = sample.getOffset();
                    long cursor = sample.getEndTime();

                    List<Long> processed = sample.getSampleIdsList();

                    ConversationSync syncMessage = new ConversationSync(false, id, offset, cursor, processed);
                    EventBus.getInstance().post(syncMessage);
                    break;
                }
                default: {
                    Logger.error(TAG, (MessageDispatcher.strings[3] + sample.getKind()));
                    break;
                }
            }

            CacheStore.getInstance().markProcessed(0, sample.getStartTime(), sample.getTotal());
        }

        MessageHelper.dispatchCallback(callback, 0, statusMessage);
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String text) {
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
