/*
 * Acts on a list of member ids once ListAction has fetched their display names. handleList unpacks
 * the Sample into dispatchMessage, which does three things in order. For action codes 1 and 2 it
 * first calls GroupCache.updateMuted. It then finds or obtains the conversation store. Finally it
 * builds a MemberSnapshot message and posts it through NotificationHelper. A non-zero per-chat
 * setting suppresses the message unless the current user is among the listed members.
 */
package cn.jpush.im.android.helpers.action;

import sdk.im.android.client.AppConfig;
import app.cache.entry.ProviderEntry;
import chat.model.Message;
import app.chat.store.ConversationStore;
import app.chat.store.MemberSnapshot;
import app.notify.NotificationHelper;
import app.proto.metrics.Sample;
import app.request.Logger;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache2;
import app.cache.store.SettingsStore;

import java.util.List;

public class ConversationSendAction extends ListAction {

    public ConversationSendAction(Sample rawMetric) {
        super(rawMetric);
    }

    @Override
    protected final void handleList(List<String> successList) {
        // Sample fields map by position: end time becomes operatorId, duration the chat id, start
        // time the message id, total the time and rank the action code.
        dispatchMessage(sample.getEndTime(), sample.getDuration(), sample.getStartTime(), sample.getSampleIdsList(), successList, sample.getTotal(), sample.getRank());
    }

    /**
     * Synchronized on this action object, so it only serialises calls made through the same
     * instance.
     */
    private synchronized void dispatchMessage(long operatorId, long chat, long msgId, List<Long> members, List<String> names, long time, int action) {
        Boolean silence = null;
        // Action 1 maps to true and 2 to false. Any other code leaves silence null, so GroupCache
        // is not touched and the snapshot kind below is null.
        switch (action) {
            case 1:
                silence = true;
                break;
            case 2:
                silence = false;
                break;
            default:
                break;
        }
        if (silence != null) {
            GroupCache.getInstance().updateMuted(chat, members, silence);
        }

        boolean includeMe = members.contains(AppConfig.getUserId());
        final ConversationStore store = MessageCache2.getInstance().loadMessageById(chat);
        // Any non-zero stored setting for this chat turns the filter on.
        boolean filter = 0 != SettingsStore.getInt(chat, strings[0]);
        // An existing store is always used. getMessageById is only tried when nothing was loaded
        // and the chat would not be filtered out. For example, with the filter on and the current
        // user absent from members, the lookup is skipped.
        final ConversationStore instance = null == store && (!filter || includeMe) ? MessageCache2.getInstance().getMessageById(chat) : store;
        // A filtered chat that does not include the current user stops here, even when a store
        // exists.
        if (null == instance || (filter && !includeMe)) {
            Logger.debug(logTag, strings[3]);
        } else {
            final MemberSnapshot snapshot = MemberSnapshot.create(chat, operatorId, action == 1 ? ProviderEntry.Kind.ADD : action == 2 ? ProviderEntry.Kind.REMOVE : null, members, names, null);
            // A null snapshot means no message is created and nothing is posted.
            if (null != snapshot) {
                final Message message = instance.createMessage(snapshot, "", strings[1], "", time, msgId, "");
                NotificationHelper.getInstance();
                NotificationHelper.postEvent(0, strings[2], message);
            }
        }
    }

    private static final String logTag;

    private static final String[] strings;

    // each literal is XOR-ed with a repeating five-value key
    static {
        final String[] target = new String[4];
        final String[] encoded = {"", "", "", ""};
        for (int n = 0; n < target.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (chars.length > i) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            target[n] = new String(chars).intern();
        }
        strings = target;
        logTag = ConversationSendAction.class.getSimpleName();
    }
}
