/*
 * Extends FileEntry with an isValid override that always returns true.
 */
package app.cache.entry;

public class VideoEntry extends FileEntry {
    protected VideoEntry() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
