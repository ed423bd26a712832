package cn.jpush.im.android.helpers;

import app.cache.store.MessageCache;

/**
 * Drops the user records held in memory when the session ends; they are read from the database again when needed.
 */
public final class ContactCleaner {

    private ContactCleaner() {
    }

    public static void reset() {
        MessageCache.getInstance().clearCache();
    }
}
