/*
 * Loads member pages after a user-info list request. On success it reads the group's cached pages
 * and clean state from PageStore, records the clean state in the manager's sorted flag, and merges
 * any pages into the manager's members map. On failure it only logs, and the response list itself
 * is not read.
 */
package app.chat.store;

import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.api.model.GroupInfo;
import app.cache.store.PageStore;
import app.request.Logger;

import java.util.List;
import java.util.Map;

final class SyncCallback extends GetUserInfoListCallback {
    private static final String[] errorMessages;
    final ConversationManager owner;

    static {
        errorMessages = new String[]{decode(""), decode("")};
    }

    SyncCallback(ConversationManager conversationManager) {
        this.owner = conversationManager;
    }

    @Override
    public final void onResponse(int code, String message, List<GroupInfo> list) {
        if (code == 0) {
            Map<Long, UserInfo> pages = PageStore.getPages(this.owner.groupId);
            // sorted is set even when pages is null, so it follows the store's state for the group
            // whether or not any pages were cached.
            this.owner.sorted = PageStore.isClean(this.owner.groupId);
            if (pages != null) {
                // putAll overwrites entries with the same id and keeps entries absent from the
                // pages, so repeated syncs accumulate members rather than replacing the map.
                this.owner.members.putAll(pages);
                return;
            }
            return;
        }
        String[] strArr = errorMessages;
        Logger.info(strArr[0], strArr[1]);
    }

    // Reverses the per-character XOR applied to the stored literals.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                // The key index is i % 5. For example, the seventh character, at index 6, uses the
                // case-1 key 53.
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
