/*
 * Calls MessageCache.updateEnabled with true for the value held in the sample's end time, but only
 * when the sample has rank 2 and weight 0. Any other rank or weight leaves the cache untouched and
 * writes no log line. The constructor only passes the Sample up to ClearableAction.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import app.request.Logger;
import app.cache.store.MessageCache;

public class ClearUnreadAction extends ClearableAction {

    @Override
    protected final void clearUnread() {
        // Both checks must hold. For example, rank 2 with weight 1 does nothing.
        if (2 == sample.getRank()) {
            if (0 == sample.getWeight()) {
                Logger.info(logTag, strings[0]);
                MessageCache.getInstance().updateEnabled(sample.getEndTime(), true);
            }
        }
    }

    public ClearUnreadAction(Sample rawMetric) {
        super(rawMetric);
    }

    private static final String logTag;

    private static final String[] strings;

    // the literal is XOR-ed with a repeating five-value key
    static {
        // There is one slot per encoded literal, and strings[0] is the info line logged in
        // clearUnread.
        final String[] target = new String[1];
        final String[] encoded = {""};
        for (int n = 0; n < target.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (chars.length > i) {
                int mask;
                // Key slot is i % 5, so the sixth character reuses the first key value.
                switch (i % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            target[n] = new String(chars).intern();
        }
        strings = target;
        logTag = ClearUnreadAction.class.getSimpleName();
    }
}
