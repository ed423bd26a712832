package cn.jpush.im.android.helpers;

import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;

/**
 * Drops the users, conversations and groups held in memory when the session ends.
 */
public final class ContactCleaner {

    private ContactCleaner() {
    }

    public static void reset() {
        MessageCache.getInstance().clearCache();
        MessageCache2.getInstance().clearCache();
        GroupCache.getInstance().clearCache();
    }
}
