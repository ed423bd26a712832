package cn.jpush.im.android.helpers.action;

import sdk.im.android.client.AppConfig;
import app.chat.store.ConversationManager;
import app.chat.store.ConversationStore;
import app.chat.store.MemberSnapshot;
import app.chat.store.UserInfo;
import app.notify.NotificationHelper;
import app.proto.metrics.Sample;
import app.cache.entry.ProviderEntry;
import app.message.sync.ConversationSync;
import chat.model.Message;
import app.cache.store.SettingsStore;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache2;
import app.cache.loader.PageLoader;
import app.request.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseSendTask extends ListAction {

    private static final String[] messages;
    private static final String tag;

    // Decodes the string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";
        int stage = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int decoding;
            if (length == 1) {
                position = 0;
                decoding = 1;
            } else {
                position = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int counter = position;
                    while (true) {
                        char ch = chars[position];
                        int keyIndex = counter % 5;
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 20 : 93 : 95 : 110 : 113));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = counter;
                    decoding = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    if (stage != 0) {
                        if (stage != 1) {
                            if (stage != 2) {
                                decoded[index] = value;
                                encoded = "";
                                stage = 0;
                                index = 1;
                                break;
                            }
                            decoded[index] = value;
                            messages = decoded;
                            tag = BaseSendTask.class.getSimpleName();
                            break outer;
                        }
                        decoded[index] = value;
                        encoded = "";
                        stage = 2;
                        index = 3;
                        break;
                    }
                    decoded[index] = value;
                    encoded = "";
                    stage = 1;
                    index = 2;
                    break;
                }
                decoding = 1;
            }
        }
    }

    public BaseSendTask(Sample sample)
    {
        super(sample);
    }

    private synchronized void sendInternal(long duration, long roomid, long startTime, List<Long> idList, List<String> tagList, long total, String dig)
    {
        long insId = AppConfig.getUserId();
        if(0L != insId && idList.contains(Long.valueOf(insId)))
        {
            Logger.info(tag, messages[3]);
            // the current user is among the members: reload the group before delivering
            ResultCallback callback = new ResultCallback(this, duration, roomid, startTime, total, idList, tagList, dig);
            PageLoader loader = new PageLoader(roomid, callback ,true, false);
            loader.execute();
        } else
        {
            Set ids = null;
            ConversationManager cm = GroupCache.getInstance().get(roomid);
            if(cm != null)
            {
                ids = cm.getIds();
                ids.addAll(idList);
                Map<Long, UserInfo> metas = new LinkedHashMap();
                for(Iterator it = idList.iterator(); it.hasNext();)
                {
                    Long v = (Long)it.next();
                    metas.put(v, new UserInfo(v, total / 1000L));
                }
                GroupCache.getInstance().insertGroupMembers(roomid, metas);
            } else
            {
                ids = new HashSet(idList);
            }
            deliver(duration, roomid, startTime, total, idList, tagList, ids, dig);
        }
    }

    static void deliver(long duration, long roomid, long startTime, long total, List<Long> idList, List<String> tagList, Set<Long> ids, String dig)
    {
        MemberSnapshot smp = MemberSnapshot.create(roomid, duration, ProviderEntry.Kind.SINGLE, idList, tagList, ids);
        ConversationStore msgentry = MessageCache2.getInstance().loadMessageById(roomid);
        int expectDirty = SettingsStore.getInt(roomid, messages[1]);
        if(msgentry == null && expectDirty == 0 && smp != null)
        {
            msgentry = MessageCache2.getInstance().getMessageById(roomid);
        }
        if(msgentry != null && expectDirty == 0 && smp != null)
        {
            smp.setSessionId(dig);
            Message message = msgentry.createMessage(smp, "", messages[0], "", total, startTime, "");
            NotificationHelper.getInstance();
            NotificationHelper.postEvent(0, messages[2], message);
        }
    }

    @Override
    protected final void handleList(List<String> list)
    {
        ConversationSync.syncConversation(command);
        sendInternal(command.getEndTime(), command.getDuration(), command.getStartTime(), command.getSampleIdsList(), list, command.getTotal(), command.getNote().toStringUtf8());
    }
}
