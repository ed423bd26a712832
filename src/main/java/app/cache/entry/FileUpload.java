/*
 * Cache entry for a single file that hands a local copy to a callback when one exists and
 * otherwise fetches it in the background. The constructor stores a size and passes the file to
 * loadFile inherited from FileEntry. load runs a precondition check and then picks one of three
 * outcomes: the file at the recorded path, error code 871310 when not logged in, or an UploadTask
 * whose callback records the new path on success.
 */
package app.cache.entry;

import android.text.TextUtils;

import sdk.im.android.client.AppConfig;
import app.cache.callback.FileCallback;
import app.chat.store.Message;
import chat.type.ContentType;
import app.request.MessageHelper;
import bolts.Task;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUpload extends FileEntry {

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode("")};

	@com.google.gson.annotations.Expose
	private Number size2;

	//按下标轮流与密钥异或，还原类内字符串
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int k = index % 5;
			// The key repeats by index modulo 5, so index 7 uses the same key as index 2.
			cs[index] = (char) (cs[index] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 117 : 1 : 28 : 127 : 124));
			index++;
		}
		return new String(cs).intern();
	}

	protected FileUpload() {
	}

	public FileUpload(File file, int size2) throws FileNotFoundException {
		// If the session check fails the constructor returns early, so size2 stays null and no
		// file is loaded.
		if (!MessageHelper.checkSessionPreconditions(strings[0], null)) {
			return;
		}
		this.size2 = size2;
		loadFile(file, ContentType.FILE, null);
	}

	public void load(Message request, FileCallback callback) {
		if (!MessageHelper.checkPreconditions(strings[3], callback)) {
			return;
		}
		String path = getPath();
		// An empty or stale path falls through, so a deleted local file is fetched again rather
		// than reported.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			File file = new File(path);
			MessageHelper.dispatchCallback(callback, 0, strings[1], file);
		} else if (!AppConfig.isLoggedIn()) {
			MessageHelper.dispatchCallback(callback, 871310, strings[2]);
		} else {
			Task.callInBackground(new UploadTask(this, request, callback));
		}
	}

	@Override
	public boolean isValid() {
		return true;
	}

	public int getSize() {
		// A null size2, as after the protected constructor or a failed session check, reads as 0.
		return size2 == null ? 0 : size2.intValue();
	}

}
