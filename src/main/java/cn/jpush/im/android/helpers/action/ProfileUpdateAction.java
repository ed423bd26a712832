/*
 * Rewrites the text of one stored message for a user named by the sample's end time; the message
 * id comes from the sample's first value. execute resolves the user records, fetching them through
 * ContactSyncTask when they are not cached. updateProfile then finds the conversation store and
 * replaces the message content with generated text. It posts a MessageChangedEvent and, if this is
 * the store's current message, also refreshes the notification and the cached content. Whenever a
 * store is found, the message id is recorded in it, whether or not the message itself was found.
 */
package cn.jpush.im.android.helpers.action;

import sdk.im.android.client.AppConfig;
import app.cache.entry.ContentResult;
import im.sdk.client.core.api.event.MessageChangedEvent;
import sdk.im.android.client.event.EventBus;
import app.chat.store.ConversationStore;
import app.chat.store.DownloadRecord;
import app.chat.store.Message;
import app.notify.NotificationHelper;
import app.proto.metrics.Sample;
import app.request.Logger;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;
import app.cache.loader.ContactSyncTask;

import java.util.List;

public class ProfileUpdateAction extends BaseAction {

    @Override
    protected final void execute() {
        long chatId = sample.getEndTime();
        final List<Long> members;
        // When the sample names the current user and carries ids, the first id is looked up
        // instead. For example, end time 100 equal to the user id, with ids [200], gives chatId
        // 200.
        if (chatId == AppConfig.getUserId() && (members = sample.getSampleIdsList()) != null && !members.isEmpty()) {
            chatId = members.get(0);
        }
        // chatInfo is always for the original end time and may be null. updateProfile then falls
        // back to userInfo for the display name.
        final DownloadRecord chatInfo = MessageCache.getInstance().loadById(sample.getEndTime());
        final DownloadRecord userInfo = MessageCache.getInstance().loadById(chatId);
        if (null == userInfo) {
            Logger.debug(logTag, strings[0]);
            // On this path FetchCallback calls updateProfile later, and only if the fetch
            // succeeds, so a failed fetch leaves the message unchanged.
            new ContactSyncTask(chatId, new FetchCallback(this, chatInfo), false, false, true).start();
        } else {
            updateProfile(chatInfo, userInfo);
        }
    }

    /**
     * Called directly from execute or later from FetchCallback. userInfo must be non-null when
     * targetId is 0, because its username and app key select the store.
     */
    final void updateProfile(DownloadRecord chatInfo, DownloadRecord userInfo) {
        final long targetId = sample.getOffset();
        final long messageId = sample.getFirstValue();
        final ConversationStore store;
        // An offset of 0 gives no conversation id, so the store is looked up by the user's name
        // and app key.
        if (targetId == 0L) {
            store = MessageCache2.getInstance().loadDefaultMessage(userInfo.getUsername(), userInfo.getAppKey());
        } else {
            store = MessageCache2.getInstance().loadMessageById(targetId);
        }
        if (null == store) {
            Logger.error(logTag, strings[1]);
            // Returning here also skips addMessageId below.
            return;
        }
        final Message message = store.getMessageByMessageId(messageId);
        if (null != message) {
            // The current user gets fixed text. Anyone else gets a display name followed by a
            // suffix, taken from chatInfo when present and otherwise from userInfo.
            final String text = AppConfig.getUserId() == sample.getEndTime() ?
                    strings[4] : (chatInfo != null ? chatInfo : userInfo).getDisplayName(true) + strings[5];
            final ContentResult content = new ContentResult(text, ContentResult.Mode.NORMAL);
            Logger.info(logTag, strings[3] + content.getText());
            store.updateContent(message, content);
            EventBus.getInstance().post(new MessageChangedEvent(store, message));
            // Only the store's current message, matched by its file id, triggers a notification
            // and a cache update.
            if (messageId == store.getCurrentMessage().getFileId().longValue()) {
                NotificationHelper.getInstance().show(message);
                MessageCache2.getInstance().updateContent(store.getChatType(), store.getUuid(), store.getOwnerName(), message);
            }
        } else {
            Logger.info(logTag, strings[2]);
        }
        // Runs whether the message was found or not.
        store.addMessageId(messageId, sample.getTotal());
    }

    public ProfileUpdateAction(Sample rawMetric) {
        super(rawMetric);
    }

    private static final String logTag;

    private static final String[] strings;

    // each literal is XOR-ed with a repeating five-value key
    static {
        final String[] target = new String[6];
        final String[] encoded = {"", "", "", "", "", ""};
        for (int n = 0; n < target.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (chars.length > i) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            target[n] = new String(chars).intern();
        }
        strings = target;
        logTag = ProfileUpdateAction.class.getSimpleName();
    }
}
