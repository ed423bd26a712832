/*
 * Keeps one process-wide record, per scope, of which ids have been seen and a total for each,
 * using Sample start times as the ids. Every public method locks the single instance. Inner maps
 * are created only on first write, so reads and removals on an unknown scope do nothing.
 */
package sdk.im.core.internal.storage;

import app.proto.metrics.Sample;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReceivedMessageCache {
    private static final ReceivedMessageCache INSTANCE = new ReceivedMessageCache();

    /**
     * The outer key is the scope, and the inner map goes from id to its total, so writing the same
     * id again overwrites the earlier total.
     */
    private final Map<Long, Map<Long, Long>> received = new HashMap<>();

    private ReceivedMessageCache() {
    }

    public static ReceivedMessageCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(long scope, long id) {
        Map<Long, Long> ids = received.get(scope);
        return ids != null && ids.containsKey(id);
    }

    public synchronized void put(long scope, long id, long total) {
        idsOf(scope).put(id, total);
    }

    public synchronized void addAll(long scope, List<Sample> samples) {
        if (samples == null) {
            return;
        }
        Map<Long, Long> ids = idsOf(scope);
        for (Sample sample : samples) {
            ids.put(sample.getStartTime(), sample.getTotal());
        }
    }

    public synchronized void removeEntries(long scope, List<Sample> samples) {
        Map<Long, Long> ids = received.get(scope);
        if (ids == null) {
            return;
        }
        for (Sample sample : samples) {
            ids.remove(sample.getStartTime());
        }
    }

    /**
     * Filters the caller's list in place, dropping every id already recorded for the scope, so the
     * list passed in must be mutable.
     */
    public synchronized void removeExisting(long scope, List<Long> ids) {
        Map<Long, Long> known = received.get(scope);
        if (known != null) {
            ids.removeIf(known::containsKey);
        }
    }

    private Map<Long, Long> idsOf(long scope) {
        Map<Long, Long> ids = received.get(scope);
        if (ids == null) {
            ids = new HashMap<>();
            received.put(scope, ids);
        }
        return ids;
    }
}
