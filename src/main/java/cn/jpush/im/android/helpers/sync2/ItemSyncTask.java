package cn.jpush.im.android.helpers.sync2;

import sdk.im.android.common.ResultCallback;
import app.cache.loader.ValueEntry;
import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.Notifier;
import sdk.im.android.client.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSyncTask extends SyncTask {

    private static final String tag;
    private static final String[] messages;

    private Map<Long, ValueEntry> entries = new HashMap<Long, ValueEntry>();

    static {
        // 解码字符串表
        String[] decoded = new String[4];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int pending;
            if (length == 1) {
                position = 0;
                pending = 1;
            } else {
                position = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int counter = position;
                    while (true) {
                        char original = chars[position];
                        int keyIndex = counter % 5;
                        chars[position] = (char) (original ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 115 : 107 : 29 : 55 : 122));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = counter;
                    pending = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                decoded[slot] = value;
                                encoded = "";
                                step = 0;
                                slot = 1;
                                break;
                            }
                            decoded[slot] = value;
                            messages = decoded;
                            tag = ItemSyncTask.class.getSimpleName();
                            break decode;
                        }
                        decoded[slot] = value;
                        encoded = "";
                        step = 2;
                        slot = 3;
                        break;
                    }
                    decoded[slot] = value;
                    encoded = "";
                    step = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
    }

    public ItemSyncTask(List<Sample> items) {
        super(items);
    }

    @Override
    public final void run() {
        // 按id合并条目
        for (Sample sample : items) {
            if (AppConfig.getUserId() == sample.getEndTime()) {
                Logger.warn(tag, messages[2]);
                continue;
            }

            ValueEntry entry = JsonUtil.fromJson(sample.getLabel().toStringUtf8(), ValueEntry.class);
            entry.setValues(sample.getValuesList());

            ValueEntry value = entries.get(entry.id);
            Logger.debug(tag, new StringBuilder(messages[1]).append(entry).toString());
            if (null == value) {
                entries.put(entry.id, entry);
            } else {
                value.setValue(entry.getValue());
            }
        }

        Logger.debug(tag, new StringBuilder(messages[3]).append(entries).toString());
    }

    @Override
    public final void execute(ResultCallback callback) {
        if (entries.isEmpty()) {
            complete(callback, 0, messages[0]);
            return;
        }

        ValueEntry entry;
        Long taskId;
        for (ValueEntry item : entries.values()) {
            taskId = item.id;
            entry = item;

            if (3 == entry.kind) {
                Notifier.requestSync(entry.id, new ItemCallback(this, taskId, entry, callback));
            } else if (4 == entry.kind) {
                ConversationStore record = MessageCache2.getInstance().loadMessageById(entry.id);
                if (null != record) {
                    record.updateDraft(entry.getValue());
                }

                complete(callback, 0, messages[0]);
            }
        }
    }
}
