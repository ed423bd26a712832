/*
 * Turns a single group-info result into a call on a SyncJob.LoadCallback. On code 0 it forwards a
 * fixed success message, the ConversationBase unchanged and the owning job's label. On any other
 * code it forwards only the code and the server's message. The private decode helper builds the
 * success text once, when the class loads.
 */
package app.message.sync;

import sdk.im.core.internal.request.callback.GetGroupInfoCallback;
import app.chat.model.ConversationBase;
import app.request.MessageHelper;

class ReceiptCallback extends GetGroupInfoCallback {
    private static final String SUCCESS_MESSAGE = decode("");
    final SyncJob owner;
    final SyncJob.LoadCallback callback;

    ReceiptCallback(SyncJob owner, SyncJob.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int responseCode, String responseMessage, ConversationBase conversation) {
        if (responseCode == 0) {
            // The conversation is passed on as received, so a null result on success reaches the
            // callback as null.
            MessageHelper.dispatchCallback(callback, 0, SUCCESS_MESSAGE, conversation, owner.label);
        } else {
            MessageHelper.dispatchCallback(callback, responseCode, responseMessage);
        }
    }

    // 还原按位异或混淆的字符串常量
    private static String decode(String text) {
        // Each character is XORed with a key picked by its index modulo 5, so index 6 takes the
        // case 1 key; the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
