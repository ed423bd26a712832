/*
 * Plain holder of id, total and type exposed to Gson, with a toString that prints all three.
 */
package app.cache.loader;

import com.google.gson.annotations.Expose;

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
