package cn.jpush.im.android.helpers.a.a.a;

import cn.jpush.im.android.helpers.a.a.c_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class b_2<K, V> implements c_2<K, V> {
    private final Map<K, V> map = new ConcurrentHashMap<>();

    @Override
    public void a(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V a(K key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public Collection<V> a() {
        return new ArrayList<>(map.values());
    }

    @Override
    public void b() {
        map.clear();
    }
}
