/*
 * Base class for entries backed by a local file. loadFile checks the file, then fills path, size,
 * url, file name, fingerprint and a relative path built from the type and the file name. The
 * accessors below read and overwrite those fields. All fields except fileName carry @Expose.
 */
package app.cache.entry;

import android.text.TextUtils;

import chat.type.ContentType;
import app.request.Logger;
import app.request.NameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 基于本地文件的Entry基类
 *
 */
public abstract class FileEntry extends CacheEntry {
    /**
     * Logged just before the exception thrown for a path that exists but is not a regular file.
     */
    private static final String NOT_FILE_MESSAGE;
    private static final String TAG;

    @com.google.gson.annotations.Expose
    protected String label;

    protected String fileName;

    @com.google.gson.annotations.Expose
    protected String url;

    @com.google.gson.annotations.Expose
    protected String path;

    @com.google.gson.annotations.Expose
    protected String relativePath;

    @com.google.gson.annotations.Expose
    protected Number size;

    @com.google.gson.annotations.Expose
    protected Number fingerprint;


    /**
     * Starts false and changes only through setDirty; loadFile leaves it alone.
     */
    @com.google.gson.annotations.Expose
    private boolean dirty = false;

    static {
        // Both constants are set once at class load through decode.
        NOT_FILE_MESSAGE = decode("");
        TAG = decode("");
    }

    // Strings are XOR-masked with a key that repeats every five characters
    private static String decode(String encoded) {
        // Same XOR scheme as CacheEntry.decode but with its own masks; index 3, for example, uses
        // 88.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    protected FileEntry() {
    }

    /**
     * A null, missing or zero-length file throws FileNotFoundException with nothing logged. A
     * non-empty path that is not a regular file, such as a directory, is logged and then throws.
     * Nothing is assigned before these checks pass.
     */
    void loadFile(final File file, final ContentType type, final String url) throws FileNotFoundException {
        if (file == null || !file.exists() || (file.length() == 0)) {
            throw new FileNotFoundException();
        }
        if (!file.isFile()) {
            Logger.error(TAG, NOT_FILE_MESSAGE);
            throw new FileNotFoundException();
        }

        try {
            // If this throws IOException, the stack trace is printed, fingerprint keeps its
            // earlier value and loading continues.
            this.fingerprint = d.c.a.d.a.f.d_2.a(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.type = type;
        this.path = file.getAbsolutePath();
        // A file name already present is kept; only a null or empty one is derived from the url.
        if (TextUtils.isEmpty(this.fileName)) {
            this.fileName = NameUtil.nameFromUrl(url);
        }
        // The length is read again and boxed to Long, so size reflects the file at this point.
        this.size = file.length();

        this.url = url;
        // With "/" as separator, type string T and file name a.jpg, this gives "/T//a.jpg",
        // because of the empty segment.
        this.relativePath = File.separator + this.type + File.separator + "" + File.separator + this.fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setRelativePath(String path) {
        this.relativePath = path;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPath() {
        return this.path;
    }

    public String getRelativePath() {
        return this.relativePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public boolean isDirty() {
        return this.dirty;
    }

}
