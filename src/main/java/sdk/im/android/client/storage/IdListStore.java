/*
 * Keeps id lists in memory, keyed by user id. Lists are copied on the way in and on the way out,
 * so callers never share the stored list. loadIds reads the entry for the current AppConfig user
 * and returns null when none is stored.
 */
package sdk.im.android.client.storage;

import sdk.im.android.client.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IdListStore {
    private static final Map<Long, List<Long>> IDS = new HashMap<>();

    public static synchronized void storeIds(long userId, List<Long> ids) {
        IDS.put(userId, new ArrayList<>(ids));
    }

    public static synchronized List<Long> loadIds() {
        List<Long> ids = IDS.get(AppConfig.getUserId());
        return ids == null ? null : new ArrayList<>(ids);
    }
}
