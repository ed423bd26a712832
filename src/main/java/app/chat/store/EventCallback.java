/*
 * Handles a group-info lookup for a ConversationStore. On success it refreshes the store's
 * groupInfo from the group cache by the returned id, then posts a full MessageSyncEvent on the
 * shared event bus. On failure it marks the store as failed and logs a warning.
 */
package app.chat.store;

import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;
import app.chat.client.core.base.sync.MessageSyncEvent;
import sdk.im.android.client.event.EventBus;
import app.cache.store.GroupCache;
import app.request.Logger;

final class EventCallback extends GetGroupInfoCallback {
    private static final String[] errorMessages;
    final ConversationStore owner;

    static {
        // Both log strings are decoded once at class load and interned. Index 1 is passed as the
        // first Logger argument and index 0 as the second.
        errorMessages = new String[]{decode(""), decode("")};
    }

    EventCallback(ConversationStore owner) {
        super(false);
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String message, ConversationBase event) {
        if (code == 0) {
            // The cache read happens before the post, so subscribers that read owner.groupInfo in
            // response already see the value for this event's id.
            this.owner.groupInfo = GroupCache.getInstance().get(event.getId());
            MessageSyncEvent syncEvent = new MessageSyncEvent(this.owner, MessageSyncEvent.SyncType.ALL);
            EventBus.getInstance().post(syncEvent);
        } else {
            ConversationStore.notifyFailure(this.owner);
            String[] strArr = errorMessages;
            Logger.warn(strArr[1], strArr[0]);
        }
    }

    // Reverses the per-character XOR applied to the stored literals.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters, so character i uses the key for i % 5. For
            // example, positions 0 and 5 share key 18.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
