/*
 * Extends FileEntry with an isValid override that always returns true.
 */
package app.cache.entry;

public class AudioEntry extends FileEntry {
    protected AudioEntry() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
