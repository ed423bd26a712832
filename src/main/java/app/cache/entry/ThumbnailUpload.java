/*
 * Content entry pairing a file with an optional bitmap thumbnail, each described by its own info
 * object holding name, local url, a size value, a byte count and a label. The constructor
 * validates the file and fills fileInfo, and it fills bitmapInfo only when a bitmap is given.
 * loadThumbnail, also reached through download, and loadFile follow the same order: precondition
 * check, then the existing local file, then a not-logged-in error, else a background DownloadTask
 * or AssetTask. Most later methods branch on bitmapInfo being null, so new code must handle the
 * case with no thumbnail.
 */
package app.cache.entry;

import android.graphics.Bitmap;
import android.text.TextUtils;

import sdk.im.android.client.AppConfig;
import app.cache.callback.FileCallback;
import app.message.content.BaseContent;
import app.message.content.NumberContent;
import app.message.content.TextContent;
import app.chat.store.Message;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import app.request.BitmapSaver;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import bolts.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailUpload extends CustomContent {

	private static final String TAG = ThumbnailUpload.class.getSimpleName();

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	@com.google.gson.annotations.Expose
	private Number value;

	@com.google.gson.annotations.Expose
	TextContent fileInfo;

	@com.google.gson.annotations.Expose
	NumberContent bitmapInfo;

	//按下标轮流与密钥异或，还原类内字符串
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int k = index % 5;
			cs[index] = (char) (cs[index] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 5 : 45 : 14 : 99 : 92));
			index++;
		}
		return new String(cs).intern();
	}

	public ThumbnailUpload(Bitmap bitmap, String thumbnailName, File file, String name, int width) throws IOException {
		// A failed session check returns silently and leaves type, fileInfo, bitmapInfo and value
		// unset, while a missing, empty or non-regular file throws FileNotFoundException instead.
		if (!MessageHelper.checkSessionPreconditions(strings[2], null)) {
			return;
		} else if (file == null || !file.exists() || file.length() == 0) {
			throw new FileNotFoundException(strings[0]);
		}
		if (!file.isFile()) {
			throw new FileNotFoundException(strings[1]);
		} else {
			this.type = ContentType.THUMBNAIL;

			fileInfo = new TextContent();
			// A blank name falls back to the file's own name, and the stored name is built from
			// the cleaned text.
			fileInfo.text = TextUtils.isEmpty(name) ? file.getName() : name;
			fileInfo.name = NameUtil.buildName(NameUtil.clean(fileInfo.text));
			fileInfo.url = file.getAbsolutePath();

			try {
				fileInfo.size = d.c.a.d.a.f.d_2.a(file);
			} catch (IOException e) {
				throw new IOException(strings[3]);
			}
			fileInfo.count = file.length();
			// The middle segment is empty, so for type THUMBNAIL and name n on a slash separator
			// the label is /THUMBNAIL//n.
			fileInfo.label = File.separator + type + File.separator + "" + File.separator + fileInfo.name;

			if (bitmap != null) {

				this.bitmapInfo = new NumberContent();
				this.bitmapInfo.name = NameUtil.buildName(thumbnailName);
				this.bitmapInfo.url = BitmapSaver.save(bitmap, bitmapInfo.name);
				try {
					// If BitmapSaver.save returns null the size is 0 and no file is read.
					bitmapInfo.size = bitmapInfo.url == null ? 0L : d.c.a.d.a.f.d_2.a(new File(bitmapInfo.url));
				} catch (IOException e) {
					throw new IOException(strings[4]);
				}
				bitmapInfo.minValue = bitmap.getWidth();
				bitmapInfo.maxValue = bitmap.getHeight();
				// count is row bytes times height; for example 400 row bytes over 100 rows gives
				// 40000.
				bitmapInfo.count = bitmap.getRowBytes() * bitmap.getHeight();
				bitmapInfo.path = thumbnailName;
				bitmapInfo.label = File.separator + ContentType.THUMBNAIL + File.separator + "" + File.separator + bitmapInfo.name;
			}
			this.value = width;
		}
	}

	public void loadThumbnail(Message request, FileCallback callback) {

		if (!MessageHelper.checkPreconditions(strings[7], callback)) {
			return;
		} else if (bitmapInfo == null) {
			Logger.debug(TAG, strings[6]);
			if (DeliveryMode.receive == request.getDeliveryMode()) {
				notifyResult(request, PushPriority.DOWNLOADED);
			}
			MessageHelper.dispatchCallback(callback, 0, strings[8]);
			return;
		}
		String path = getThumbnailPath();
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			File thumbnail = new File(path);
			MessageHelper.dispatchCallback(callback, 0, strings[8], thumbnail);
		} else if (!AppConfig.isLoggedIn()) {
			MessageHelper.dispatchCallback(callback, 871310, strings[5]);
		} else {
			Task.callInBackground(new DownloadTask(this, request, callback));
		}
	}

	//默认下载的是缩略图
	@Override
	public void download(Message request, FileCallback callback) {
		loadThumbnail(request, callback);
	}


	@Override
	public void setSelected(boolean selected) {
		// fileInfo is used without a null check, so this needs a constructor that got past its
		// checks.
		fileInfo.enabled = selected;
		if (bitmapInfo != null) {
			bitmapInfo.enabled = selected;
		}
	}

	public void loadFile(Message request, FileCallback callback) {
		if (!MessageHelper.checkPreconditions(strings[7], callback)) {
			return;
		}
		String path = getFilePath();
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			File file = new File(path);
			MessageHelper.dispatchCallback(callback, 0, strings[8], file);
		} else if (!AppConfig.isLoggedIn()) {
			MessageHelper.dispatchCallback(callback, 871310, strings[5]);
		} else {
			Task.callInBackground(new AssetTask(this, request, callback));
		}
	}

	@Override
	public boolean hasThumbnail() {
		return bitmapInfo != null;
	}

	@Override
	public Object clone() {
		// Both info objects are cloned separately so the copy does not share them. A
		// CloneNotSupportedException is only printed, and the copy is still returned.
		ThumbnailUpload upload = (ThumbnailUpload) super.clone();
		try {
			if (bitmapInfo != null) {
				upload.bitmapInfo = (NumberContent) bitmapInfo.clone();
			}
			upload.fileInfo = (TextContent) fileInfo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return upload;
	}

	public String getThumbnailPath() {
		return bitmapInfo == null ? null : bitmapInfo.url;
	}

	public String getFilePath() {
		return fileInfo == null ? null : fileInfo.url;
	}

	@Override
	public List<BaseContent> getInfos() {
		// fileInfo always comes first, followed by bitmapInfo only when a thumbnail exists.
		List<BaseContent> list = new ArrayList<>();
		list.add(fileInfo);
		if (bitmapInfo != null) {
			list.add(bitmapInfo);
		}
		return list;
	}

	@Override
	public void clearPaths(){
		// Once the urls are null, getFilePath and getThumbnailPath return null, so the load
		// methods skip the local-file branch and go on to the login check or a background task.
		fileInfo.enabled = null;
		fileInfo.url = null;
		if(bitmapInfo!=null){
			bitmapInfo.url = null;
			bitmapInfo.enabled = null;
		}
	}

	@Override
	public boolean isCompleted(){
		// Without a thumbnail, only the file's flag decides completion.
		if(bitmapInfo == null){
			return fileInfo.enabled;
		}
		return fileInfo.enabled && bitmapInfo.enabled;
	}
}
