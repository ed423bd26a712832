/*
 * Default handler when no other handler fits. Its dispatch does nothing. Its finish runs one
 * action from ActionFactory for each sample while MessageHelper.checkSdkReady passes, logs a
 * warning for each sample it skips, and then reports code 0.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;
import app.request.Logger;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.action.ActionFactory;

import java.util.List;

/**
 * 默认响应消息处理器 <br>
 */
public final class DefaultSyncHandler extends BaseSyncHandler {

    private static final String[] strings = decode("", "", "", "");

    @Override
    protected final void dispatch(String controlId, List<Sample> samples, int syncType) {

    }

    @Override
    protected final void finish(List<Sample> samples, ResultCallback callback) {
        for (Sample sample : samples) {
            // Readiness is checked again for every sample, so one batch can run some actions and
            // skip others.
            if (MessageHelper.checkSdkReady(strings[3])) {
                ActionFactory.createAction(sample).run();
            } else {
                Logger.warn(strings[0], strings[2]);
            }
        }
        // The callback gets code 0 however many samples were skipped.
        MessageHelper.dispatchCallback(callback, 0, strings[1]);
    }

    // undoes the XOR mask on each string
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ mask(index));
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Same five-step cycle as ConversationSyncHandler, with different values.
     */
    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 13;
            case 1:
                return 124;
            case 2:
                return 61;
            case 3:
                return 47;
            default:
                return 70;
        }
    }
}
