package app.cache.entry;

/** Video content; the media id is the relative path, the local file the path. */
public class VideoEntry extends FileEntry {
    protected VideoEntry() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
