/*
 * Offers a single static delete operation that takes a string key.
 */
package app.cache.store;

public final class MessageIdDao {

    public static void deleteByKey(String key) {
    }
}
