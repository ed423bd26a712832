package cn.jpush.im.android.helpers.sync2;

import sdk.im.android.common.ResultCallback;
import app.cache.loader.CacheEntry;
import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.Notifier;
import chat.type.ChatType;
import sdk.im.android.client.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageSyncTask extends SyncTask {

    private static final String tag;
    private static final String[] messages;

    private Map<Long, CacheEntry> entries = new HashMap<Long, CacheEntry>();

    static {
        // 解码字符串表
        String[] decoded = new String[5];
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
                        chars[position] = (char) (original ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 88 : 84 : 49 : 33 : 60));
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
                                if (step != 3) {
                                    decoded[slot] = value;
                                    encoded = "";
                                    step = 0;
                                    slot = 1;
                                    break;
                                }
                                decoded[slot] = value;
                                messages = decoded;
                                tag = PageSyncTask.class.getSimpleName();
                                break decode;
                            }
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            break;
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

    public PageSyncTask(List<Sample> items) {
        super(items);
    }

    @Override
    public final void run() {
        for (Sample sample : items) {
            if (AppConfig.getUserId() == sample.getEndTime()) {
                Logger.warn(tag, messages[2]);
                continue;
            }

            CacheEntry entry = JsonUtil.fromJson(sample.getLabel().toStringUtf8(), CacheEntry.class);
            entry.total = sample.getTotal();

            // 同一id只保留total最大的条目
            CacheEntry value = entries.get(entry.id);
            Logger.debug(tag, new StringBuilder(messages[4]).append(entry).toString());
            if (null != value && value.total >= entry.total) {
                continue;
            }
            entries.put(entry.id, entry);
        }

        Logger.debug(tag, new StringBuilder(messages[3]).append(entries).toString());
    }

    @Override
    public final void execute(ResultCallback callback) {
        if (entries.isEmpty()) {
            complete(callback, 0, messages[0]);
            return;
        }

        for (CacheEntry entry : entries.values()) {
            Logger.debug(tag, new StringBuilder(messages[1]).append(entry).toString());
            switch (entry.type) {
                case 3:
                    Notifier.requestSync(entry.id, new CacheLoadCallback(this, entry, callback));
                    break;
                case 4:
                    String cover = String.valueOf(entry.id);
                    ConversationStore chatRecord = MessageCache2.getInstance().loadMessage(ChatType.group, cover, "");
                    if (null != chatRecord) {
                        MessageCache2.getInstance().updateContent(ChatType.group, cover, "", entry.total);
                    }

                    complete(callback, 0, messages[0]);
                    break;
            }
        }
    }
}
