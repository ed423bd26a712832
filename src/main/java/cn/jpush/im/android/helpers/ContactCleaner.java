/*
 * Empties the two message caches and the group cache. RequestHelper.endLocalSession calls this
 * when a session ends.
 */
package cn.jpush.im.android.helpers;

import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;

public final class ContactCleaner {

    public static void reset() {
        MessageCache.getInstance().clearCache();
        MessageCache2.getInstance().clearCache();
        GroupCache.getInstance().clearCache();
    }
}
