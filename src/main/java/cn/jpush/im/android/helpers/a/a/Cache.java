/*
 * Generic key-value store contract with put, lookup, a collection of all values, and clear.
 */
package cn.jpush.im.android.helpers.a.a;

import java.util.Collection;

public interface Cache<K, V> {

    void put(K key, V value);

    V get(K key);

    Collection<V> values();

    void clear();
}
