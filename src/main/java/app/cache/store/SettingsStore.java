/*
 * Process-wide in-memory table of int settings per id, guarded by the class lock; loadMaxItems
 * reads the "max_members" entry.
 */
package app.cache.store;

import java.util.HashMap;
import java.util.Map;

public final class SettingsStore {
    public static final String MAX_ITEMS = "max_members";

    private static final Map<Long, Map<String, Integer>> VALUES = new HashMap<>();

    public static synchronized int getInt(long id, String key) {
        Map<String, Integer> values = VALUES.get(id);
        Integer value = values == null ? null : values.get(key);
        // A missing id or key reads as 0, so a stored 0 and an absent value look the same.
        return value == null ? 0 : value;
    }

    public static int loadMaxItems(long id) {
        return getInt(id, MAX_ITEMS);
    }

    public static synchronized void put(long id, String key, int value) {
        Map<String, Integer> values = VALUES.get(id);
        // The inner map is created on the first write for an id.
        if (values == null) {
            values = new HashMap<>();
            VALUES.put(id, values);
        }
        values.put(key, value);
    }
}
