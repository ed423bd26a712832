/*
 * Applies a group-info update command and announces it. The group id is the command's duration,
 * and the label is parsed into an extra-info type and value. Level and flag updates are written
 * straight into the cached group row; other or unparsed labels trigger a group reload through
 * PageLoader. A notice built from a MemberSnapshot is then posted when a conversation exists or
 * may be obtained, and either the group's stored setting is zero or the current user is among the
 * command's sample ids.
 */
package cn.jpush.im.android.helpers.action;

import android.content.ContentValues;

import sdk.im.android.client.AppConfig;
import app.chat.store.ConversationStore;
import app.chat.store.MemberSnapshot;
import app.notify.NotificationHelper;
import app.proto.metrics.Sample;
import app.cache.entry.ProviderEntry;
import chat.model.Message;
import app.cache.store.SettingsStore;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache2;
import sdk.im.core.internal.task.ExtraInfo;
import app.cache.loader.PageLoader;
import app.request.Logger;
import app.request.NameUtil;

import java.util.List;

public class MessageTask extends ListAction {

    /**
     * Index 0 is the message text, 1 the event name, 2 the flag column, 3 the settings key, 4 the
     * level column and 5 the log line for an unparsable number.
     */
    private static final String[] messages;
    private static final String tag;

    // Decodes the string table.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        int stage = -1;
        int index = 0;
        // The same one-entry-per-pass loop, here with six slots: stages -1 to 4 fill indices 0 to
        // 5 in order, and the stage-4 pass publishes the table and the tag.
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
                        // The key value is chosen by position modulo 5; only the five constants
                        // differ from the other tables.
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 44 : 102 : 74 : 38 : 1));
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
                                if (stage != 3) {
                                    if (stage != 4) {
                                        decoded[index] = value;
                                        encoded = "";
                                        stage = 0;
                                        index = 1;
                                        break;
                                    }
                                    decoded[index] = value;
                                    messages = decoded;
                                    tag = MessageTask.class.getSimpleName();
                                    break outer;
                                }
                                decoded[index] = value;
                                index = 5;
                                encoded = "";
                                stage = 4;
                                break;
                            }
                            decoded[index] = value;
                            encoded = "";
                            stage = 3;
                            index = 4;
                            break;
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

    public MessageTask(Sample sample)
    {
        super(sample);
    }

    @Override
    protected final void handleList(List<String> displayNames)
    {
        long groupId = command.getDuration();
        String value = null;
        // The value is autoboxed for the lookup. It is true only when the current user id appears
        // among the sample ids, and it lets the notice through even when the group setting is
        // non-zero.
        boolean includesSelf = command.getSampleIdsList().contains(AppConfig.getUserId());
        ConversationStore conversation = MessageCache2.getInstance().loadMessageById(groupId);
        // A non-zero value suppresses notices about other members unless includesSelf is true.
        int expectDirty = SettingsStore.getInt(groupId, messages[3]);
        ExtraInfo group = NameUtil.parseExtraInfo(command.getLabel().toStringUtf8());
        // This kind stays in place whenever the label yields neither a level type nor a flag type.
        ProviderEntry.Kind mode = ProviderEntry.Kind.INFO_UPDATED;
        if(group != null)
        {
            // The value is kept even when its type key is unknown, and it is passed to the
            // snapshot below.
            value = group.value;
            ExtraInfo.Type type = ExtraInfo.Type.fromKey(group.type);
            if(type != null)
            {
                switch(type)
                {
                    case LEVEL:
                        mode = ProviderEntry.Kind.LEVEL_UPDATED;
                        // For example, a value of "3" stores 3 under the level column. A value of
                        // "abc" is only logged, which leaves the row unchanged but still posts a
                        // LEVEL_UPDATED notice.
                        try
                        {
                            ContentValues values = new ContentValues();
                            values.put(messages[4], Integer.parseInt(value));
                            GroupCache.getInstance().updateGroup(groupId, values);
                        }
                        catch(NumberFormatException e)
                        {
                            Logger.info(tag, messages[5]);
                        }
                        break;

                    case FLAG:
                        mode = ProviderEntry.Kind.FLAG_UPDATED;
                        // Same handling as the level case, but written under the flag column.
                        try
                        {
                            ContentValues values = new ContentValues();
                            values.put(messages[2], Integer.parseInt(value));
                            GroupCache.getInstance().updateGroup(groupId, values);
                        }
                        catch(NumberFormatException e)
                        {
                            Logger.info(tag, messages[5]);
                        }
                        break;

                    default:
                        // Other types have no column that is written here, so the whole group is
                        // reloaded. No callback is passed, so the reload plays no part in the
                        // notice.
                        new PageLoader(groupId, null, false, false).execute();
                        break;
                }
            } else
            {
                new PageLoader(groupId, null, false, false).execute();
            }
        } else {
            // Without parsed extra info, the group is reloaded and the notice carries an empty
            // value.
            new PageLoader(groupId, null, false, false).execute();
            value = "";
        }
        // A flag update never obtains a conversation; it is announced only when one was already
        // loaded.
        if((conversation == null) && (((expectDirty == 0) || includesSelf)) && (mode != ProviderEntry.Kind.FLAG_UPDATED))
            conversation = MessageCache2.getInstance().getMessageById(groupId);
        if(conversation != null && (expectDirty == 0 || includesSelf))
        {
            // The snapshot takes the operator from the end time; the message takes its time from
            // total and its id from the start time.
            MemberSnapshot snapshot = new MemberSnapshot(groupId, command.getEndTime(), mode, includesSelf, value);
            Message message = conversation.createMessage(snapshot, "", messages[0], "", command.getTotal(), command.getStartTime(), "");
            NotificationHelper.getInstance();
            NotificationHelper.postEvent(0, messages[1], message);
        }
    }
}
