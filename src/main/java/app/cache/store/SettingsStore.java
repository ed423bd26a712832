package app.cache.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Int settings of groups (flags such as no-disturb or blocked, the member limit), by group id and key. Kept in memory;
 * GroupCache writes the group values it learns through put.
 */
public final class SettingsStore {
    /** Key of a group's member limit. */
    public static final String MAX_ITEMS = "max_members";

    private static final Map<Long, Map<String, Integer>> VALUES = new HashMap<>();

    private SettingsStore() {
    }

    /** The value stored for the group under the key; 0 when there is none. */
    public static synchronized int getInt(long id, String key) {
        Map<String, Integer> values = VALUES.get(id);
        Integer value = values == null ? null : values.get(key);
        return value == null ? 0 : value;
    }

    /** The group's member limit; 0 when it is not known. */
    public static int loadMaxItems(long id) {
        return getInt(id, MAX_ITEMS);
    }

    public static synchronized void put(long id, String key, int value) {
        Map<String, Integer> values = VALUES.get(id);
        if (values == null) {
            values = new HashMap<>();
            VALUES.put(id, values);
        }
        values.put(key, value);
    }
}
