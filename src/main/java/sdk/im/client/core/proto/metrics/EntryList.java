/*
 * Read-only generic list wrapper. getEntryCount is the list size, and the view reflects any later
 * change to the list that was passed in.
 */
package sdk.im.client.core.proto.metrics;

import java.util.Collections;
import java.util.List;

public final class EntryList<T> {

    private final List<T> entries;

    public EntryList(List<T> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }

    public List<T> getEntriesList() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }
}
