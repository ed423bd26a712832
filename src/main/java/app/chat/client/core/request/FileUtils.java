/*
 * File helpers. resolvePath maps a media id to a path in the cache directory and returns null when
 * DirectoryHelper gives no file. move relocates a file and replaces any existing target.
 */
package app.chat.client.core.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.request.DirectoryHelper;

public final class FileUtils {
    public static String resolvePath(String mediaId) {
        File file = DirectoryHelper.cacheDir(mediaId);
        return file == null ? null : file.getPath();
    }

    /**
     * Creates the parent folder, deletes any existing target, then tries a rename. Because
     * renameTo can fail, for example across file systems, the fallback copies the data in 8 KB
     * chunks and then deletes the source. If that final delete fails it throws, and both copies
     * remain on disk.
     */
    public static void move(File from, File to) throws IOException {
        File folder = to.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        if (to.exists() && !to.delete()) {
            throw new IOException("cannot replace " + to);
        }
        if (from.renameTo(to)) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!from.delete()) {
            throw new IOException("cannot delete " + from);
        }
    }
}
