package app.cache.entry;

import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.message.content.BaseContent;

import java.util.List;

/** Content made of several files (the parts, e.g. a file and its thumbnail), each uploaded on its own. */
public abstract class CustomContent extends CacheEntry {
    protected CustomContent() {
    }

    /** Downloads the media of a received message. */
    public abstract void download(Message request, FileCallback callback);

    /** The parts to upload. */
    public abstract List<BaseContent> getInfos();

    public abstract boolean hasThumbnail();

    /** Whether every part is uploaded. */
    public abstract boolean isCompleted();

    /** Marks every part uploaded or not. */
    public abstract void setSelected(boolean selected);

    /** Forgets the local paths and upload marks of the parts. */
    public abstract void clearPaths();

    /** Whether the message can go out without uploading first. */
    public boolean isReady() {
        return isCompleted();
    }

    /** Marks the parts uploaded, e.g. when the content is forwarded and reuses the uploaded files. */
    public void setDirty(boolean dirty) {
        setSelected(dirty);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
