/*
 * Implements Cache over a ConcurrentHashMap, so concurrent readers and writers need no extra
 * locking.
 */
package cn.jpush.im.android.helpers.a.a.a;

import cn.jpush.im.android.helpers.a.a.Cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache<K, V> implements Cache<K, V> {
    private final Map<K, V> map = new ConcurrentHashMap<>();

    @Override
    public void put(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V get(K key) {
        // ConcurrentHashMap throws on a null key, so a null lookup is answered with null here; put
        // has no such guard.
        return key == null ? null : map.get(key);
    }

    @Override
    public Collection<V> values() {
        // Copies the values into a new list, so callers get a snapshot they can change or iterate
        // while the map is modified.
        return new ArrayList<>(map.values());
    }

    @Override
    public void clear() {
        map.clear();
    }
}
