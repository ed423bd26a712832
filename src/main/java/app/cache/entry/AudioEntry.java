package app.cache.entry;

/** Audio content; the media id is the relative path, the local file the path. */
public class AudioEntry extends FileEntry {
    protected AudioEntry() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
