/*
 * Extends FileEntry with a format string exposed to Gson. getCrc reads the inherited fingerprint
 * as a long and returns 0 when it is null.
 */
package app.cache.entry;

import com.google.gson.annotations.Expose;

public class ImageEntry extends FileEntry {
    @Expose
    private String format;

    protected ImageEntry() {
    }

    public long getCrc() {
        return fingerprint == null ? 0L : fingerprint.longValue();
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
