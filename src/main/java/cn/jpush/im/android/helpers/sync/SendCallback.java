/*
 * Completes MessageDispatcher2.finish once user infos for the gathered sender ids arrive. A list
 * with one entry per gathered id lets the samples be dispatched as grouped notices and reports
 * success; any other response reports a failure code.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.api.model.GroupInfo;
import app.request.MessageHelper;

import java.util.List;

final class SendCallback extends GetUserInfoListCallback {

    /**
     * Index 0 is the failure text, and index 1 is the success text.
     */
    private static final String[] messages;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        int index = 0;
        // Two slots are filled in order, and the table is published on the stage 0 pass.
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
                        chars[position] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 53 : 15 : 34 : 81 : 89));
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
                        decoded[index] = value;
                        encoded = "";
                        stage = 0;
                        index = 1;
                        break;
                    }
                    decoded[index] = value;
                    messages = decoded;
                    break outer;
                }
                decoding = 1;
            }
        }
    }

    /**
     * The dispatcher whose ids set was sent in the request.
     */
    final MessageDispatcher2 owner;
    final ResultCallback callback;
    final List<Sample> list;

    SendCallback(MessageDispatcher2 owner, ResultCallback callback, List<Sample> list)
    {
        this.owner = owner;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void onResponse(int responseCode, String message, List<GroupInfo> userInfoList)
    {
        // The decision rests only on the list and its size, not on responseCode. For example,
        // three gathered ids with three infos dispatch, while two infos or a null list fail.
        if(userInfoList != null && (userInfoList == null || userInfoList.size() == owner.ids.size()))
        {
            MessageDispatcher2.dispatchGrouped(owner, list);
            // Success is reported only after the grouped dispatch has run.
            MessageHelper.dispatchCallback(callback, 0, messages[1]);
        } else
        {
            // On this path nothing is dispatched and nothing is recorded as received.
            MessageHelper.dispatchCallback(callback, 871105, messages[0]);
        }
    }
}
