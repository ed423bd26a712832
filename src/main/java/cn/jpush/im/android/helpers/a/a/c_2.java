package cn.jpush.im.android.helpers.a.a;

import java.util.Collection;

/** A keyed cache. */
public interface c_2<K, V> {

    /** Puts a value. */
    void a(K key, V value);

    /** Returns the value of the key, or null. */
    V a(K key);

    /** Returns the cached values. */
    Collection<V> a();

    /** Removes everything. */
    void b();
}
