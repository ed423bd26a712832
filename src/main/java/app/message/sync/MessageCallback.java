/*
 * Turns a user-info list response for a ChatSync owner into a single-item GetUserInfoCallback. On
 * code 0 it gives MessageHelper.dispatchCallback a fixed success message and the first GroupInfo.
 * On any other code it passes the code and the server's message through unchanged. The private
 * decode helper builds the success text once, when the class loads.
 */
package app.message.sync;

import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.android.client.api.model.GroupInfo;
import app.request.MessageHelper;

import java.util.List;

class MessageCallback extends GetUserInfoListCallback {
    private static final String SUCCESS_MESSAGE = decode("");
    final ChatSync owner;
    final GetUserInfoCallback callback;

    MessageCallback(ChatSync owner, GetUserInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(int responseCode, String responseMessage, List<GroupInfo> items) {
        if (responseCode == 0) {
            // Only the first element is forwarded, and an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            MessageHelper.dispatchCallback(callback, 0, SUCCESS_MESSAGE, items.get(0));
        } else {
            MessageHelper.dispatchCallback(callback, responseCode, responseMessage);
        }
    }

    // 还原按位异或混淆的字符串常量
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 5
        // wraps back to the case 0 key; the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
