/*
 * Continues a message send once a user lookup has resolved ids. On success it logs the username
 * and the resolved id list, then sends the held message to the first id with the current server
 * time. Any non-zero send result is reported to the owning Message. On a lookup failure it reports
 * the lookup's code and message instead, and a successful send produces no further call from this
 * class.
 */
package app.chat.store;

import sdk.im.android.client.api.options.MessageOptions;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.SendHelper;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.util.List;

final class GroupCallback extends Notifier.Callback {
    private static final String[] labels;
    final String username;
    final MessageOptions listener;
    final Message owner;

    static {
        // Three label strings are decoded at class load. The info log uses index 2 as its first
        // argument and builds its text as index 1, username, index 0, then the id list.
        labels = new String[]{decode(""), decode(""), decode("")};
    }

    GroupCallback(Message message, String str, MessageOptions chatMessage) {
        this.owner = message;
        this.username = str;
        this.listener = chatMessage;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (code == 0) {
            String[] strArr = labels;
            Logger.info(strArr[2], new StringBuilder(strArr[1]).append(this.username).append(strArr[0]).append(list).toString());
            // Only the first id is used. A zero code is assumed to come with at least one id,
            // because get(0) is called without a size check.
            SendHelper.Result result = GroupRequestHelper.sendMessage(list.get(0).longValue(), this.owner, this.listener, MessageHelper.getServerTime());
            // A non-zero code from the helper's synchronous result is forwarded to the owner
            // together with the helper's message.
            if (result.getCode() != 0) {
                this.owner.notifyError(result.getCode(), result.getMessage());
                return;
            }
            return;
        }
        this.owner.notifyError(code, message);
    }

    // Reverses the per-character XOR applied to the stored literals.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
