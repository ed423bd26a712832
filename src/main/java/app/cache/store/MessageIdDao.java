package app.cache.store;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Sets of message ids kept under a key. Kept in memory. */
public final class MessageIdDao {
    private static final Map<String, Set<Long>> IDS = new HashMap<>();

    private MessageIdDao() {
    }

    /** The live set of ids stored under the key, created empty when there is none. */
    public static synchronized Set<Long> idsOf(String key) {
        Set<Long> ids = IDS.get(key);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            IDS.put(key, ids);
        }
        return ids;
    }

    public static synchronized void deleteByKey(String key) {
        IDS.remove(key);
    }
}
