/*
 * Finishes a PagesBatchLoader delivery once the records missing from MessageCache have been
 * fetched in one batch request. The loader passes an ordered id-to-record map, with null for every
 * id it could not find locally, and the page map it was asked to deliver. onResponse fills those
 * nulls from the response and reports an error if any remain. Otherwise it updates GroupCache and
 * answers the loader's callback. On each outcome it then releases the loader's per-page lock,
 * which the loader left held when it handed off the lookup.
 */
package app.cache.loader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.cache.store.GroupCache;
import app.messaging.sdk.api.ResultCallback;
import app.request.Logger;
import app.request.MessageHelper;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.api.model.GroupInfo;

class PageListCallback extends GetUserInfoListCallback {
    final PagesBatchLoader owner;
    /**
     * Ordered map from the loader whose null values mark ids the batch request must supply; its
     * order becomes the order of the delivered list.
     */
    final Map pagesById;
    /**
     * The page entries the loader was asked to deliver, passed to GroupCache and sent unchanged to
     * callbacks other than GetUserInfoListCallback.
     */
    final Map requestedPages;
    private static final String[] strings = v();

    PageListCallback(PagesBatchLoader owner, Map pagesById, Map requestedPages) {
        this.owner = owner;
        this.pagesById = pagesById;
        this.requestedPages = requestedPages;
    }

    /**
     * Handles the batch lookup of pages missing from the local cache.
     */
    @Override
    public void onResponse(int code, String message, List<GroupInfo> responsePages) {
        Logger.debug(strings[4], new StringBuilder(strings[1])
                .append(code).append(strings[2]).append(message).toString());
        if (code != 0 || responsePages == null) {
            MessageHelper.dispatchCallback(owner.callback, code, message);
        } else {
            for (GroupInfo page : responsePages) {
                // Putting a value over an existing null key keeps that key's position in the
                // loader's LinkedHashMap, so the list still follows the requested order.
                pagesById.put(page.getId(), page);
            }
            Collection entries = pagesById.values();
            // An id still null was not returned: with ids 3 and 9, where 3 was cached and the
            // response is empty, 9 stays null and error 871307 is sent.
            if (entries.contains(null)) {
                MessageHelper.dispatchCallback(owner.callback, 871307, strings[0]);
            } else {
                GroupCache.getInstance().updateUsers(owner.pageId, requestedPages);
                ResultCallback quickCallback = owner.callback;
                if (quickCallback instanceof GetUserInfoListCallback) {
                    MessageHelper.dispatchCallback(owner.callback, 0, strings[3],
                            new ArrayList(entries));
                } else {
                    MessageHelper.dispatchCallback(quickCallback, 0, strings[3],
                            new ArrayList(requestedPages.values()));
                }
            }
        }
        // Runs after every branch, because the loader does not release its lock itself once it
        // hands off the lookup.
        owner.releaseLock(owner.pageId);
    }

    // Decodes the string table.
    private static String[] v() {
        // Each pass XORs the characters of the current encoded string with one of five masks
        // picked by position modulo 5, interns the result and stores it; idx and slot then
        // advance, and case 3 fills the fifth slot and returns.
        String[] q = new String[5];
        char[] label;
        String obf;
        String enc = "";
        int idx = -1;
        int slot = 0;
        while (true) {
            label = enc.toCharArray();
            int i3 = label.length;
            int j;
            boolean broken;
            if (i3 == 1) { j = 0; broken = true; } else { j = 0; broken = false; }
            while (true) {
                if (broken) {
                    int count = j;
                    char ch;
                    do {
                        ch = label[j];
                        int m6 = count % 5;
                        int mask = (m6 != 0) ? ((m6 != 1) ? ((m6 != 2) ? ((m6 != 3) ? 98 : 71) : 58) : 51) : 99;
                        label[j] = (char) (ch ^ mask);
                        count++;
                    } while (!(i3 != 0));
                    j = count; broken = false;
                } else if (i3 > j) {
                    broken = true;
                } else {
                    obf = new String(label).intern();
                    switch (idx) {
                        case -1: q[slot] = obf; enc = ""; idx = 0; slot = 1; break;
                        case 0: q[slot] = obf; enc = ""; idx = 1; slot = 2; break;
                        case 1: q[slot] = obf; enc = ""; idx = 2; slot = 3; break;
                        case 2: q[slot] = obf; enc = ""; idx = 3; slot = 4; break;
                        case 3: q[slot] = obf; return q;
                    }
                    break;
                }
            }
        }
    }
}
