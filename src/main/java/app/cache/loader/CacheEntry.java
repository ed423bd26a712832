package app.cache.loader;

import com.google.gson.annotations.Expose;

/** Sync payload of a conversation's unread state: conversation id, count and kind (3 single, 4 group). */
public class CacheEntry {
    @Expose
    public long id;
    @Expose
    public long total;
    @Expose
    public int type;

    @Override
    public String toString() {
        return "CacheEntry{id=" + id + ", total=" + total + ", type=" + type + '}';
    }
}
