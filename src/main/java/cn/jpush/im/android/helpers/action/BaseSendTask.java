/*
 * Handles a group-membership command. The command's fields become the operator, group id, message
 * id, member ids, time and session id, and the handled string list is carried along as tags. When
 * the signed-in user is among the listed members, delivery waits for a group reload that ends in
 * ResultCallback. Otherwise the cached member set is extended at once. Both paths end in deliver,
 * which posts a notice only when the group's stored setting is zero and a conversation is loaded
 * or obtained.
 */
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

    /**
     * Filled by the static block: index 0 is the message text, 1 the settings key read in deliver,
     * 2 the event name and 3 the log line for the reload path.
     */
    private static final String[] messages;
    private static final String tag;

    // Decodes the string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";
        int stage = -1;
        int index = 0;
        // Each pass of this loop produces one entry. The stage value picks the next slot, starting
        // with stage -1 at index 0, and the pass with stage 2 fills slot 3, publishes the array
        // and the tag, and leaves the loop.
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
                        // Each character is XORed with one of five key values, chosen by its
                        // position modulo 5, so the key repeats every five characters.
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 20 : 93 : 95 : 110 : 113));
                        counter++;
                        // Only one character is handled per pass; control goes back to the length
                        // check before moving to the next character.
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

    /**
     * Synchronized on the task instance, which serialises the choice of branch and the cache
     * update, but not any work done later in the callback.
     */
    private synchronized void sendInternal(long operatorId, long groupId, long msgId, List<Long> idList, List<String> tagList, long time, String sessionId)
    {
        long insId = AppConfig.getUserId();
        // A user id of 0 counts as no signed-in user, so the member list is merged from the cache
        // instead.
        if(0L != insId && idList.contains(Long.valueOf(insId)))
        {
            Logger.info(tag, messages[3]);
            // the current user is among the members: reload the group before delivering
            ResultCallback callback = new ResultCallback(this, operatorId, groupId, msgId, time, idList, tagList, sessionId);
            // The loader's result goes to ResultCallback, which calls deliver; nothing is
            // delivered on this branch directly.
            PageLoader loader = new PageLoader(groupId, callback ,true, false);
            loader.execute();
        } else
        {
            Set ids = null;
            // For a cached group, each new member is added to its id set and stored with time /
            // 1000 as its value; for example, a time of 1700000000500 becomes 1700000000.
            ConversationManager cm = GroupCache.getInstance().get(groupId);
            if(cm != null)
            {
                ids = cm.getIds();
                ids.addAll(idList);
                // The LinkedHashMap keeps the order of idList, and a duplicate id keeps a single
                // entry.
                Map<Long, UserInfo> metas = new LinkedHashMap();
                for(Iterator it = idList.iterator(); it.hasNext();)
                {
                    Long v = (Long)it.next();
                    metas.put(v, new UserInfo(v, time / 1000L));
                }
                GroupCache.getInstance().insertGroupMembers(groupId, metas);
            } else
            {
                // With no cached group, the recipients are just the listed ids, with duplicates
                // removed.
                ids = new HashSet(idList);
            }
            deliver(operatorId, groupId, msgId, time, idList, tagList, ids, sessionId);
        }
    }

    /**
     * Package-visible and static so that ResultCallback can finish the reload path. Nothing is
     * posted if the snapshot is null or the setting stored under messages[1] is non-zero.
     */
    static void deliver(long operatorId, long groupId, long msgId, long time, List<Long> idList, List<String> tagList, Set<Long> ids, String sessionId)
    {
        MemberSnapshot smp = MemberSnapshot.create(groupId, operatorId, ProviderEntry.Kind.SINGLE, idList, tagList, ids);
        ConversationStore msgentry = MessageCache2.getInstance().loadMessageById(groupId);
        int expectDirty = SettingsStore.getInt(groupId, messages[1]);
        // A missing conversation is fetched through getMessageById only when a notice would be
        // posted, so none is obtained for a suppressed update.
        if(msgentry == null && expectDirty == 0 && smp != null)
        {
            msgentry = MessageCache2.getInstance().getMessageById(groupId);
        }
        if(msgentry != null && expectDirty == 0 && smp != null)
        {
            smp.setSessionId(sessionId);
            Message message = msgentry.createMessage(smp, "", messages[0], "", time, msgId, "");
            NotificationHelper.getInstance();
            NotificationHelper.postEvent(0, messages[2], message);
        }
    }

    @Override
    protected final void handleList(List<String> list)
    {
        // The sync runs first, then the fields are mapped: end time to operator, duration to group
        // id, start time to message id, total to time, and note to session id.
        ConversationSync.syncConversation(command);
        sendInternal(command.getEndTime(), command.getDuration(), command.getStartTime(), command.getSampleIdsList(), list, command.getTotal(), command.getNote().toStringUtf8());
    }
}
