/*
 * Turns synced samples of type 999 into notice messages in conversations. The overriding dispatch
 * only gathers each sample's end time into the shared ids set. finish then fetches user info for
 * those ids through SendCallback, unless the first sample is already recorded as received and the
 * handler is online. When the fetch returns a full list, dispatchGrouped builds one notice per
 * sample from the sender's cached info. Online, each notice is posted as it is built; offline, the
 * notices are batched into one TaskResult per conversation.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.event.EventBus;
import app.chat.store.ConversationStore;
import sdk.im.android.client.api.model.GroupInfo;
import app.notify.NotificationHelper;
import app.proto.metrics.Sample;
import app.cache.entry.ContentResult;
import app.message.sync.TaskResult;
import chat.model.Message;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;
import sdk.im.core.internal.storage.ReceivedMessageCache;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageDispatcher2 extends BaseSyncHandler {

    /**
     * Index 0 is the event name and success text, 1 the duplicate log prefix, 2 the verbose log
     * prefix, 3 the text appended to a display name and 4 the key suffix for samples with no
     * offset.
     */
    static final String[] messages3;
    private static final String tag;

    // Decodes the string table.
    static {
        String[] decoded = new String[5];
        String encoded = "";
        int stage = -1;
        int index = 0;
        // Five slots: stages -1, 0, 1, 2 and 3 fill indices 0 to 4 in order, and the stage-3 pass
        // publishes the table and the tag.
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
                        // The key value is chosen by position modulo 5, as in the other tables.
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 38 : 3 : 64 : 89 : 90));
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
                                    decoded[index] = value;
                                    encoded = "";
                                    stage = 0;
                                    index = 1;
                                    break;
                                }
                                decoded[index] = value;
                                messages3 = decoded;
                                tag = MessageDispatcher2.class.getSimpleName();
                                break outer;
                            }
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            stage = 3;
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

    /**
     * When true, notices are collected and posted as one batch, and finish requests user info even
     * for samples already received.
     */
    private boolean offline;

    static boolean isSupportedType(int type)
    {
        // Only sample type 999 is accepted.
        return type == 999;
    }

    @Override
    protected final void dispatch(String userInfo, List<Sample> list, int ctrlCode)
    {
        // Sender ids build up in the LinkedHashSet across calls, so a repeated id counts once;
        // SendCallback later compares the returned list against this set's size.
        for(Sample sample : list)
            ids.add(sample.getEndTime());

    }

    // Groups the samples by conversation key, dispatches each group and records it as received.
    static void dispatchGrouped(MessageDispatcher2 dispatcher, List<Sample> list)
    {
        Map<String, List<Sample>> map = new HashMap<>();
        for(Sample sample : list)
        {
            StringBuilder builder;
            // A sample with offset 0 is keyed by its end time plus messages3[4], and any other
            // sample by its offset alone. For example, end time 42 with offset 0 and another
            // sample with offset 77 form two groups.
            if(sample.getOffset() == 0L)
            {
                builder = new StringBuilder();
                builder.append(sample.getEndTime());
                builder.append(messages3[4]);
            } else
            {
                builder = new StringBuilder();
                builder.append(sample.getOffset());
            }
            String key = builder.toString();
            List<Sample> group = map.get(key);
            if(group == null)
                group = new ArrayList<>();
            group.add(sample);
            map.put(key, group);
        }
        // HashMap order is unspecified, so groups run in no fixed order, but samples within a
        // group keep their input order.
        for(Map.Entry<String, List<Sample>> entry : map.entrySet())
        {
            dispatcher.dispatch(entry.getKey(), entry.getValue());
            // Samples are recorded as received even when no conversation was found, so finish
            // skips their start times later unless the handler is offline.
            ReceivedMessageCache.getInstance().addAll(0L, entry.getValue());
        }
    }

    private void dispatch(String userInfo, List<Sample> pushSessions)
    {
        GroupInfo gsn;
        String app[];
        ConversationStore message;
        boolean flag;
        int length;

        // When the key splits into more than one part, the first part is parsed as a sender id
        // loaded from MessageCache, and a default conversation is created from that sender's
        // username and app key.
        app = userInfo.split("");
        length = app.length;
        flag = false;
        if(length > 1)
        {
            gsn = MessageCache.getInstance().loadById(Long.parseLong(app[0]));
            message = null;
            if(gsn != null)
            {
                String targetId = gsn.getUsername();
                String fromId = gsn.getAppKey();
                ConversationStore targetInfo = MessageCache2.getInstance().createDefaultMessage(targetId, fromId);
                message = targetInfo;
            }
            flag = true;
        } else
        {
            // With a single part, the first part is a conversation id looked up in MessageCache2,
            // and each sample's sender is loaded separately.
            message = MessageCache2.getInstance().getMessageById(Long.parseLong(app[0]));
            gsn = null;
        }
        // With no conversation, the whole group produces no notices.
        if(message != null)
        {
            List<Message> events = new ArrayList<Message>();
            Sample sample;
            for(Iterator it = pushSessions.iterator(); it.hasNext();)
            {
                sample = (Sample)it.next();
                Logger.verbose(tag, new StringBuilder(messages3[2]).append(sample.getStartTime()).toString());
                GroupInfo sender = null;
                String displayName = null;
                String username = null;
                String appKey = null;
                // In the multi-part case, every sample reuses the sender loaded for the key.
                if(flag)
                    sender = gsn;
                else{
                    sender = MessageCache.getInstance().loadById(sample.getEndTime());
                }
                // If no sender is found, the name fields stay null, and StringBuilder then appends
                // the text null to the notice.
                if(sender != null)
                {
                    displayName = sender.getDisplayName();
                    username = sender.getUsername();
                    appKey = sender.getAppKey();
                }
                Message event2 = null;
                // The notice text is the display name plus messages3[3]; its time comes from total
                // and its id from the start time.
                event2 = message.createMessage(new ContentResult((new StringBuilder()).append(displayName).append(messages3[3]).toString(), ContentResult.Mode.NOTICE), "", username, appKey, sample.getTotal(), sample.getStartTime(), "");
                if(!offline)
                {
                    NotificationHelper.getInstance();
                    NotificationHelper.postEvent(0, messages3[0], event2);
                } else
                {
                    events.add(event2);
                }
            }

            // Offline batch: one TaskResult per conversation, posted only when at least one notice
            // was built.
            if(!events.isEmpty())
                EventBus.getInstance().post(new TaskResult(message, events));
        }
    }

    @Override
    protected final void finish(List<Sample> samples, ResultCallback callback)
    {
        // The list must be non-empty, because the first sample's start time is the duplicate check
        // in bucket 0, and get(0) throws on an empty list.
        if(offline || !ReceivedMessageCache.getInstance().contains(0, samples.get(0).getStartTime()))
            Notifier.requestUserInfos(ids, new SendCallback(this, callback, samples));
        else
        {
            // If the first sample was already received and the handler is online, success is
            // reported at once, with no user-info fetch and no dispatch.
            Logger.debug(tag, new StringBuilder(messages3[1]).append(samples.get(0).getStartTime()).toString());
            MessageHelper.dispatchCallback(callback, 0, messages3[0]);
        }
    }

    public MessageDispatcher2(boolean offline)
    {
        super();
        // This class never clears ids, so it builds up the sender ids of every dispatch call on
        // this instance.
        this.ids = new LinkedHashSet<Long>();
        this.offline = offline;
    }

    /**
     * Package-visible so that SendCallback can compare its size with the number of returned user
     * infos.
     */
    Set<Long> ids;
}
