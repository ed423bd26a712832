package app.cache.entry;

import com.google.gson.annotations.Expose;

/** Image content; the media id is the relative path, the local file the path. */
public class ImageEntry extends FileEntry {
    @Expose
    private String format;

    protected ImageEntry() {
    }

    /** Checksum of the image file, 0 when unknown. */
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
