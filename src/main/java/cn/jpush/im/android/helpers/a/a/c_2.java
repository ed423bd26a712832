package cn.jpush.im.android.helpers.a.a;

import java.util.Collection;

public interface c_2<K, V> {

    void a(K key, V value);

    V a(K key);

    Collection<V> a();

    void b();
}
