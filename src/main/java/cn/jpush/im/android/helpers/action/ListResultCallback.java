/*
 * Receives the outcome of the name lookup started by ListAction.execute. Every result is logged
 * with the requested ids, the returned names and the sample kind. Only a zero status with a
 * non-null list reaches the owner's handleList; anything else is logged as an error and goes no
 * further.
 */
package cn.jpush.im.android.helpers.action;

import app.request.Logger;
import app.request.Notifier;

import java.util.List;

final class ListResultCallback extends Notifier.ListCallback {

    @Override
    public final void onResult(final int status, String description, final List<String> displayNames) {
        Logger.info(ListAction.emptyString, strings[1] + owner.sample.getSampleIdsList() + strings[3] + displayNames + strings[0] + owner.sample.getKind());
        // A zero status with a null list also counts as failure, so handleList never sees null. An
        // empty list does pass through.
        if (status != 0 || displayNames == null) {
            Logger.error(ListAction.emptyString, strings[2]);
        } else {
            owner.handleList(displayNames);
        }
    }

    /**
     * The action that started the request; it receives the names.
     */
    final ListAction owner;

    ListResultCallback(ListAction owner) {
        super(false);
        this.owner = owner;
    }

    private static final String[] strings;

    // each literal is XOR-ed with a repeating five-value key
    static {
        final String[] target = new String[4];
        final String[] encoded = {"", "", "", ""};
        // Decodes the four log fragments used in onResult. strings[1], [3] and [0] are placed
        // before the ids, the names and the kind, in that order.
        for (int n = 0; n < target.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (chars.length > i) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            target[n] = new String(chars).intern();
        }
        strings = target;
    }
}
