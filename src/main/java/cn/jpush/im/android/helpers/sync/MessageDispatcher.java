/*
 * Collects the ids that incoming Sample batches refer to, then schedules a lookup for them that
 * hands the batch to BatchSyncTask. dispatch must run before finish: it adds each sample's end
 * time and id list to pendingIds. finish passes pendingIds to Notifier.schedule with a
 * BatchSyncTask that wraps the same items and callback. The strings array holds the texts that
 * BatchSyncTask reads by index.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;
import app.request.Notifier;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageDispatcher extends BaseSyncHandler {

    /**
     * Indexes 0 to 5 are read by BatchSyncTask for log text, the sign-in check and the JSON key of
     * kind 58.
     */
    static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    final static String TAG = MessageDispatcher.class.getSimpleName();

    /**
     * Insertion-ordered and deduplicated, so an id shared by several samples is requested only
     * once. The set is kept on the instance across dispatch calls.
     */
    private final Set<Long> pendingIds = new LinkedHashSet<Long>();

    @Override
    protected final void dispatch(String title, List<Sample> items, int cursor) {

        for (Sample sample : items) {

            pendingIds.add(sample.getEndTime());
            pendingIds.addAll(sample.getSampleIdsList());
        }
    }

    @Override
    protected final void finish(List<Sample> items, ResultCallback callback) {

        Notifier.schedule(pendingIds, new BatchSyncTask(this, items, callback));
    }

    /**
     * True only for kinds 56, 57 and 58, the kinds that BatchSyncTask handles in their own branch.
     */
    static boolean isSupportedType(int kind) {

        switch (kind) {
            case 56:
            case 57:
            case 58:
                return true;

            default:
                return false;
        }
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String text) {
        // Same XOR scheme as the other helpers, with this class's own five keys chosen by i % 5.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
